/*
 * ActiveAndroid model mapped to the AlgorithmAnswer table, storing answer text with integer ids
 * for its algorithm, for itself and for a parent question, all kept as plain ints.
 */
package priterex.com.urg.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "AlgorithmAnswer")
public class AlgorithmAnswer  extends Model {


    @Column(name = "answer")
    public String answer;

    @Column(name = "algorithm_id")
    public int algorithmId;

    @Column(name = "id_algorithm_answer")
    public int idAlgorithmAnswer;

    @Column(name = "parent_question_id")
    public int parentQuestionId;

}
