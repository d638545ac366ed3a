/*
 * The main menu, whose click handlers each start one section screen through open. Its toolbar
 * shows search but hides the main-menu entry, since this screen is that menu.
 */
package priterex.com.urg.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import priterex.com.urg.R;
import priterex.com.urg.activities.algorithm.AlgorithmIndexActivity;
import priterex.com.urg.activities.calculator.CalculatorIndexActivity;
import priterex.com.urg.activities.index.IndexActivity;
import priterex.com.urg.activities.pharmaceuticals.PharmaceuticalsIndexActivity;
import priterex.com.urg.activities.search.SearchActivity;
import priterex.com.urg.app.CRUActivity;

/**
 * The main menu: one button per section.
 */
public class MainActivity extends CRUActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout comes first, because CRUActivity.onCreate finds the toolbar in it.
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initToolBar(boolean withBackButton, boolean justIcon, boolean withMenu) {
        // The four-argument form gives no back arrow, the title shown, the search entry on and the
        // main-menu entry off.
        super.initToolBar(false, false, true, false);
        toolbarIcon.setImageResource(R.drawable.ball_red);
    }

    /**
     * Each handler takes the clicked View, as a layout onClick handler does, and ignores it.
     */
    public void goToIndex(View view) {
        open(IndexActivity.class);
    }

    public void goToPharmaceuticals(View view) {
        open(PharmaceuticalsIndexActivity.class);
    }

    public void goToCalculators(View view) {
        open(CalculatorIndexActivity.class);
    }

    public void goToAlgorithms(View view) {
        open(AlgorithmIndexActivity.class);
    }

    public void goToSearch(View view) {
        open(SearchActivity.class);
    }

    /**
     * Starts the section with no flags, so this menu stays underneath and back returns to it.
     */
    private void open(Class<?> section) {
        startActivity(new Intent(this, section));
    }
}
