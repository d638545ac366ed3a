/*
 * ActiveAndroid model for the AlgorithmQuestion table, holding question text and a string type
 * plus integer ids for its algorithm, for itself and for a parent answer, with each field
 * persisted to its annotated column.
 */
package priterex.com.urg.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "AlgorithmQuestion")
public class AlgorithmQuestion  extends Model {

    @Column(name = "question")
    public String question;

    @Column(name = "type")
    public String type;

    @Column(name = "algorithm_id")
    public int algorithmId;

    @Column(name = "id_algorithm_question")
    public int idAlgorithmQuestion;

    @Column(name = "parent_answer_id")
    public int parentAnswerId;

}
