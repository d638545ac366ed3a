/*
 * Shows one node of a decision tree stored in the local database: the node under the selected
 * algorithm whose parent answer id matches the answer id in the intent. A question node lists its
 * answers, and tapping one starts this same screen again for that answer, so the tree is walked
 * one screen per step. Goto nodes are followed in place, and any other node type is rendered as
 * HTML in a WebView. onCreate reads the intent extras before initVars, and initUI and
 * initAlgorithm then work on the records initVars loads.
 */
package priterex.com.urg.activities.algorithm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import priterex.com.urg.R;
import priterex.com.urg.app.CRUActivity;
import priterex.com.urg.app.CRUWebView;
import priterex.com.urg.app.Conf;
import priterex.com.urg.model.Algorithm;
import priterex.com.urg.model.AlgorithmAnswer;
import priterex.com.urg.model.AlgorithmQuestion;
import priterex.com.urg.ui.lists.adapter.AdapterItem;
import priterex.com.urg.ui.lists.pojo.Item;

public class AlgorithmActivity extends CRUActivity  {
    private final String TAG = "urg.algorithm";

    Algorithm algorithm;
    AlgorithmQuestion algorithmQuestion;
    List<AlgorithmAnswer> algorithmAnswersList;

    /**
     * Both ids come from the intent. lastAnswer defaults to 0, so a launch with only
     * ALGORITHM_SELECTED selects the question whose parent_answer_id is 0, the root of the tree.
     */
    int algorithmId;
    int lastAnswer = 0 ;

    LinearLayout treeWebViewWrapper;
    WebView treeWebView;
    LinearLayout algorithmWrapper;

    List<Item> itemList = null;
    AdapterItem recyclerAdapter;
    RecyclerView recyclerView;

    /**
     * The answer row tapped last, kept so that a new tap can clear its selected state.
     */
    View lastSelected = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_algorithm);
        super.onCreate(savedInstanceState);

        algorithmId = getIntent().getIntExtra("ALGORITHM_SELECTED", 0);
        lastAnswer = getIntent().getIntExtra("LAST_ANSWER_ID", 0);

        initVars();
        initUI();
        initAlgorithm();
    }

    @Override
    public void initToolBar(boolean withBackButton, boolean justIcon, boolean withMenu) {
        // The flags passed in are ignored: a back button, an icon and a menu are always requested.
        super.initToolBar(true,true, true);
        toolbarIcon.setImageResource(R.drawable.ball_turquoise);
    }

    public void initVars(){
        // Both lookups use executeSingle and may return null; initUI dereferences the algorithm
        // without checking, and a missing question closes the screen in initAlgorithm.
        algorithm = new Select().from(Algorithm.class)
                                .where("id_algorithm = ?", algorithmId)
                                .executeSingle();

        algorithmQuestion = new Select().from(AlgorithmQuestion.class)
                                        .where("algorithm_id = ?", algorithmId)
                                        .where("parent_answer_id = ?", lastAnswer)
                                        .executeSingle();
    }

    public void initUI(){
        TextView title = findViewById(R.id.algorithmTitle);
        TextView question = findViewById(R.id.algorithmQuestion);

        treeWebViewWrapper = findViewById(R.id.treeWebViewWrapper);
        algorithmWrapper = findViewById(R.id.algorithmWrapper);

        title.setText(algorithm.title);
        if (algorithmQuestion != null) {
            question.setText(algorithmQuestion.question);
        }
    }

    public void initAlgorithm(){
        // The type decides the view: "question" shows answers, "goto" jumps to another node, and
        // anything else is treated as an article. No node (an answer with no question after it,
        // or a goto to an unknown id) closes the screen.
        if (algorithmQuestion == null) {
            finish();
        } else if(algorithmQuestion.type.equals("question")){
            initAnswers();
            treeWebViewWrapper.setVisibility(View.GONE);
            algorithmWrapper.setVisibility(View.VISIBLE);
        } else if (algorithmQuestion.type.equals("goto")) {
            // A goto node keeps the id of its target node in its question text, so that text is
            // matched against id_algorithm_question. initUI and initAlgorithm then run again on
            // the target, so chained gotos are followed one after another.
            algorithmQuestion = new Select().from(AlgorithmQuestion.class)
                                            .where("id_algorithm_question = ?", algorithmQuestion.question)
                                            .executeSingle();
            initUI();
            initAlgorithm();
        } else {
            initArticle();
            treeWebViewWrapper.setVisibility(View.VISIBLE);
            algorithmWrapper.setVisibility(View.GONE);
        }
    }

    public void initAnswers(){
        algorithmAnswersList = new Select().from(AlgorithmAnswer.class)
                                            .where("parent_question_id = ?", algorithmQuestion.idAlgorithmQuestion)
                                            .execute();

        initRecyclerView();
    }

    private void initRecyclerView(){
        itemList = new ArrayList<Item>();
        // itemList is filled in the same order as algorithmAnswersList, so a row's layout position
        // is also its index in the answer list that the click handler reads.
        for(AlgorithmAnswer a : algorithmAnswersList){
            itemList.add(new Item(a.answer));
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        recyclerAdapter = new AdapterItem(itemList);
        recyclerAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                if(lastSelected!= null) {
                    lastSelected.setSelected(false);
                }
                lastSelected = v;
                recyclerAdapter.notifyDataSetChanged();

                // Example: tapping the third row gives position 2 and so the third answer. Its id
                // goes out as LAST_ANSWER_ID, and the new screen loads the question whose
                // parent_answer_id equals it.
                final int position = recyclerView.getChildLayoutPosition(v);
                AlgorithmAnswer aa = algorithmAnswersList.get(position);

                Intent intent = new Intent(getBaseContext(), AlgorithmActivity.class);
                intent.putExtra("LAST_ANSWER_ID", aa.idAlgorithmAnswer);
                intent.putExtra("ALGORITHM_SELECTED", algorithmId);
                startActivity(intent);
            }
        });

        recyclerView.setAdapter(recyclerAdapter);
    }

    public void initArticle(){
        treeWebView = findViewById(R.id.treeWebView);
        treeWebView.setWebViewClient(new CRUWebView(getBaseContext()));
        treeWebView.getSettings().setJavaScriptEnabled(true);

        // The algorithm is fetched again here; the question shown is the node reached, through a
        // goto too.
        algorithm = new Select().from(Algorithm.class)
                .where("id_algorithm = ?", algorithmId)
                .executeSingle();


        if(algorithm != null) {
            // The unzipped files folder in app storage is the base URL, so relative paths in the
            // node's HTML resolve against the files extracted there. The node's question text is
            // the page body, wrapped in Conf.CSS before it and Conf.JS after it.
            String unzippedDir = getApplicationContext().getFilesDir().getAbsolutePath() + "/" + Conf.FOLDER_UNZIPPED_FILES_NAME + "/";
            treeWebView.loadDataWithBaseURL("file:///" + unzippedDir, Conf.CSS + algorithmQuestion.question + Conf.JS, "text/html; charset=utf-8", "UTF-8", null);
        }
    }

}
