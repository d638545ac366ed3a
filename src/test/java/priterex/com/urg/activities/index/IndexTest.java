/*
 * Walks the chapter index from the top level down to the tabbed content of a sub-chapter. The
 * @Before fixture fills one content tree. Helpers read every row's text from the shared recycler
 * view, and report which activity a click started as its simple class name plus one int extra.
 * Each tab switch reuses the same recycler view, so the rows are read again after every bottom-bar
 * click.
 */
package priterex.com.urg.activities.index;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import priterex.com.urg.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static priterex.com.urg.Content.*;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    /**
     * Chapters 3 and 4 are top level with order_sort. Chapters 10 and 11 sit under 4 with their
     * order_sort reversed, and articles 20 and 21 do the same under 10. Chapter 10 also holds one
     * calculator, one scale, one algorithm and one link.
     */
    @Before
    public void content() {
        installed().add("Chapter", "id_chapter", 1, "title", "Fármacos", "level", 0)
                .add("Chapter", "id_chapter", 2, "title", "Información", "level", 0)
                .add("Chapter", "id_chapter", 3, "title", "Cardiología", "level", 0, "order_sort", 3)
                .add("Chapter", "id_chapter", 4, "title", "Trauma", "level", 0, "order_sort", 4)
                .add("Chapter", "id_chapter", 10, "title", "Fracturas", "level", 1, "parent_id", 4, "order_sort", 2)
                .add("Chapter", "id_chapter", 11, "title", "Quemados", "level", 1, "parent_id", 4, "order_sort", 1)
                .add("Chapter", "id_chapter", 12, "title", "Arritmias", "level", 1, "parent_id", 3)
                .add("Article", "id_article", 20, "title", "Manejo", "chapter_id", 10, "order_sort", 2)
                .add("Article", "id_article", 21, "title", "Valoración", "chapter_id", 10, "order_sort", 1)
                .add("Article", "id_article", 22, "title", "Curas", "chapter_id", 11)
                .add("Calculator", "id_calculator", 30, "title", "Superficie", "chapter_id", 10)
                .add("Scale", "id_scale", 40, "title", "Glasgow", "chapter_id", 10)
                .add("Algorithm", "id_algorithm", 50, "title", "Hemorragia", "chapter_id", 10)
                .add("Link", "id_link", 60, "title", "Guía", "link", "http://guia.es/f", "chapter_id", 10);
    }

    /**
     * Idles the looper so the list is laid out, then joins each row's text with a trailing ";". A
     * row with no view holder would throw, so this suits short lists only.
     */
    private static String rows(Activity screen, int textId) {
        shadowOf(getMainLooper()).idle();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        String texts = "";
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts += ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText() + ";";
        }
        return texts;
    }

    private static String started(Activity screen, String extra) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The regex drops everything up to the last dot, leaving the simple class name; the extra
        // is read with a default of 0.
        return next.getComponent().getClassName().replaceAll(".*\\.", "") + (extra == null ? "" : " " + next.getIntExtra(extra, 0));
    }

    /**
     * Consumes the started intent, so each call sees only its own click.
     */
    private static String click(Activity screen, int row, String extra) {
        clickRow(screen, R.id.recyclerView, row);
        return started(screen, extra);
    }

    /** Top chapter -> sub-chapter -> each tab's rows, each opening its screen. */
    @Test
    public void browsesChaptersAndTabs() throws Exception {
        IndexActivity index = open(IndexActivity.class);
        // Fármacos and Información, the top-level chapters with no order_sort, are not listed; the
        // other two appear in order_sort order.
        assertEquals("Cardiología;Trauma;", rows(index, R.id.itemText));
        clickRow(index, R.id.recyclerView, 1);
        IndexResultsActivity subs = follow(index, IndexResultsActivity.class);
        // Quemados (order 1) comes before Fracturas (order 2), so row 1 opens Fracturas.
        assertEquals("Quemados;Fracturas;", rows(subs, R.id.itemText));
        clickRow(subs, R.id.recyclerView, 1);
        IndexResultsArticlesActivity tabs = follow(subs, IndexResultsArticlesActivity.class);
        assertEquals("Fracturas", ((TextView) tabs.findViewById(R.id.resultTitle)).getText().toString());
        // Valoración (order 1) comes before Manejo (order 2), so row 1 is article 20.
        assertEquals("Valoración;Manejo;", rows(tabs, R.id.itemText));
        assertEquals("ArticlesActivity 20", click(tabs, 1, "ARTICLE_SELECTED"));
        tabs.findViewById(R.id.bb_calculators).performClick();
        // The calculators tab lists calculator 30 and scale 40 together.
        assertEquals("Superficie;Glasgow;", rows(tabs, R.id.itemText));
        assertEquals("CalculatorActivity 30", click(tabs, 0, "CALCULATOR_SELECTED"));
        assertEquals("ScaleActivity 40", click(tabs, 1, "SCALE_SELECTED"));
        tabs.findViewById(R.id.bb_trees).performClick();
        assertEquals("Hemorragia;", rows(tabs, R.id.itemText));
        assertEquals("AlgorithmActivity 50", click(tabs, 0, "ALGORITHM_SELECTED"));
        tabs.findViewById(R.id.bb_links).performClick();
        // Link rows use separate text ids for the title and the address.
        assertEquals("Guía;", rows(tabs, R.id.itemTextLink));
        assertEquals("http://guia.es/f;", rows(tabs, R.id.itemLinkLink));
        clickRow(tabs, R.id.recyclerView, 0);
        Intent browser = shadowOf(tabs).getNextStartedActivity();
        // A link row opens its address with a VIEW intent instead of an app screen.
        assertEquals(Intent.ACTION_VIEW + " http://guia.es/f", browser.getAction() + " " + browser.getData());
    }

    /** The toolbar menu opens the main menu and search; the back arrow leaves the screen. */
    @Test
    public void toolbar() {
        IndexActivity index = open(IndexActivity.class);
        // Each clickMenuItem is followed by started, which takes that intent off the queue.
        shadowOf(index).clickMenuItem(R.id.menu_main);
        assertEquals("MainActivity", started(index, null));
        shadowOf(index).clickMenuItem(R.id.menu_search);
        assertEquals("SearchActivity", started(index, null));
        shadowOf(index).clickMenuItem(android.R.id.home);
        // Home finishes the activity instead of starting another one.
        assertTrue(index.isFinishing());
    }
}
