/*
 * Searches article, calculator, chapter, scale and algorithm titles in the local database and
 * lists the matches as one mixed, sorted list. getResults takes a View so it can serve as a click
 * handler. It hides the keyboard, shows a spinner and defers the work by 500 ms. It then
 * normalises the input and, for three or more characters, queries each table by substring. Each
 * hit becomes an Item with a type and coloured icon. A tap dispatches on that type to the matching
 * activity, passing the id as an extra. itemList is created once in initRecyclerView and refilled
 * on every search.
 */
package priterex.com.urg.activities.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import priterex.com.urg.R;
import priterex.com.urg.activities.algorithm.AlgorithmActivity;
import priterex.com.urg.activities.articles.ArticlesActivity;
import priterex.com.urg.activities.calculator.CalculatorActivity;
import priterex.com.urg.activities.calculator.ScaleActivity;
import priterex.com.urg.activities.index.IndexResultsActivity;
import priterex.com.urg.activities.index.IndexResultsArticlesActivity;
import priterex.com.urg.activities.info.InfoActivity;
import priterex.com.urg.activities.pharmaceuticals.PharmaceuticalsActivity;
import priterex.com.urg.app.CRUActivity;
import priterex.com.urg.app.Type;
import priterex.com.urg.app.Util;
import priterex.com.urg.model.Algorithm;
import priterex.com.urg.model.Article;
import priterex.com.urg.model.Calculator;
import priterex.com.urg.model.Chapter;
import priterex.com.urg.model.Scale;
import priterex.com.urg.ui.lists.adapter.AdapterItem;
import priterex.com.urg.ui.lists.pojo.Item;

public class SearchActivity extends CRUActivity {

    private final String TAG = "urg.search";
    List<Item> itemList = null;
    AdapterItem recyclerAdapter;
    RecyclerView recyclerView;
    ProgressDialog loadingSpinner;
    TextView resultsCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        super.onCreate(savedInstanceState);

