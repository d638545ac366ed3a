/*
 * Lists the level-1 chapters whose parent is the chapter id received as "INDEX_SELECTED". Tapping
 * one opens IndexResultsArticlesActivity with that chapter's idChapter as "INDEX_RESULT_SELECTED".
 * parentId must be read before initList runs its query, and initList must fill chapterList before
 * initRecyclerView builds rows from it.
 */
package priterex.com.urg.activities.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import priterex.com.urg.R;
import priterex.com.urg.app.CRUActivity;
import priterex.com.urg.model.Chapter;
import priterex.com.urg.ui.lists.adapter.AdapterItem;
import priterex.com.urg.ui.lists.pojo.Item;

public class IndexResultsActivity extends CRUActivity {

    RecyclerView recyclerView;
    AdapterItem recyclerAdapter;

    List<Item> itemList = null;
    List<Chapter> chapterList = null;

    int parentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_index);
        super.onCreate(savedInstanceState);

        // With no extra, the default 0 is used, so the query looks for children with parent_id 0
        // and the list may be empty.
        parentId = getIntent().getIntExtra("INDEX_SELECTED", 0);

        initList();
        initRecyclerView();
    }

    @Override
    public void initToolBar(boolean withBackButton, boolean justIcon, boolean withMenu) {
        super.initToolBar(true, true, true);
        toolbarIcon.setImageResource(R.drawable.ball_blue);
    }

    private void initList() {

        // These rows are sorted only by order_sort, unlike the top-level index, which also orders
        // by title.
        chapterList = new Select()
                .from(Chapter.class)
                .where("level = ?", 1)
                .where("parent_id = ?", parentId)
                .orderBy("order_sort ASC")
                .execute();
    }

    private void initRecyclerView() {

        itemList = new ArrayList<>();

        for (Chapter chapter : chapterList) {
            // Rows carry only a title and no id, so the click handler reads the chapter from
            // chapterList instead.
            itemList.add(new Item(chapter.title));
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        recyclerAdapter = new AdapterItem(itemList);
        recyclerAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int itemPosition = recyclerView.getChildLayoutPosition(v);
                // Indexing chapterList by row position works because itemList is built from it one
                // to one, in the same order and with no filtering.
                Chapter chapter = chapterList.get(itemPosition);

                Intent intent = new Intent(getBaseContext(), IndexResultsArticlesActivity.class);
                intent.putExtra("INDEX_RESULT_SELECTED", chapter.idChapter);

                startActivity(intent);
            }
        });
        recyclerView.setAdapter(recyclerAdapter);
    }
}
