/*
 * Lists every algorithm in the local database, sorted by title, and opens AlgorithmActivity for
 * the one tapped. initList must run before initRecyclerView, which builds the row labels from
 * algorithmList and keeps that list to map a tapped row back to its algorithm.
 */
package priterex.com.urg.activities.algorithm;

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
import priterex.com.urg.model.Algorithm;
import priterex.com.urg.ui.lists.adapter.AdapterItem;
import priterex.com.urg.ui.lists.pojo.Item;

public class AlgorithmIndexActivity extends CRUActivity {
    private final String TAG = "urg.algorithm.index";

    List<Item> itemList = null;
    AdapterItem recyclerAdapter;
    RecyclerView recyclerView;
    List<Algorithm> algorithmList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_algorithm_index);
        super.onCreate(savedInstanceState);

        initList();
        initRecyclerView();
    }

    @Override
    public void initToolBar(boolean withBackButton, boolean justIcon, boolean withMenu) {
        // The flags passed in are ignored: a back button, an icon and a menu are always requested.
        super.initToolBar(true,true, true);
        toolbarIcon.setImageResource(R.drawable.ball_turquoise);
    }

    private void initList(){
        algorithmList = new Select().from(Algorithm.class)
                .orderBy("title ASC")
                .execute();
    }

    private void initRecyclerView(){
        itemList = new ArrayList<Item>();
        for(Algorithm a : algorithmList){
            itemList.add(new Item(a.title));
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        recyclerAdapter = new AdapterItem(itemList);
        recyclerAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = recyclerView.getChildLayoutPosition(v);
                // Row positions line up with algorithmList because itemList was built from it in
                // the same order, so position 0 is the first title in alphabetical order.
                Algorithm a = algorithmList.get(position);

                Intent intent = new Intent(getBaseContext(), AlgorithmActivity.class);
                // Only the algorithm id is sent. AlgorithmActivity then reads the absent
                // LAST_ANSWER_ID as 0 and opens the tree at its root.
                intent.putExtra("ALGORITHM_SELECTED", a.idAlgorithm);
                startActivity(intent);
            }
        });

        recyclerView.setAdapter(recyclerAdapter);
    }

}
