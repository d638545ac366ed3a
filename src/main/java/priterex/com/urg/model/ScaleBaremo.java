/*
 * ActiveAndroid model for the ScaleBaremo table, with integer min and max bounds, a result string,
 * a scale id, its own id, a string date and an order_sort value.
 */
package priterex.com.urg.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ScaleBaremo")
public class ScaleBaremo  extends Model {



    @Column(name = "date")
    public String date;

    @Column(name = "min")
    public int min;

    @Column(name = "max")
    public int max;

    @Column(name = "id_scale_baremo")
    public int idScaleBaremo;

    @Column(name = "scale_id")
    public int scaleId;

    @Column(name = "result")
    public String result;

    @Column(name = "order_sort")
    public int orderSort;

}
