/*
 * ActiveAndroid model for the ScaleQuestion table, holding question text, its own id, the scale
 * id, a string date and an order_sort integer, each mapped to its annotated column.
 */
package priterex.com.urg.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ScaleQuestion")
public class ScaleQuestion  extends Model {


    @Column(name = "date")
    public String date;

    @Column(name = "question")
    public String question;

    @Column(name = "id_scale_question")
    public int idScaleQuestion;

    @Column(name = "scale_id")
    public int scaleId;

    @Column(name = "order_sort")
    public int orderSort;

}
