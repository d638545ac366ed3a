/*
 * Builds one alphabetical list that mixes calculators and scales read from the ActiveAndroid
 * database, and opens the matching calculator or scale screen when a row is tapped. onCreate sets
 * the layout before calling the superclass. It then runs initList to load both tables, and
 * initRecyclerView to merge them into Item rows, sort them and wire the click handler. The click
 * handler reads itemList and both loaded lists, so initList must run before initRecyclerView.
 */
package priterex.com.urg.activities.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.activeandroid.query.Select;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import priterex.com.urg.R;
import priterex.com.urg.app.CRUActivity;
import priterex.com.urg.app.Type;
import priterex.com.urg.model.Calculator;
import priterex.com.urg.model.Scale;
import priterex.com.urg.ui.lists.adapter.AdapterItemAlphabetical;
import priterex.com.urg.ui.lists.pojo.Item;

public class CalculatorIndexActivity extends CRUActivity {

    private final String TAG = "urg.calculator.index";

    AdapterItemAlphabetical recyclerAdapter;
    IndexFastScrollRecyclerView recyclerView;
    List<Item> itemList = null;
    List<Calculator> calculatorList = null;
    List<Scale> scaleList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_calculator_index);

        super.onCreate(savedInstanceState);

        initList();
        initRecyclerView();

    }

    @Override
    public void initToolBar(boolean withBackButton, boolean justIcon, boolean withMenu){
        // The arguments are ignored; this screen always shows the back button, icon-only title
        // and menu.
        super.initToolBar(true, true, true);
        toolbarIcon.setImageResource(R.drawable.ball_purple);
    }

    private void initList(){

        // groupBy("title") collapses calculators that share a title into a single row. The final
        // display order comes from the sort in initRecyclerView, not from this orderBy.
        calculatorList = new Select().from(Calculator.class).orderBy("title ASC").groupBy("title").execute();
        scaleList = new Select().from(Scale.class).orderBy("title ASC").execute();

    }

    private void initRecyclerView(){

        // Labels para el listado específico
        itemList = new ArrayList<Item>();

        // Agregamos calculadoras y escalas
        for (Calculator c : calculatorList)
            itemList.add(new Item(c.title, Type.CALCULATOR, c.idCalculator));

        // Scales are appended after calculators and only the sort interleaves them. The Type tag
        // is what tells the click handler which table an id belongs to, since ids from the two
        // tables can coincide.
        for (Scale s : scaleList)
            itemList.add(new Item(s.title, Type.SCALE, s.idScale));

        // Ordenamos la colección
        // Es importante ordenarla, ya que el listado se pinta
        // en base al orden que tenga la collección
        Collections.sort(itemList);

        // AlphabeticalRecycler
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        //Setting the color of the Index Text
        recyclerView.setIndexBarTextColor("#FFFFFF");
        //Setting the color of the Index Bar
        recyclerView.setIndexBarColor("#999999");
        //Setting the Corner radius for the Index Bar
        recyclerView.setIndexBarCornerRadius(0);
        //Setting the Alpha for the Index Bar
        recyclerView.setIndexBarTransparentValue(1.0f);

        // The adapter is built from the same already-sorted itemList. That is why a row's layout
        // position can be used directly as an index into itemList in the click handler.
        recyclerAdapter = new AdapterItemAlphabetical(itemList);

        // On click listener
        recyclerAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tapped view's position in the layout equals its index in itemList. For
                // example, the third row maps to itemList.get(2).
                int pos = recyclerView.getChildLayoutPosition(v);
                Item selectedItem = itemList.get(pos);

                if(selectedItem.type.equals(Type.CALCULATOR)){

                    // Linear search by id over the loaded calculators. If ids repeat, the last
                    // match wins.
                    Calculator selectedCalculator = null;

                    for (Calculator c : calculatorList)
                        if(c.idCalculator == selectedItem.getId())
                            selectedCalculator = c;

                    Intent calculatorIntent = new Intent(getBaseContext(), CalculatorActivity.class);
                    // The id travels as an int extra, and CalculatorActivity must read it under
                    // this same key.
                    calculatorIntent.putExtra("CALCULATOR_SELECTED", selectedCalculator.idCalculator);
                    startActivity(calculatorIntent);

                } else {

                    Scale selectedScale = null;

                    for (Scale s : scaleList)
                        if(s.idScale == selectedItem.getId())
                            selectedScale = s;

                    Intent scaleIntent = new Intent(getBaseContext(), ScaleActivity.class);
                    // "SCALE_SELECTED" is the key ScaleActivity reads in onCreate. No question
                    // index or score is passed, so the scale starts at its first question with a
                    // score of 0.
                    scaleIntent.putExtra("SCALE_SELECTED", selectedScale.idScale);
                    startActivity(scaleIntent);

                }
            }
        });

        recyclerView.setAdapter(recyclerAdapter);

    }
}