        initUI();
        initRecyclerView();
    }

    @Override
    public void initToolBar(boolean withBackButton, boolean justIcon, boolean withMenu) {
        // Uses the four-argument toolbar overload and ignores the caller's flags; yellow marks the
        // search screen.
        super.initToolBar(true, true, false, true);
        toolbarIcon.setImageResource(R.drawable.ball_yellow);
    }

    public void initUI() {
        resultsCount = findViewById(R.id.resultsCount);
    }

    //TODO refactor needed
    public void getResults(View v) {
        hideKeyBoard(); // hide the virtual keyboard

        loadingSpinner = Util.getSpinner(this);
        loadingSpinner.show();

        // The Handler is bound to the UI thread's looper, so the queries below run on the UI
        // thread after 500 ms. Returning first gives the spinner a chance to be drawn.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The same list object is reused across searches, so earlier results are dropped
                // before new ones are added.
                itemList.clear();

                EditText searchInput = findViewById(R.id.searchInput);
                // The term is accent-stripped through Util and lowercased before it is matched
                // against the title_mod columns.
                String searchTerm = Util.stripAccents(searchInput.getText().toString()).toLowerCase();

                // Only the length decides the branch. "ab" goes to the else branch, with its info
                // panel, toast and zero count, while "abc" runs the queries. Whitespace is not
                // trimmed, so spaces count toward the three characters.
                if (!searchTerm.equals(null) &&  searchTerm.length() >= 3 && ! searchTerm.equals("")) {

                    // The leading and trailing % make this a substring match. Because the term is
                    // a bound argument, any % or _ the user types still acts as a LIKE wildcard.
                    List<Article> articles = new Select()
                            .from(Article.class)
                            .where("title_mod like ?", "%" + searchTerm + "%")
                            .execute();

                    // Grouping by title leaves one row per distinct calculator title.
                    List<Calculator> calculators = new Select()
                            .from(Calculator.class)
                            .where("title_mod like ?", "%" + searchTerm + "%")
                            .groupBy("title")
                            .execute();

                    List<Chapter> chapters = new Select()
                            .from(Chapter.class)
                            .where("title_mod like ?", "%" + searchTerm + "%")
                            .execute();

                    List<Scale> scales = new Select()
                            .from(Scale.class)
                            .where("title_mod like ?", "%" + searchTerm + "%")
                            .execute();

                    List<Algorithm> algorithms = new Select()
                            .from(Algorithm.class)
                            .where("title_mod like ?", "%" + searchTerm + "%")
                            .execute();

                    // The two special top-level chapters are fetched so their articles can be
                    // typed separately. The chapters themselves are also kept out of the chapter
                    // results.
                    Chapter pharmaceuticals = new Select()
                            .from(Chapter.class)
                            .where("level = ?", 0)
                            .where("title = ?", "Fármacos")
                            .executeSingle();

                    Chapter info = new Select()
                            .from(Chapter.class)
                            .where("level = ?", 0)
                            .where("title = ?", "Información")
                            .executeSingle();

                    for (Article article : articles) {
                        Item itemToAdd = null;
                        // Articles in "Fármacos" get a green ball and PHARMACEUTICALS, those in
                        // "Información" an orange ball and INFO, and all others a red ball and
                        // ARTICLES. Each label reads "chapter name - title".
                        if (article.chapterId == pharmaceuticals.idChapter) {
                            itemToAdd = new Item(article.chapterName + " - " + article.title, R.drawable.ball_green);
                            itemToAdd.setType(Type.PHARMACEUTICALS);
                        } else if (article.chapterId == info.idChapter) {
                            itemToAdd = new Item(article.chapterName + " - " + article.title, R.drawable.ball_orange);
                            itemToAdd.setType(Type.INFO);
                        } else{
                            itemToAdd = new Item(article.chapterName + " - " + article.title, R.drawable.ball_red);
                            itemToAdd.setType(Type.ARTICLES);
                        }
                        itemToAdd.setId(article.idArticle);
                        itemList.add(itemToAdd);
                    }

                    for (Chapter chapter: chapters) {
                        // The chapter level is stored so the click handler can choose between the
                        // top-level index and the article list of a subchapter.
                        if (chapter.idChapter != pharmaceuticals.idChapter && chapter.idChapter != info.idChapter) {
                            Item itemToAdd = new Item(chapter.title, R.drawable.ball_blue);
                            itemToAdd.setLevel(chapter.level);
                            itemToAdd.setType(Type.CHAPTER);
                            itemToAdd.setId(chapter.idChapter);
                            itemList.add(itemToAdd);
                        }
                    }

                    for (Calculator calculator : calculators) {
                        // Calculators and scales share the purple ball but keep different types,
                        // so a tap still reaches the right activity.
                        Item itemToAdd = new Item(calculator.title, R.drawable.ball_purple);
                        itemToAdd.setType(Type.CALCULATOR);
                        itemToAdd.setId(calculator.idCalculator);
                        itemList.add(itemToAdd);
                    }

                    for (Scale scale : scales) {
                        Item itemToAdd = new Item(scale.title, R.drawable.ball_purple);
                        itemToAdd.setType(Type.SCALE);
                        itemToAdd.setId(scale.idScale);
                        itemList.add(itemToAdd);
                    }

                    for (Algorithm algorithm : algorithms) {
                        Item itemToAdd = new Item(algorithm.title, R.drawable.ball_turquoise);
                        itemToAdd.setType(Type.ALGORITHM);
                        itemToAdd.setId(algorithm.idAlgorithm);
                        itemList.add(itemToAdd);
                    }

                    // Sorting uses Item's own ordering and interleaves all five tables. It must
                    // happen before the adapter is built, because clicks index into this sorted
                    // list.
                    Collections.sort(itemList);

                    // The count covers every row added above, after the special chapters were
                    // excluded.
                    resultsCount.setText(getString(R.string.results, itemList.size()));
                    resultsCount.setVisibility(View.VISIBLE);


                    // A fresh adapter is built for each search around the refilled itemList.
                    recyclerAdapter = new AdapterItem(itemList);
                    recyclerView.setAdapter(recyclerAdapter);
                    recyclerAdapter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The adapter position indexes the sorted itemList shown on screen.
                            int itemPosition = recyclerView.getChildLayoutPosition(v);
                            Item currentItem = itemList.get(itemPosition);

                            // Each type maps to one activity and one extra key, and each key must
                            // match what the target activity reads.
                            switch (currentItem.getType()) {
                                case ARTICLES:
                                    Intent ai = new Intent(getBaseContext(), ArticlesActivity.class);
                                    ai.putExtra("ARTICLE_SELECTED", currentItem.id);
                                    startActivity(ai);
                                    break;
                                case PHARMACEUTICALS:
                                    Intent pi = new Intent(getBaseContext(), PharmaceuticalsActivity.class);
                                    pi.putExtra("PHARMACEUTICAL_SELECTED", currentItem.id);
                                    startActivity(pi);
                                    break;
                                case INFO:
                                    Intent ii = new Intent(getBaseContext(), InfoActivity.class);
                                    ii.putExtra("INFO_SELECTED", currentItem.id);
                                    startActivity(ii);
                                    break;
                                case CHAPTER:
                                    // Declared inside the CHAPTER case but visible to the later
                                    // cases, because all switch cases share one scope. Each case
                                    // assigns it before use.
                                    Intent i;
                                    // Level 0 opens IndexResultsActivity with INDEX_SELECTED;
                                    // deeper levels open IndexResultsArticlesActivity with
                                    // INDEX_RESULT_SELECTED.
                                    if (currentItem.level == 0) {
                                        i = new Intent(getBaseContext(), IndexResultsActivity.class);
                                        i.putExtra("INDEX_SELECTED", currentItem.id);
                                    } else {
                                        i = new Intent(getBaseContext(), IndexResultsArticlesActivity.class);
                                        i.putExtra("INDEX_RESULT_SELECTED", currentItem.id);
                                    }
                                    startActivity(i);
                                    break;
                                case CALCULATOR:
                                    i = new Intent(getBaseContext(), CalculatorActivity.class);
                                    i.putExtra("CALCULATOR_SELECTED", currentItem.id);
                                    startActivity(i);
                                    break;
                                case SCALE:
                                    i = new Intent(getBaseContext(), ScaleActivity.class);
                                    i.putExtra("SCALE_SELECTED", currentItem.id);
                                    startActivity(i);
                                    break;
                                case ALGORITHM:
                                    i = new Intent(getBaseContext(), AlgorithmActivity.class);
                                    i.putExtra("ALGORITHM_SELECTED", currentItem.id);
                                    startActivity(i);
                                    break;
                            }
                        }
                    });
                    recyclerAdapter.notifyDataSetChanged();

                    // With results, the info panel is hidden, the list is shown and focus leaves
                    // the input. With none, the panel returns while the count still reads zero.
                    if (itemList.size() > 0) {
                        hideInfo();
                        searchInput.clearFocus();
                    } else {
                        showInfo();
                    }

                } else {
                    showInfo();
                    Toast.makeText(getApplicationContext(), getString(R.string.min_3_chars_needed), Toast.LENGTH_LONG).show();
                    resultsCount.setText(getString(R.string.results, 0));
                }
                // Runs on both branches, so the spinner never outlives the search.
                loadingSpinner.hide();
                loadingSpinner.dismiss();
            }
        }, 500);

    }

    private void initRecyclerView() {
        // getResults clears this list, so it must exist before the first search.
        itemList = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
    }

    private void hideInfo() {
        // hideInfo and showInfo always toggle the info panel and the results list in opposite
        // directions.
        LinearLayout searchResultInfo = findViewById(R.id.infoText);
        searchResultInfo.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showInfo() {
        LinearLayout searchResultInfo = findViewById(R.id.infoText);
        searchResultInfo.setVisibility(View.VISIBLE);

        recyclerView.setVisibility(View.GONE);
    }

    private void hideKeyBoard() {
        // Closes the soft keyboard using the window token of whichever view currently has focus.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

}
