/*
 * Shows the top-level chapters (level 0) as a tappable list and opens IndexResultsActivity for the
 * chosen one. onCreate calls initList and then initRecyclerView, and that order matters: initList
 * fills chapterList, chapterPharma and chapterInfo, and initRecyclerView filters the first by the
 * ids of the other two. A tap maps the row's layout position back into itemList and sends that
 * item's id as the "INDEX_SELECTED" extra.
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
import priterex.com.urg.app.Type;
import priterex.com.urg.model.Chapter;
import priterex.com.urg.ui.lists.adapter.AdapterItem;
import priterex.com.urg.ui.lists.pojo.Item;

public class IndexActivity extends CRUActivity {

    RecyclerView recyclerView;
    AdapterItem recyclerAdapter;

    List<Item> itemList = null;
    List<Chapter> chapterList = null;
    Chapter chapterPharma = null;
    Chapter chapterInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_index);
        super.onCreate(savedInstanceState);

        initList();
        initRecyclerView();
    }

    @Override
    public void initToolBar(boolean withBackButton, boolean justIcon, boolean withMenu) {
        // The three arguments are ignored and true is always passed, so this screen always gets
        // the back button, icon-only toolbar and menu.
        super.initToolBar(true, true, true);
        toolbarIcon.setImageResource(R.drawable.ball_blue);
    }

    private void initList() {

        // Loads every level-0 chapter; this is the list that initRecyclerView filters and turns
        // into rows.
        chapterList = new Select()
                .from(Chapter.class)
                .where("level = ?", 0)
                .orderBy("title ASC")
                .orderBy("order_sort ASC")
                .execute();

        // initRecyclerView reads idChapter from this result and from chapterInfo for every
        // chapter, so a level-0 chapter with each of these exact titles must exist.
        chapterPharma =
                new Select()
                        .from(Chapter.class)
                        .where("level = ?", 0)
                        .where("title = ?", "Fármacos")
                        .executeSingle();

        chapterInfo =
                new Select()
                        .from(Chapter.class)
                        .where("level = ?", 0)
                        .where("title = ?", "Información")
                        .executeSingle();
    }

    private void initRecyclerView() {

        itemList = new ArrayList<>();

        for (Chapter chapter : chapterList) {
            // The pharmacology and information chapters are left out of the index
            if (chapter.idChapter != chapterPharma.idChapter &&
                    chapter.idChapter != chapterInfo.idChapter) {
                Item item =
                        new Item(chapter.title);

                // Only the id is read back when a row is tapped; level and type are carried along
                // for the adapter.
                item.setLevel(chapter.level);
                item.setType(Type.CHAPTER);
                item.setId(chapter.idChapter);

                itemList.add(item);
            }
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that content changes never resize the view itself, so it can skip
        // some layout passes.
        recyclerView.setHasFixedSize(true);

        recyclerAdapter = new AdapterItem(itemList);
        recyclerAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is looked up in itemList, not chapterList, because the two excluded
                // chapters make the lists differ. For example, if Fármacos is the second chapter,
                // row 1 holds the third chapter.
                int itemPosition = recyclerView.getChildLayoutPosition(v);
                Item item = itemList.get(itemPosition);

                Intent intent = new Intent(getBaseContext(), IndexResultsActivity.class);
                // IndexResultsActivity reads this id as the parent_id of the level-1 chapters it
                // lists.
                intent.putExtra("INDEX_SELECTED", item.id);

                startActivity(intent);
            }
        });
        recyclerView.setAdapter(recyclerAdapter);
    }
}
