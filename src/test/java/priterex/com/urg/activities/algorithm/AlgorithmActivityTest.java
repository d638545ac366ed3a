/*
 * Robolectric tests of the algorithm screens, run on a content database with two algorithms.
 * Algorithm 2 is a tree of questions, answers, HTML leaves and goto nodes. Each answer tap starts
 * a new AlgorithmActivity, which follow builds and checks; rows and the assert helpers read what
 * that screen shows.
 */
package priterex.com.urg.activities.algorithm;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import priterex.com.urg.Content;
import priterex.com.urg.R;
import priterex.com.urg.app.Conf;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static priterex.com.urg.Content.clickRow;
import static priterex.com.urg.Content.follow;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlgorithmActivityTest {

    private Content c;

    /**
     * Adds a node of algorithm alg under answer parent, with 0 for the root. The type is question,
     * html or goto; for a goto, the text holds the id of the node it jumps to.
     */
    private void q(int alg, int id, int parent, String type, String text) {
        c.add("AlgorithmQuestion", "algorithm_id", alg, "id_algorithm_question", id, "parent_answer_id", parent, "type", type, "question", text);
    }

    /**
     * Adds answer id under question parent; a node whose parent_answer_id is this id comes after
     * it.
     */
    private void a(int id, int parent, String text) {
        c.add("AlgorithmAnswer", "id_algorithm_answer", id, "parent_question_id", parent, "answer", text);
    }

    @Before
    public void tree() {
        c = Content.installed().add("Algorithm", "id_algorithm", 1, "title", "Parada")
                .add("Algorithm", "id_algorithm", 2, "title", "Dolor torácico");
        q(1, 1, 0, "question", "¿Consciente?");
        q(2, 10, 0, "question", "¿Respira?");
        a(20, 10, "Sí");
        a(21, 10, "No");
        a(22, 10, "No sabe");
        a(23, 10, "Dudoso");
        // Answer 20 leads to question 11. Answer 25 leads to an HTML leaf and 21 to another; 22
        // reaches question 11 by goto, and 23 reaches HTML node 13.
        q(2, 11, 20, "question", "¿Tiene pulso?");
        a(24, 11, "Con pulso");
        a(25, 11, "Sin pulso");
        q(2, 12, 25, "html", "<p>Iniciar RCP</p>");
        q(2, 13, 21, "html", "<p>Abrir vía aérea</p>");
        q(2, 14, 22, "goto", "11");
        q(2, 15, 23, "goto", "13");
    }

    /**
     * Idling the main looper lets the RecyclerView bind its rows before their texts are read.
     */
    private static List<String> rows(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.itemText)));
        }
        return texts;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void assertQuestion(Activity screen, String question, String... answers) {
        assertEquals(question, text(screen.findViewById(R.id.algorithmQuestion)));
        assertEquals(asList(answers), rows(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.algorithmWrapper).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.treeWebViewWrapper).getVisibility());
    }

    /**
     * The WebView must have loaded the node's HTML wrapped in the CSS and JS links, with the
     * question view hidden.
     */
    private static void assertHtml(Activity screen, String html) {
        WebView web = (WebView) screen.findViewById(R.id.treeWebView);
        assertEquals(Conf.CSS + html + Conf.JS, shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.treeWebViewWrapper).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.algorithmWrapper).getVisibility());
    }

    /** The index opens a tree at its root; answers lead to a question, then to an HTML leaf. */
    @Test
    public void answersLeadDownTheTree() throws Exception {
        AlgorithmIndexActivity index = Content.open(AlgorithmIndexActivity.class);
        // Titles come sorted, so "Dolor torácico", which is algorithm 2, is row 0.
        assertEquals(asList("Dolor torácico", "Parada"), rows(index));
        clickRow(index, R.id.recyclerView, 0);
        AlgorithmActivity root = follow(index, AlgorithmActivity.class);
        assertEquals("Dolor torácico", text(root.findViewById(R.id.algorithmTitle)));
        assertQuestion(root, "¿Respira?", "Sí", "No", "No sabe", "Dudoso");
        clickRow(root, R.id.recyclerView, 0);
        AlgorithmActivity pulse = follow(root, AlgorithmActivity.class);
        // The tapped answer's id travels in LAST_ANSWER_ID, and the new screen shows the node
        // under answer 20.
        assertEquals(20, pulse.getIntent().getIntExtra("LAST_ANSWER_ID", 0));
        assertQuestion(pulse, "¿Tiene pulso?", "Con pulso", "Sin pulso");
        // Row 1 is "Sin pulso", answer 25, whose child is HTML node 12.
        clickRow(pulse, R.id.recyclerView, 1);
        AlgorithmActivity leaf = follow(pulse, AlgorithmActivity.class);
        assertHtml(leaf, "<p>Iniciar RCP</p>");
    }

    /** A goto shows the node it reaches: a question with its answers, or an HTML node's HTML. */
    @Test
    public void gotoShowsTheNodeReached() throws Exception {
        // Opening directly with ALGORITHM_SELECTED 2 shows the root, with rows Sí, No, No sabe,
        // Dudoso.
        AlgorithmActivity root = Content.open(AlgorithmActivity.class, "ALGORITHM_SELECTED", 2);
        // Row 2 is answer 22, whose goto "11" shows question 11 rather than the goto node itself.
        clickRow(root, R.id.recyclerView, 2);
        assertQuestion(follow(root, AlgorithmActivity.class), "¿Tiene pulso?", "Con pulso", "Sin pulso");
        // follow takes the next started intent off the queue, so this one gets the screen started
        // by the tap on row 3. That is answer 23, whose goto "13" reaches an HTML node.
        clickRow(root, R.id.recyclerView, 3);
        assertHtml(follow(root, AlgorithmActivity.class), "<p>Abrir vía aérea</p>");
    }

    /** An answer with no node after it, or a goto to no node, closes its step. */
    @Test
    public void missingNodeClosesTheStep() throws Exception {
        // Answer 26 goes last under question 11 and leads to a goto whose target, 99, does not
        // exist.
        a(26, 11, "Desconocido");
        q(2, 16, 26, "goto", "99");
        AlgorithmActivity root = Content.open(AlgorithmActivity.class, "ALGORITHM_SELECTED", 2);
        clickRow(root, R.id.recyclerView, 0);
        AlgorithmActivity pulse = follow(root, AlgorithmActivity.class);
        // Row 0 of question 11 is answer 24, which has no node under it.
        clickRow(pulse, R.id.recyclerView, 0);
        assertTrue(follow(pulse, AlgorithmActivity.class).isFinishing());
        // Row 2 is answer 26, whose goto finds no node 99.
        clickRow(pulse, R.id.recyclerView, 2);
        assertTrue(follow(pulse, AlgorithmActivity.class).isFinishing());
    }
}
