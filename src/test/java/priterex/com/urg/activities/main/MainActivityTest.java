/*
 * Clicks each main-menu button in turn and checks which activity it starts.
 */
package priterex.com.urg.activities.main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import priterex.com.urg.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsSection() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Each pair holds a button id and the started class name after the shared activities
        // package.
        Object[][] pairs = {{R.id.btnIndex, "index.IndexActivity"}, {R.id.btnPharmaceuticals, "pharmaceuticals.PharmaceuticalsIndexActivity"},
                {R.id.btnCalculators, "calculator.CalculatorIndexActivity"}, {R.id.btnAlgorithms, "algorithm.AlgorithmIndexActivity"},
                {R.id.btnSearch, "search.SearchActivity"}};
        for (Object[] pair : pairs) {
            main.findViewById((Integer) pair[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // its own click.
            assertEquals("priterex.com.urg.activities." + pair[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
