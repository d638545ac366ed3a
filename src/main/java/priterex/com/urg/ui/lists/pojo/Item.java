/*
 * Plain row data read by the lists. Each constructor sets the text plus one of icon, type, or type
 * and id; every other field keeps its default.
 */
package priterex.com.urg.ui.lists.pojo;

import android.support.annotation.NonNull;

import priterex.com.urg.R;
import priterex.com.urg.app.Type;
import priterex.com.urg.app.Util;

/**
 * A list row: its text and icon, and what it opens. Rows sort by text, accent- and case-blind.
 */
public class Item implements Comparable<Item> {

    public String text;
    public int icon = R.drawable.ball_grey;
    public String link;
    /**
     * A row with no type set opens as articles.
     */
    public Type type = Type.ARTICLES;
    public int id;
    public int level;

    public Item(String text) {
        this.text = text;
    }

    public Item(String text, int icon) {
        this.text = text;
        this.icon = icon;
    }

    public Item(String text, Type type) {
        this.text = text;
        this.type = type;
    }

    public Item(String text, Type type, int id) {
        this(text, type);
        this.id = id;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public int compareTo(@NonNull Item other) {
        // Both texts lose their accents before the case-blind compare. For example, "uña" against
        // "Útero" becomes "una" against "Utero"; 'n' precedes 't', so "uña" sorts first. A null
        // text throws.
        return Util.stripAccents(text).compareToIgnoreCase(Util.stripAccents(other.text));
    }
}
