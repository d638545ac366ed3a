/*
 * Exercises the three scale types against the scale screen and its result screen. Each test stores
 * options or questions with answers, and baremos, all keyed to scale 1, then opens the screen with
 * SCALE_SELECTED. It toggles rows through Content.clickRow and presses the main button, whose
 * label reads next or calculate. In question scales each question is its own activity; follow
 * starts the next one from the intent the previous one sent, and the score so far goes with it
 * until the result screen shows the total.
 */
package priterex.com.urg.activities.calculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import priterex.com.urg.Content;
import priterex.com.urg.R;
import priterex.com.urg.app.Conf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static priterex.com.urg.Content.clickRow;
import static priterex.com.urg.Content.follow;

@RunWith(RobolectricTestRunner.class)
public class ScaleActivityTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Idles the main looper first so pending binds finish; the row must be laid out, or the view
     * holder lookup returns null.
     */
    private static boolean checked(Activity a, int row) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(row)
                .itemView.<CheckBox>findViewById(R.id.checkBox).isChecked();
    }

    /**
     * Registers scale 1 with the given type and opens it.
     */
    private static ScaleActivity open(Content c, String type) {
        c.add("Scale", "id_scale", 1, "title", "Escala", "type", type);
        return Content.open(ScaleActivity.class, "SCALE_SELECTED", 1);
    }

    /**
     * Presses the screen's main button and returns the result screen it starts.
     */
    private static ScaleResultActivity next(Activity a) throws Exception {
        a.findViewById(R.id.calcualteButton).performClick();
        return follow(a, ScaleResultActivity.class);
    }

    private static void assertScore(Activity a, String score) {
        assertEquals(a.getString(R.string.punctuation) + " " + score, text(a, R.id.scaleResult));
    }

    /** Checked options and a typed number add up; unchecking takes a score off; the matching baremo shows. */
    @Test
    public void multioptionSumsCheckedAndTyped() throws Exception {
        Content c = Content.installed();
        // Four options score 2, 3, 10 and -9999, one row each.
        for (double s : new double[]{2, 3, 10, -9999}) {
            c.add("ScaleOption", "scale_id", 1, "option", "o" + s, "score", s);
        }
        c.add("ScaleBaremo", "scale_id", 1, "min", 0, "max", 6, "result", "<p>Leve</p>")
                .add("ScaleBaremo", "scale_id", 1, "min", 7, "max", 20, "result", "<p>Grave</p>");
        ScaleActivity scale = open(c, "multioption");
        assertEquals(scale.getString(R.string.calculate), text(scale, R.id.calcualteButton));
        // Rows 0 and 1 add 2 and 3; row 2 is clicked twice, so its 10 goes on and then off again.
        clickRow(scale, R.id.recyclerView, 0);
        clickRow(scale, R.id.recyclerView, 1);
        clickRow(scale, R.id.recyclerView, 2);
        clickRow(scale, R.id.recyclerView, 2);
        EditText value = (EditText) scale.findViewById(R.id.editTextValue);
        // The field must take focus before the typed value counts.
        assertTrue(value.requestFocus());
        value.setText("2");
        ScaleResultActivity result = next(scale);
        // 2 + 3 + the typed 2 = 7, shown as a double.
        assertScore(result, "7.0");
        // 7 falls in the 7 to 20 baremo, so that baremo's HTML is loaded between the CSS and JS
        // wrappers.
        assertEquals(Conf.CSS + "<p>Grave</p>" + Conf.JS,
                shadowOf((WebView) result.findViewById(R.id.scaleResultWebView)).getLastLoadDataWithBaseURL().data);
    }

    /** One answer per question, carried to the next question; reset starts again at question 1 from 0. */
    @Test
    public void uniqueAnswersCarryScoreAndReset() throws Exception {
        Content c = Content.installed();
        for (int q = 1; q <= 2; q++) {
            // Question q gets answers scoring q and 3q, so 1 and 3 for the first question and 2
            // and 6 for the second.
            c.add("ScaleQuestion", "scale_id", 1, "id_scale_question", q, "order_sort", q, "question", "P" + q)
                    .add("ScaleAnswer", "question_id", q, "score", q, "answer", "a")
                    .add("ScaleAnswer", "question_id", q, "score", 3 * q, "answer", "b");
        }
        ScaleActivity first = open(c, "questions_unique_answer");
        assertEquals("P1", text(first, R.id.scaleQuest));
        assertEquals(first.getString(R.string.next), text(first, R.id.calcualteButton));
        clickRow(first, R.id.recyclerView, 0);
        // Clicking row 1 after row 0 replaces the choice, as the next two checks show, leaving a
        // score of 3.
        clickRow(first, R.id.recyclerView, 1);
        assertFalse(checked(first, 0));
        assertTrue(checked(first, 1));
        first.findViewById(R.id.calcualteButton).performClick();
        ScaleActivity second = follow(first, ScaleActivity.class);
        assertEquals("P2", text(second, R.id.scaleQuest));
        // The last question's button reads calculate instead of next.
        assertEquals(first.getString(R.string.calculate), text(second, R.id.calcualteButton));
        clickRow(second, R.id.recyclerView, 0);
        ScaleResultActivity result = next(second);
        // 3 from the first question plus 2 from row 0 of the second gives 5.
        assertScore(result, "5.0");
        result.findViewById(R.id.calcualteButton).performClick();
        // peek leaves the intent queued, so follow can start it next.
        Intent reset = shadowOf(result).peekNextStartedActivity();
        assertEquals(0, reset.getIntExtra("SCALE_LAST_QUESTION", -1));
        // Reset restarts at question index 0 and carries no offset score, so the total begins
        // again from 0.
        assertFalse(reset.hasExtra("SCALE_OFFSET_SCORE"));
        ScaleActivity again = follow(result, ScaleActivity.class);
        assertEquals("P1", text(again, R.id.scaleQuest));
    }

    /** A multiple-answers question adds every checked answer. */
    @Test
    public void multipleAnswersAddUp() throws Exception {
        Content c = Content.installed()
                .add("ScaleQuestion", "scale_id", 1, "id_scale_question", 1, "order_sort", 1, "question", "P");
        // The answers score 1, 2 and 4.
        for (int s : new int[]{1, 2, 4}) {
            c.add("ScaleAnswer", "question_id", 1, "score", s, "answer", "a" + s);
        }
        ScaleActivity scale = open(c, "questions_multiple_answers");
        clickRow(scale, R.id.recyclerView, 0);
        clickRow(scale, R.id.recyclerView, 2);
        // Row 0 stays checked after row 2 is clicked, unlike the unique-answer case.
        assertTrue(checked(scale, 0));
        // 1 + 4 = 5.
        assertScore(next(scale), "5.0");
    }
}
