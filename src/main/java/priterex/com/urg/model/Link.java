/*
 * ActiveAndroid model mapped to the Link table, storing a title and a link string with a string
 * date, integer chapter and link ids, and an order_sort value.
 */
package priterex.com.urg.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Link")
public class Link  extends Model {



    @Column(name = "date")
    public String date;

    @Column(name = "link")
    public String link;

    @Column(name = "chapter_id")
    public int chapterId;

    @Column(name = "id_link")
    public int idLink;

    @Column(name = "title")
    public String title;

    @Column(name = "order_sort")
    public int orderSort;

}
