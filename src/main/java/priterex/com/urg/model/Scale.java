/*
 * ActiveAndroid model for the Scale table, with a title, titleMod and a string type, a string
 * date, integer ids for the scale and its chapter, and an order_sort integer.
 */
package priterex.com.urg.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Scale")
public class Scale  extends Model {


    @Column(name = "date")
    public String date;

    @Column(name = "chapter_id")
    public int chapterId;

    @Column(name = "id_scale")
    public int idScale;

    @Column(name = "title")
    public String title;

    @Column(name = "title_mod")
    public String titleMod;

    @Column(name = "type")
    public String type;

    @Column(name = "order_sort")
    public int orderSort;

}
