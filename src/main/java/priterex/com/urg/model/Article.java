/*
 * ActiveAndroid model mapped to the Article table, with each public field saved to and loaded from
 * the column named in its annotation. Text fields come in pairs, such as body and bodyMod or title
 * and titleMod, with matching _mod columns. Dates are kept as strings, and chapter, creator and
 * editor references as plain integers.
 */
package priterex.com.urg.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Article")
public class Article  extends Model {

    @Column(name = "date")
    public String date;

    @Column(name = "body_mod")
    public String bodyMod;

    @Column(name = "chapter_id")
    public int chapterId;

    @Column(name = "body")
    public String body;

    @Column(name = "created_by")
    public int createdBy;

    @Column(name = "title_mod")
    public String titleMod;

    @Column(name = "id_article")
    public int idArticle;

    @Column(name = "short_title")
    public String shortTitle;

    @Column(name = "chapterName")
    public String chapterName;

    @Column(name = "modified_by")
    public int modifiedBy;

    @Column(name = "order_sort")
    public int orderSort;

    @Column(name = "date_mod")
    public String dateMod;

    @Column(name = "title")
    public String title;

    @Column(name = "tags")
    public String tags;

    @Column(name = "tags_mod")
    public String tagsMod;

    @Column(name = "short_title_mod")
    public String shortTitleMod;

}
