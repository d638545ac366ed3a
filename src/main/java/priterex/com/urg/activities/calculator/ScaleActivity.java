/*
 * Runs one scale and accumulates a score that is carried forward through intent extras. onCreate
 * reads the scale id, the question index and the carried score, then loads the Scale. If the scale
 * exists, initUI binds the views and initScale picks a layout from the scale's type string. A
 * "multioption" scale shows every option on one page. Question scales show one question per
 * activity instance: each "next" starts a fresh ScaleActivity with the next index and the running
 * score, and the last page starts ScaleResultActivity. Checkbox and edit-text callbacks from the
 * list's view holders keep score current.
 */
package priterex.com.urg.activities.calculator;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import priterex.com.urg.R;
import priterex.com.urg.app.CRUActivity;
import priterex.com.urg.model.Scale;
import priterex.com.urg.model.ScaleAnswer;
import priterex.com.urg.model.ScaleOption;
import priterex.com.urg.model.ScaleQuestion;
import priterex.com.urg.ui.lists.adapter.SelectableAdapter;
import priterex.com.urg.ui.lists.pojo.SelectableItem;
import priterex.com.urg.ui.lists.viewholder.SelectableCheckBoxVH;
import priterex.com.urg.ui.lists.viewholder.SelectableEditTextVH;

public class ScaleActivity extends CRUActivity implements SelectableCheckBoxVH.onCheckBoxSelectedListener, SelectableEditTextVH.onEditBoxFocusListener {

    private final String TAG = "urg.scale";

    int scaleId;
    /**
     * Running total, which includes the points carried in from earlier questions.
     */
    double score;
    /**
     * Score carried in from previous questions. Unique-answer selections are recomputed from this
     * value rather than from score.
     */
    double initScore;
    /**
     * Zero-based index: the question shown is the one whose order_sort equals this value plus one.
     */
    int currentQuestionPosition;
    int questionsLength;
    Scale scale;
    List<ScaleOption> scaleOptions;
    private List<SelectableItem> itemList;

    RecyclerView recyclerView;
    SelectableAdapter recyclerAdapter;
    Button calculateButton;

