/*
 * ActiveAndroid model for the Calculator table, holding a title and titleMod, the formula and
 * units as strings, a string date, and integer ids for the calculator and its chapter.
 */
package priterex.com.urg.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Calculator")
public class Calculator  extends Model {

    @Column(name = "date")
    public String date;

    @Column(name = "title_mod")
    public String titleMod;

    @Column(name = "chapter_id")
    public int chapterId;

    @Column(name = "id_calculator")
    public int idCalculator;

    @Column(name = "units")
    public String units;

    @Column(name = "title")
    public String title;

    @Column(name = "formula")
    public String formula;

}
