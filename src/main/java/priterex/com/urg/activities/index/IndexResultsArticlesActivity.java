/*
 * Shows the content of one chapter, received as "INDEX_RESULT_SELECTED", under four
 * bottom-navigation tabs: articles, calculators together with scales, algorithms and links.
 * initVars loads the chapter and every content list once. refreshList then builds itemList and a
 * new adapter from whichever list matches currentTab, and recolours the title bar and toolbar
 * icon. It runs at startup and after each tab selection. The click handler switches on the same
 * currentTab, so a tapped position is resolved against the list refreshList just used. In
 * onCreate, initVars must come before initUI, which reads chapter.title. initUI and
 * initRecyclerView must come before refreshList, which uses resultTitle and recyclerView.
 */
package priterex.com.urg.activities.index;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import priterex.com.urg.R;
import priterex.com.urg.activities.algorithm.AlgorithmActivity;
import priterex.com.urg.activities.articles.ArticlesActivity;
import priterex.com.urg.activities.calculator.CalculatorActivity;
import priterex.com.urg.activities.calculator.ScaleActivity;
import priterex.com.urg.app.CRUActivity;
import priterex.com.urg.app.Type;
import priterex.com.urg.model.Algorithm;
import priterex.com.urg.model.Article;
import priterex.com.urg.model.Calculator;
import priterex.com.urg.model.Chapter;
import priterex.com.urg.model.Link;
import priterex.com.urg.model.Scale;
import priterex.com.urg.ui.bottom.BottomNavigationViewHelper;
import priterex.com.urg.ui.lists.adapter.AdapterItem;
import priterex.com.urg.ui.lists.pojo.Item;

public class IndexResultsArticlesActivity extends CRUActivity {

    RecyclerView recyclerView;
    AdapterItem recyclerAdapter;

    Chapter chapter;
    TextView resultTitle;

    List<Item> itemList = null;
    List<Article> articleList = null;
    List<Calculator> calculatorList = null;
    List<Scale> scaleList = null;
    List<Link> linksList = null;
    List<Algorithm> algorithmList = null;

