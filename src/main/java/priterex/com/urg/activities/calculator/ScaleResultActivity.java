/*
 * Shows the final score of a scale and the HTML text of the score range (baremo) that contains it.
 * onCreate reads the scale id and score from the extras written by ScaleActivity and loads the
 * Scale. If it exists, initUI fills in the title and score, and initWebView finds the matching
 * range and renders its HTML. resetScale restarts the scale at its first question with no carried
 * score.
 */
package priterex.com.urg.activities.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.activeandroid.query.Select;

import java.util.List;

import priterex.com.urg.R;
import priterex.com.urg.app.CRUActivity;
import priterex.com.urg.app.CRUWebView;
import priterex.com.urg.app.Conf;
import priterex.com.urg.model.Scale;
import priterex.com.urg.model.ScaleBaremo;
import priterex.com.urg.ui.lists.pojo.SelectableItem;

public class ScaleResultActivity extends CRUActivity {

    private final String TAG = "urg.scale.result";

    private List<SelectableItem> itemList;
    public int scaleId;
    double score;
    Scale scale;
    ScaleBaremo baremoResult;

    WebView webView;

    TextView scaleTitle, scaleResult;
    Button resetButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_scale_result);

        super.onCreate(savedInstanceState);

        scaleId = getIntent().getIntExtra("SCALE_SELECTED", 0);
        score = getIntent().getDoubleExtra("SCALE_OFFSET_SCORE", 0);

        initVars();

        if(scale != null){
            initUI();
            initWebView();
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
        scaleResult = findViewById(R.id.scaleResult);
        scaleTitle.setText(scale.title);
        // The score is a double and is appended as such, so a total of 7 shows as "7.0".
        String scoreText = getString(R.string.punctuation) + " " + score;
        scaleResult.setText(scoreText);

        // Only a reference is stored here and no listener is set. resetScale has the
        // View-parameter signature used by layout onClick attributes.
        resetButton = findViewById(R.id.calcualteButton);

    }

    public void initWebView(){

        this.webView = findViewById(R.id.scaleResultWebView);

        this.webView.setWebViewClient(new CRUWebView(getBaseContext()));

        this.webView.getSettings().setJavaScriptEnabled(true);

        // Baremo cuyo rango contiene la puntuación obtenida
        baremoResult =
                new Select()
                    .from(ScaleBaremo.class)
                    .where("scale_id = ?", scaleId)
                    .where("min <= ?", score)
                    .where("max >= ?", score)
                    .executeSingle();

        if(baremoResult != null){

            // Base URL pointing to the unzipped local files
            String unzippedDir = this.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + Conf.FOLDER_UNZIPPED_FILES_NAME + "/";
            // Relative references in the result HTML resolve against the app's unzipped-files
            // directory. The HTML is wrapped between Conf.CSS and Conf.JS.
            String baseUrl = "file:///" + unzippedDir;

            this.webView.loadDataWithBaseURL(baseUrl, Conf.CSS + baremoResult.result + Conf.JS, "text/html; charset=utf-8", "UTF-8", null);

        }

    }

    public void resetScale(View v){

        Intent scaleIntent = new Intent(getBaseContext(), ScaleActivity.class);
        scaleIntent.putExtra("SCALE_SELECTED", scaleId);
        // SCALE_OFFSET_SCORE is left out, so the restarted scale reads its default score of 0.
        scaleIntent.putExtra("SCALE_LAST_QUESTION", 0);
        startActivity(scaleIntent);

    }
}
