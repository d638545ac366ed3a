/*
 * ActiveAndroid model mapped to the Algorithm table, with each public field persisted in the
 * column named by its annotation; chapterId and idAlgorithm hold plain integer ids rather than
 * model references.
 */
package priterex.com.urg.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Algorithm")
public class Algorithm extends Model {


    @Column(name = "title")
    public String title;

    @Column(name = "date")
    public String date;

    @Column(name = "chapter_id")
    public int chapterId;

    @Column(name = "id_algorithm")
    public int idAlgorithm;

    @Column(name = "title_mod")
    public String titleMod;

    @Column(name = "order_sort")
    public int orderSort;

}
