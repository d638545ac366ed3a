/*
 * ActiveAndroid model for the ScaleOption table, storing option text with a score kept as a
 * double, unlike the integer score in ScaleAnswer, plus scale and option ids, a date and
 * order_sort.
 */
package priterex.com.urg.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ScaleOption")
public class ScaleOption  extends Model {


    @Column(name = "date")
    public String date;

    @Column(name = "option")
    public String option;

    @Column(name = "score")
    public double score;

    @Column(name = "id_scale_option")
    public int idScaleOption;

    @Column(name = "scale_id")
    public int scaleId;

    @Column(name = "order_sort")
    public int orderSort;

}
