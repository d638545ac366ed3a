/*
 * Exercises SearchActivity over a fixed set of chapters, articles, calculators, scales and
 * algorithms installed before each test. The search helper types a term, clicks the search trigger
 * and advances the main looper before the checks. One test follows every hit to the screen it
 * starts and checks the id passed in the intent extra. The other checks the minimum-length toast
 * and the hint shown in place of the list. Digoxina is a hit only through its title_mod, so
 * matching looks at that column, and the term CORAZÓN must match corazon with case and accents
 * ignored.
 */
package priterex.com.urg.activities.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL;

import java.time.Duration;

import priterex.com.urg.Content;
import priterex.com.urg.R;
import priterex.com.urg.activities.info.InfoActivity;
import priterex.com.urg.ui.lists.viewholder.ItemVH;

import static android.os.Looper.getMainLooper;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static priterex.com.urg.app.Conf.*;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    SearchActivity s;

    @Before
    public void open() {
        // Chapter 10 has corazon in its title_mod yet is not among the eight expected hits.
        // Article 9 and chapter 11 have no corazon at all and must stay out.
        Content.installed().add("Chapter", "id_chapter", 10, "title", "Fármacos", "level", 0, "title_mod", "farmacos corazon")
                .add("Chapter", "id_chapter", 11, "title", "Información", "level", 0)
                .add("Chapter", "id_chapter", 2, "title", "Corazón", "level", 0, "title_mod", "corazon")
                .add("Chapter", "id_chapter", 4, "title", "Corazón derecho", "level", 1, "title_mod", "corazon derecho")
                .add("Article", "id_article", 3, "chapter_id", 2, "chapterName", "Corazón", "title", "Dolor", "title_mod", "dolor corazon")
                .add("Article", "id_article", 9, "chapter_id", 2, "title_mod", "asma")
                .add("Article", "id_article", 6, "chapter_id", 10, "chapterName", "Fármacos", "title", "Digoxina", "title_mod", "digoxina corazon")
                .add("Article", "id_article", 8, "chapter_id", 11, "chapterName", "Información", "title", "Uso", "title_mod", "uso corazon", "body", "<p>i</p>")
                .add("Calculator", "id_calculator", 7, "title", "Gasto corazón", "title_mod", "gasto corazon")
                .add("Scale", "id_scale", 5, "title", "escala corazón", "title_mod", "escala corazon")
                .add("Algorithm", "id_algorithm", 1, "title", "Árbol corazón", "title_mod", "arbol corazon");
        s = Content.open(SearchActivity.class);
    }

    private void search(String term) {
        TextView input = (TextView) s.findViewById(R.id.searchInput);
        // Gives the activity a focused view, as a tap on the field would, before the text is
        // typed.
        shadowOf(s).setCurrentFocus(input);
        input.setText(term);
        ((ViewGroup) input.getParent()).getChildAt(1).performClick();
        // The click above lands on the second child of the input's parent, the view these tests
        // use to start a search. idleFor then moves the main looper's clock on by 600 ms and runs
        // the messages due in that time, so the results or the hint are in place before the caller
        // checks them.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private void assertHint() {
        assertEquals(VISIBLE, s.findViewById(R.id.infoText).getVisibility());
        assertEquals(GONE, s.findViewById(R.id.recyclerView).getVisibility());
    }

    /** Accent- and case-blind: every kind of hit, sorted, each opening its screen. */
    @Test
    public void findsSortsAndOpensEveryKind() throws Exception {
        search("CORAZÓN");
        assertEquals("8 resultados", ((TextView) s.findViewById(R.id.resultsCount)).getText());
        // Expected rows in sorted order, each written as label, then the activity under
        // priterex.com.urg.activities, then the extra's prefix, split on the bar. The order
        // ignores case and accents: Árbol sorts as arbol, and lowercase escala falls between
        // Corazón derecho and Fármacos. Articles are labelled chapter - title and open a screen
        // chosen by their chapter, and level 0 and level 1 chapters open different index screens.
        String[] hits = {"Árbol corazón|algorithm.AlgorithmActivity|ALGORITHM",
                "Corazón|index.IndexResultsActivity|INDEX",
                "Corazón - Dolor|articles.ArticlesActivity|ARTICLE",
                "Corazón derecho|index.IndexResultsArticlesActivity|INDEX_RESULT",
                "escala corazón|calculator.ScaleActivity|SCALE",
                "Fármacos - Digoxina|pharmaceuticals.PharmaceuticalsActivity|PHARMACEUTICAL",
                "Gasto corazón|calculator.CalculatorActivity|CALCULATOR",
                "Información - Uso|info.InfoActivity|INFO"};
        RecyclerView rows = (RecyclerView) s.findViewById(R.id.recyclerView);
        for (int i = 0; i < 8; i++) {
            String[] hit = hits[i].split("\\|");
            // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
            // row is scrolled into view first.
            rows.scrollToPosition(i);
            Content.clickRow(s, R.id.recyclerView, i);
            assertEquals(hit[0], ((ItemVH) rows.findViewHolderForAdapterPosition(i)).itemText.getText());
            Intent next = shadowOf(s).peekNextStartedActivity();
            assertEquals("priterex.com.urg.activities." + hit[1], next.getComponent().getClassName());
            // In the data each item's id equals its sorted position plus one, so this checks that
            // the extra carries the clicked item's own id. Row 0 is algorithm 1, and row 3 is
            // chapter 4.
            assertEquals(i + 1, next.getIntExtra(hit[2] + "_SELECTED", 0));
            // peekNextStartedActivity leaves the intent queued, so it is taken off here and the
            // next peek sees the next click. The last one, for InfoActivity, is left queued for
            // the follow below.
            if (i < 7) shadowOf(s).getNextStartedActivity();
        }
        InfoActivity info = Content.follow(s, InfoActivity.class);
        assertEquals("Uso", ((TextView) info.findViewById(R.id.articleTextView)).getText());
        LoadDataWithBaseURL load = shadowOf((WebView) info.findViewById(R.id.articleWebView)).getLastLoadDataWithBaseURL();
        // Unlike the drug page, the info page wraps the body in CSS and JS without JQUERY.
        assertEquals(CSS + "<p>i</p>" + JS, load.data);
        assertEquals("file:///" + info.getFilesDir().getAbsolutePath() + "/content/", load.baseUrl);
    }

    /** A short search: toast and hint; no hits: hint. */
    @Test
    public void shortOrFruitlessSearchShowsTheHint() {
        search("corazón");
        // Two characters is under the three-character minimum. After the valid search above, this
        // must still replace the list with the hint.
        search("co");
        assertEquals("Introduce al menos 3 caracteres", ShadowToast.getTextOfLatestToast());
        assertHint();
        search("corazón");
        // No title_mod contains corazones, so zero hits also end in the hint. The search just
        // before makes the list visible again, so the switch back to the hint is really tested.
        search("corazones");
        assertHint();
    }
}