    int chapterId;
    /**
     * Starts on ARTICLES, so the first refreshList call in onCreate shows the articles with the
     * red title bar.
     */
    Type currentTab = Type.ARTICLES;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_index_result_articles);
        super.onCreate(savedInstanceState);

        // With no extra the default 0 is used; every query in initVars filters on this id.
        chapterId = getIntent().getIntExtra("INDEX_RESULT_SELECTED", 0);

        initVars();
        initUI();
        initRecyclerView();
        initBottomNav();
        refreshList();
    }

    @Override
    public void initToolBar(boolean withBackButton, boolean justIcon, boolean withMenu) {
        super.initToolBar(true, true, true);
        toolbarIcon.setImageResource(R.drawable.ball_red);
    }

    public void initUI() {
        resultTitle = findViewById(R.id.resultTitle);
        // chapter is filled by initVars, so initUI must be called after it.
        resultTitle.setText(chapter.title);
    }

    private void initVars(){

        // The chapter's only use here is its title in resultTitle.
        chapter = new Select()
                .from(Chapter.class)
                .where("id_chapter = ?", chapterId)
                .executeSingle();

        // Articles and links keep their order_sort order, while calculators, scales and algorithms
        // are sorted by title. Whatever order is loaded here is the order of the rows, and the
        // click handler relies on that.
        articleList = new Select()
                .from(Article.class)
                .where("chapter_id = ?", chapterId)
                .orderBy("order_sort ASC")
                .execute();

        calculatorList = new Select()
                .from(Calculator.class)
                .orderBy("title ASC")
                .where("chapter_id = ?", chapterId)
                .execute();

        scaleList = new Select()
                .from(Scale.class)
                .orderBy("title ASC")
                .where("chapter_id = ?", chapterId)
                .execute();

        linksList = new Select()
                .from(Link.class)
                .orderBy("order_sort ASC")
                .where("chapter_id = ?", chapterId)
                .execute();

        algorithmList = new Select()
                .from(Algorithm.class)
                .orderBy("title ASC")
                .where("chapter_id = ?", chapterId)
                .execute();
    }

    public void initBottomNav() {

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation_bar);
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // An id that matches none of these cases leaves currentTab unchanged, but the list
                // is still rebuilt.
                switch (item.getItemId()) {
                    case R.id.bb_calculators:
                        currentTab = Type.CALCULATOR;
                        break;
                    case R.id.bb_links:
                        currentTab = Type.LINKS;
                        break;
                    case R.id.bb_texts:
                        currentTab = Type.ARTICLES;
                        break;
                    case R.id.bb_trees:
                        currentTab = Type.ALGORITHM;
                        break;
                }
                refreshList();
                // Returning true marks the tapped menu item as selected in the bar.
                return true;
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
    }

    public void refreshList() {
        // A fresh list is built on each call, so no rows from the previous tab remain.
        itemList = new ArrayList<>();
        switch (currentTab) {
            case ARTICLES:
                resultTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorRed));
                toolbarIcon.setImageResource(R.drawable.ball_red);
                for (Article article : articleList) {
                    itemList.add(new Item(article.title));
                }
                break;
            case CALCULATOR:
                resultTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPurple));
                toolbarIcon.setImageResource(R.drawable.ball_purple);
                // Calculators come first, then scales, in one list. For example, with 2
                // calculators and 3 scales, row 3 is the second scale, so a row position cannot
                // index calculatorList or scaleList directly. Each row therefore stores its own
                // type and id.
                for (Calculator calculator : calculatorList) {
                    itemList.add(new Item(calculator.title, Type.CALCULATOR, calculator.idCalculator));
                }
                for (Scale scale : scaleList) {
                    itemList.add(new Item(scale.title, Type.SCALE, scale.idScale));
                }
                break;
            case ALGORITHM:
                resultTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorTurquoise));
                toolbarIcon.setImageResource(R.drawable.ball_turquoise);
                for (Algorithm algorithm : algorithmList) {
                    itemList.add(new Item(algorithm.title));
                }
                break;
            case LINKS:
                resultTitle.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGrey));
                toolbarIcon.setImageResource(R.drawable.ball_grey);
                for (Link link : linksList) {
                    Item item = new Item(link.title, Type.LINKS);
                    // The URL is stored on the row, but the click handler opens the URL from
                    // linksList at the same position.
                    item.setLink(link.link);
                    itemList.add(item);
                }
                break;
        }

        // A new adapter is made and attached on every refresh. The listener reads the currentTab
        // field when a row is tapped, so it always matches the rows on screen.
        recyclerAdapter = new AdapterItem(itemList);
        recyclerAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int itemPosition = recyclerView.getChildLayoutPosition(v);

                switch (currentTab) {
                    case ARTICLES:

                        // For articles, algorithms and links, itemList mirrors the source list one
                        // to one in the same order, so the row position indexes that list
                        // directly.
                        Article article = articleList.get(itemPosition);
                        Intent intentArticle = new Intent(getBaseContext(), ArticlesActivity.class);
                        intentArticle.putExtra("ARTICLE_SELECTED", article.idArticle);

                        startActivity(intentArticle);
                        break;

                    case CALCULATOR:
                    case SCALE:

                        // Calculators and scales share one list; the item type tells them apart
                        Item item = itemList.get(itemPosition);
                        Calculator calculator = null;
                        Scale scale = null;

                        // Rows built in refreshList's CALCULATOR branch have type CALCULATOR or
                        // SCALE, so anything that is not a calculator is handled as a scale.
                        if (item.type.equals(Type.CALCULATOR)) {

                            // This is a linear search by the id stored on the row. The loop does
                            // not stop early, so if ids repeat, the last match wins. The id came
                            // from this same list, so one is found.
                            for (Calculator cal : calculatorList) {
                                if (cal.idCalculator == item.getId())
                                    calculator = cal;
                            }

                            Intent intentCalculator = new Intent(getBaseContext(), CalculatorActivity.class);
                            intentCalculator.putExtra("CALCULATOR_SELECTED", calculator.idCalculator);

                            startActivity(intentCalculator);
                        } else {

                            for (Scale sca : scaleList) {
                                if (sca.idScale == item.getId())
                                    scale = sca;
                            }

                            Intent intentScale = new Intent(getBaseContext(), ScaleActivity.class);
                            intentScale.putExtra("SCALE_SELECTED", scale.idScale);

                            startActivity(intentScale);
                        }
                        break;

                    case ALGORITHM:

                        Algorithm algorithm = algorithmList.get(itemPosition);
                        Intent intentAlgorithm = new Intent(getBaseContext(), AlgorithmActivity.class);
                        intentAlgorithm.putExtra("ALGORITHM_SELECTED", algorithm.idAlgorithm);

                        startActivity(intentAlgorithm);
                        break;

                    case LINKS:

                        Link link = linksList.get(itemPosition);
                        // ACTION_VIEW hands the URL to whichever installed app handles it, usually
                        // a browser.
                        Intent intentBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(link.link));

                        startActivity(intentBrowser);
                        break;
                }

            }
        });
        recyclerView.setAdapter(recyclerAdapter);
    }
}
