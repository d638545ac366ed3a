/*
 * Checks the calculator index, which merges scales and calculators into one list sorted by title
 * with accents ignored, plus a letter strip at the right edge that scrolls the list. The main
 * looper is idled after the touch so queued work runs before positions are read. Rows are then
 * clicked through Content and the started intent is inspected.
 */
package priterex.com.urg.activities.calculator;

import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import priterex.com.urg.Content;
import priterex.com.urg.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalculatorIndexActivityTest {

    /** One accent-blind list of calculators and scales; the letter bar jumps; rows open their screen. */
    @Test
    public void listsJumpsAndOpens() throws Exception {
        Content c = Content.installed().add("Scale", "id_scale", 1, "title", "Killip")
                .add("Scale", "id_scale", 2, "title", "Índice de Barthel").add("Scale", "id_scale", 3, "title", "Glasgow")
                .add("Calculator", "id_calculator", 4, "title", "IMC").add("Calculator", "id_calculator", 5, "title", "IMC");
        // Adds "Apgar 10" to "Apgar 24" as scales (15 rows) and "Peso ideal 25" to "Peso ideal 39"
        // as calculators (15 rows).
        for (int i = 10; i < 40; i++) {
            c.add(i < 25 ? "Scale" : "Calculator", i < 25 ? "id_scale" : "id_calculator", i, "title", (i < 25 ? "Apgar " : "Peso ideal ") + i);
        }
        CalculatorIndexActivity index = Content.open(CalculatorIndexActivity.class);
        RecyclerView list = (RecyclerView) index.findViewById(R.id.recyclerView);
        // 35 rows are added but 34 are expected; the rows checked below list "IMC" only once.
        assertEquals(34, list.getAdapter().getItemCount());
        // x lies 15dp in from the right edge, on the letter strip.
        float dp = index.getResources().getDisplayMetrics().density, x = list.getWidth() - 15 * dp;
        // The titles start with five letters, A, G, I, K and P. With 5dp trimmed at the top and
        // bottom, 1.5 bands down is the middle of the second band, which is G.
        float y = 5 * dp + (list.getHeight() - 10 * dp) / 5 * 1.5f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Rows 0 to 14 are the Apgar scales, so the first G row, Glasgow, is at 15.
        assertEquals(15, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // "Índice" sorts as I, between IMC and Killip.
        String[] rows = {"Glasgow", "IMC", "Índice de Barthel", "Killip", "Peso ideal 25"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], ((TextView) list.findViewHolderForAdapterPosition(15 + i).itemView.findViewById(R.id.itemText)).getText().toString());
        }
        Content.clickRow(index, R.id.recyclerView, 18);
        // Row 18 is Killip, the scale with id 1, so a scale screen is started.
        assertEquals(1, shadowOf(index).getNextStartedActivity().getIntExtra("SCALE_SELECTED", 0));
        Content.clickRow(index, R.id.recyclerView, 19);
        // Row 19 is the first "Peso ideal" calculator, id 25.
        assertEquals(25, Content.follow(index, CalculatorActivity.class).getIntent().getIntExtra("CALCULATOR_SELECTED", 0));
    }
}
