// Stand-in for ActiveAndroid's entry point: keeps the context and the database name from the
// manifest's AA_DB_NAME meta-data, and opens that database read-only for queries.
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

public final class ActiveAndroid {

    private static final String DEFAULT_DB_NAME = "Application.db";

    private static Context sContext;
    private static String sDbName = DEFAULT_DB_NAME;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
        sDbName = DEFAULT_DB_NAME;
        try {
            ApplicationInfo info = sContext.getPackageManager()
                    .getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                String name = metaData.getString("AA_DB_NAME");
                if (name != null && name.length() > 0) {
                    sDbName = name;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // keep the default name
        }
    }

    /**
     * Opens the configured database file read-only; the caller closes it. Opened anew for each
     * query so a freshly installed file is seen at once.
     */
    public static synchronized SQLiteDatabase openDatabase() {
        if (sContext == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(context) was not called");
        }
        String path = sContext.getDatabasePath(sDbName).getPath();
        // ActiveAndroid itself keeps one writable database open for all queries instead.
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
    }
}
