// Stand-in for ActiveAndroid's From: builds the WHERE / GROUP BY / ORDER BY of a query, runs it on
// the app's database and fills the model's @Column fields from the rows.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class From {

    private final Class<? extends Model> mType;
    private final List<String> mWhere = new ArrayList<>();
    private final List<String> mArgs = new ArrayList<>();
    private String mOrderBy;
    private String mGroupBy;

    From(Class<? extends Model> type) {
        mType = type;
    }

    public From where(String clause, Object... args) {
        mWhere.add("(" + clause + ")");
        if (args != null) {
            for (Object arg : args) {
                mArgs.add(String.valueOf(arg));
            }
        }
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From groupBy(String groupBy) {
        mGroupBy = groupBy;
        return this;
    }

    public <T extends Model> List<T> execute() {
        return query(sql("*", true, ""));
    }

    public <T extends Model> T executeSingle() {
        List<T> rows = query(sql("*", true, " LIMIT 1"));
        return rows.isEmpty() ? null : rows.get(0);
    }

    public int count() {
        SQLiteDatabase db = ActiveAndroid.openDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql("COUNT(*)", false, ""), args());
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
    }

    private String sql(String what, boolean full, String tail) {
        StringBuilder sql = new StringBuilder("SELECT ").append(what).append(" FROM ")
                .append(tableName());
        if (!mWhere.isEmpty()) {
            sql.append(" WHERE ").append(TextUtils.join(" AND ", mWhere));
        }
        if (full && mGroupBy != null) {
            sql.append(" GROUP BY ").append(mGroupBy);
        }
        if (full && mOrderBy != null) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        return sql.append(tail).toString();
    }

    private String[] args() {
        return mArgs.toArray(new String[0]);
    }

    private String tableName() {
        Table table = mType.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(mType.getName() + " has no @Table annotation");
        }
        return table.name();
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query(String sql) {
        List<T> result = new ArrayList<>();
        SQLiteDatabase db = ActiveAndroid.openDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args());
            Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                // Each row gives a new instance. ActiveAndroid instead looks up a cached instance
                // for the row's id and refills that one.
                Model row = constructor.newInstance();
                fill(row, cursor);
                result.add((T) row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + mType.getName(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return result;
    }

    private void fill(Model row, Cursor cursor) throws IllegalAccessException {
        for (Class<?> c = mType; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                int index = column == null ? -1 : cursor.getColumnIndex(column.name());
                if (index < 0) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(row, cursor.isNull(index) ? null : cursor.getString(index));
                } else if (type == int.class) {
                    field.setInt(row, cursor.getInt(index));
                } else if (type == double.class) {
                    field.setDouble(row, cursor.getDouble(index));
                }
            }
        }
    }
}