    TextView scaleTitle, scaleQuest;
    RelativeLayout scaleFocusTrick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_scale);

        super.onCreate(savedInstanceState);

        scaleId = getIntent().getIntExtra("SCALE_SELECTED", 0);
        currentQuestionPosition = getIntent().getIntExtra("SCALE_LAST_QUESTION", 0);
        // Chained assignment, so score and initScore both start at the carried offset. The offset
        // is 0 on the first question.
        score = initScore = getIntent().getDoubleExtra("SCALE_OFFSET_SCORE", 0);

        initVars();

        // If the query found no scale, setup is skipped and the bare layout remains. Any exception
        // during setup, such as a missing question row, is caught here and shown as an error
        // dialog whose OK button closes the screen.
        try{
            if(scale != null){
                initUI();
                initScale();
            }
        } catch (Exception e){

            // Mensaje de dialogo
            AlertDialog.Builder builder = new AlertDialog.Builder(this);     //1. Instantiate an AlertDialog.Builder with its constructor

            builder.setMessage(R.string.error_loading)      //2. Chain together various setter methods to set the dialog characteristics
                    .setPositiveButton(R.string.dialog_login_button_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            onBackPressed();
                            finish();
                        }
                    });

            AlertDialog dialog = builder.create();      //3. Get the AlertDialog from create()
            dialog.show();                              //4. Show

            e.printStackTrace();
        }

    }

    @Override
    public void initToolBar(boolean withBackButton, boolean justIcon, boolean withMenu){
        super.initToolBar(true, true, true);
        toolbarIcon.setImageResource(R.drawable.ball_purple);
    }

    public void initVars(){

        scale = new Select().from(Scale.class).where("id_scale = ?", scaleId).executeSingle();

    }

    public void initUI(){
        // UI

        scaleTitle = findViewById(R.id.scaleTitle);
        scaleQuest = findViewById(R.id.scaleQuest);
        scaleFocusTrick = findViewById(R.id.scaleFocusTrick);
        scaleTitle.setText(scale.title);

        recyclerView = findViewById(R.id.recyclerView);
        calculateButton = findViewById(R.id.calcualteButton);

    }

    public void initScale(){

        // Type strings are matched exactly. Any other value builds no list and sets no button
        // listener.
        if(scale.type.equals("multioption")){

            setupScaleOptions();

        } else if(scale.type.equals("questions_unique_answer")){

            // Solo se elije una respuesta por cada uno de las preguntas
            setupMultipleAnswers(false);

        } else if(scale.type.equals("questions_multiple_answers")){

            // Se pueden elegir multiples respuestas
            setupMultipleAnswers(true);

        }

    }

    private void setupScaleOptions(){

        calculateButton.setText(getString(R.string.calculate));

        itemList = new ArrayList<SelectableItem>();

        // Every option of the scale is shown on a single page, with no question text.
        scaleOptions = new Select().from(ScaleOption.class).where("scale_id = ?", scaleId).execute();

        for (ScaleOption so : scaleOptions){

            SelectableItem item = new SelectableItem(so.option);
            item.setId(so.idScaleOption);
            item.setScore(so.score);
            item.setOrderSort(so.orderSort);
            item.setChecked(false);

            itemList.add(item);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        // The activity implements both view-holder listener interfaces, so selection and edit
        // events come back to onCheckBoxSelected and onEditTextLosedFocus. The final argument is
        // true here, the slot that setupMultipleAnswers fills with allowsMultipleAnswers.
        recyclerAdapter = new SelectableAdapter(
            this,
            this,
            itemList,
            true
        );

        recyclerView.setAdapter(recyclerAdapter);

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moving focus to scaleFocusTrick takes it off any edit box still being typed in.
                // Its focus-loss callback can then update score before score is copied into the
                // intent.
                scaleFocusTrick.requestFocus();

                Intent scaleIntent = new Intent(getBaseContext(), ScaleResultActivity.class);
                scaleIntent.putExtra("SCALE_SELECTED", scaleId);
                scaleIntent.putExtra("SCALE_OFFSET_SCORE", score);
                startActivity(scaleIntent);

            }
        });

    }

    private void setupMultipleAnswers(boolean allowsMultipleAnswers){

        // Obtenemos el número de preguntas de la escala
        questionsLength = new Select().from(ScaleQuestion.class).where("scale_id = ?", scaleId).count();

        // Array que contiene los items
        itemList = new ArrayList<SelectableItem>();

        // Mostramos el campo pregunta una vez se está dentro de la misma
        scaleQuest.setVisibility(View.VISIBLE);

        // Obtenemos la pregunta actual
        ScaleQuestion question =
                new Select()
                .from(ScaleQuestion.class)
                .where("scale_id = ?", scaleId)
                .where("order_sort = ?", currentQuestionPosition+1)
                .executeSingle();

        scaleQuest.setText(question.question);

        // Obtenemos las respuestas de la pregunta actual
        List<ScaleAnswer> scaleAnswers =
                new Select()
                        .from(ScaleAnswer.class)
                        .where("question_id = ?", question.idScaleQuestion)
                        .execute();

        for (ScaleAnswer sa : scaleAnswers){

            SelectableItem item = new SelectableItem(sa.answer);
            item.setId(sa.idScaleAnswer);
            item.setScore(sa.score);
            item.setOrderSort(sa.orderSort);
            item.setChecked(false);

            itemList.add(item);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        recyclerAdapter = new SelectableAdapter(
                this,
                this,
                itemList,
                allowsMultipleAnswers
        );

        recyclerView.setAdapter(recyclerAdapter);

        // Si es la última pregunta mostramos el botón de calcular
        // En caso contrario mostramos el botón de siguiente para pasar a la siguiente
        // pregunta
        if(questionsLength == question.orderSort){
            calculateButton.setText(getString(R.string.calculate));
            calculateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    scaleFocusTrick.requestFocus();

                    Intent scaleIntent = new Intent(getBaseContext(), ScaleResultActivity.class);
                    scaleIntent.putExtra("SCALE_SELECTED", scaleId);
                    scaleIntent.putExtra("SCALE_OFFSET_SCORE", score);
                    startActivity(scaleIntent);

                }
            });
        } else {
            // Each question is its own activity on the back stack. Going back returns to the
            // previous question with the score it had before advancing, because each instance
            // keeps its own score.
            calculateButton.setText(getString(R.string.next));
            calculateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    scaleFocusTrick.requestFocus();

                    Intent scaleIntent = new Intent(getBaseContext(), ScaleActivity.class);
                    scaleIntent.putExtra("SCALE_SELECTED", scaleId);
                    scaleIntent.putExtra("SCALE_LAST_QUESTION", currentQuestionPosition+1);
                    scaleIntent.putExtra("SCALE_OFFSET_SCORE", score);
                    startActivity(scaleIntent);

                }
            });
        }

    }

    @Override
    public void onCheckBoxSelected(SelectableItem item) {

        // Solo se puede seleccionar una unica opción
        if(scale.type.equals("questions_unique_answer")){

            if (item.isChecked){
                // The score is rebuilt from the offset so that only one answer counts. With an
                // offset of 3, checking an answer worth 2 gives 5; checking another worth 1 then
                // gives 4, not 6.
                score = initScore + item.getScore();
            } else {
                score = initScore;
            }

        } else { // Se pueden seleccionar cualquier tipo de respuesta

            // Multi-answer and multioption scales add or subtract per item. With an offset of 3,
            // checking items worth 2 and 1 gives 6, and unchecking the 2 gives 4.
            if (item.isChecked){
                score += item.getScore();
            } else {
                score -= item.getScore();
            }

        }

    }

    @Override
    public void onEditTextLosedFocus(SelectableItem item) {

        // Only the change is applied, so re-editing a field never counts it twice. With a score of
        // 4, changing a field from 2 to 5 gives 7.
        score = score + item.getNewScore() - item.getOldScore();

    }
}
