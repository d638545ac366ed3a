/*
 * ActiveAndroid model for the ScaleAnswer table, holding answer text with an integer score, its
 * own id, a question id, a string date and an order_sort value.
 */
package priterex.com.urg.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ScaleAnswer")
public class ScaleAnswer  extends Model {


    @Column(name = "date")
    public String date;

    @Column(name = "answer")
    public String answer;

    @Column(name = "id_scale_answer")
    public int idScaleAnswer;

    @Column(name = "score")
    public int score;

    @Column(name = "question_id")
    public int questionId;

    @Column(name = "order_sort")
    public int orderSort;

}
