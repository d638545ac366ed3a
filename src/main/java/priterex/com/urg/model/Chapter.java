/*
 * ActiveAndroid model for the Chapter table, with a title, titleMod and a string date, integer ids
 * for the chapter and its parent, and integer modified, level and order_sort columns.
 */
package priterex.com.urg.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Chapter")
public class Chapter  extends Model {


    @Column(name = "title")
    public String title;

    @Column(name = "date")
    public String date;

    @Column(name = "id_chapter")
    public int idChapter;

    @Column(name = "modified")
    public int modified;

    @Column(name = "level")
    public int level;

    @Column(name = "title_mod")
    public String titleMod;

    @Column(name = "parent_id")
    public int parentId;

    @Column(name = "order_sort")
    public int orderSort;

}
