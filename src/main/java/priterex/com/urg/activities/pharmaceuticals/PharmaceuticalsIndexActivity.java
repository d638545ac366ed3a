/*
 * Lists the articles of the top-level "Fármacos" chapter and opens the tapped one in
 * PharmaceuticalsActivity. onCreate sets the layout, runs the base set-up, then calls initUI and
 * initRecyclerView in that order. initUI loads the chapter and its articles, and initRecyclerView
 * turns that article list into rows. A tapped row's position is an index into articleList.
 */
package priterex.com.urg.activities.pharmaceuticals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import priterex.com.urg.R;
import priterex.com.urg.app.CRUActivity;
import priterex.com.urg.model.Article;
import priterex.com.urg.model.Chapter;
import priterex.com.urg.ui.lists.adapter.AdapterItem;
import priterex.com.urg.ui.lists.pojo.Item;

public class PharmaceuticalsIndexActivity extends CRUActivity {

    private final String TAG = "urg.pharma.index";
    List<Item> itemList = null;
    Chapter chapter = null;
    List<Article> articleList = null;

    AdapterItem recyclerAdapter;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pharmaceuticals_index);
        super.onCreate(savedInstanceState);
        // Must precede initRecyclerView, which iterates articleList filled here.
        initUI();
        initRecyclerView();
    }

    @Override
    public void initToolBar(boolean withBackButton, boolean justIcon, boolean withMenu) {
        super.initToolBar(true, true, true);
        toolbarIcon.setImageResource(R.drawable.ball_green);
    }

    private void initUI() {
        // The chapter is found by exact title, accent included, among level-0 chapters.
        chapter = new Select()
                .from(Chapter.class)
                .where("level = ?", 0)
                .where("title = ?", "Fármacos")
                .executeSingle();

        // Ascending order_sort fixes the row order, which the click handler relies on to map
        // positions back to articles.
        articleList = new Select()
                .from(Article.class)
                .where("chapter_id = ?", chapter.idChapter)
                .orderBy("order_sort ASC")
                .execute();

        TextView title = findViewById(R.id.title);
        title.setText(chapter.title);
    }

    private void initRecyclerView() {
        itemList = new ArrayList<>();

        for (Article article : articleList) {
            // Rows carry only the title; the article id is recovered by position when tapped.
            itemList.add(new Item(article.title));
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerAdapter = new AdapterItem(itemList);
        recyclerAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // itemList and articleList share indexes, so tapping the third row gives position
                // 2 and opens articleList.get(2).
                int itemPosition = recyclerView.getChildLayoutPosition(view);
                Article article = articleList.get(itemPosition);
                Intent i = new Intent(getBaseContext(), PharmaceuticalsActivity.class);
                // The key must match what PharmaceuticalsActivity reads in onCreate.
                i.putExtra("PHARMACEUTICAL_SELECTED", article.idArticle);
                startActivity(i);
            }
        });
        recyclerView.setAdapter(recyclerAdapter);
    }
}
