package priterex.com.urg.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import priterex.com.urg.R;
import priterex.com.urg.activities.main.MainActivity;
import priterex.com.urg.activities.search.SearchActivity;

/**
 * Base of the content screens. They set their layout before calling onCreate, which finds the
 * toolbar in it and calls initToolBar; each screen overrides that and then sets toolbarIcon.
 */
public class CRUActivity extends AppCompatActivity {

    protected ImageView toolbarIcon;

    private boolean withSearch;
    private boolean withMainMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses override the three-argument initToolBar, so this runs their version with
        // their own flags; these defaults hold only where none overrides it.
        initToolBar(true, true, true);
    }

    /**
     * @param withBackButton the back arrow
     * @param justIcon the section's icon without the title text
     * @param withMenu the menu with the main menu and search
     */
    public void initToolBar(boolean withBackButton, boolean justIcon, boolean withMenu) {
        // withMenu is passed twice, so search and the main menu show or hide together.
        initToolBar(withBackButton, justIcon, withMenu, withMenu);
    }

    /**
     * As above, with the menu's two entries chosen apart: search, and the main menu.
     */
    public void initToolBar(boolean withBackButton, boolean justIcon, boolean withSearch, boolean withMainMenu) {
        // Needs the subclass's layout already set, or these lookups find nothing.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbarIcon = findViewById(R.id.toolbarIcon);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(withBackButton);
        actionBar.setDisplayShowTitleEnabled(!justIcon);

        this.withSearch = withSearch;
        this.withMainMenu = withMainMenu;
        // Rebuilds the options menu so onCreateOptionsMenu reads the new flags.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        menu.findItem(R.id.menu_search).setVisible(withSearch);
        menu.findItem(R.id.menu_main).setVisible(withMainMenu);
        // Returning false when both are off keeps the menu from being shown.
        return withSearch || withMainMenu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The back arrow acts like the system Back key.
                onBackPressed();
                return true;
            case R.id.menu_main:
                Intent main = new Intent(this, MainActivity.class);
                // Closes the screens above an existing MainActivity in the task instead of
                // stacking another one.
                main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(main);
                return true;
            case R.id.menu_search:
                startActivity(new Intent(this, SearchActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
