/*
 * Drives the calculator screen under Robolectric: each test registers a calculator row through
 * Content, opens the activity with that id in the CALCULATOR_SELECTED extra, then types into the
 * input views and reads the result views by id. The result recalculates as inputs change, with no
 * button press. Errors are reported as a toast, not an exception, so tests end by checking whether
 * a toast was shown.
 */
package priterex.com.urg.activities.calculator;

import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import priterex.com.urg.Content;
import priterex.com.urg.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {

    /**
     * Adds calculator 7, whose units map has one key per input plus "=" for the result unit, then
     * opens the screen on it; only the formula varies between callers.
     */
    private CalculatorActivity open(String formula) {
        Content.installed().add("Calculator", "id_calculator", 7, "title", "IMC", "formula", formula,
                "units", "{\"Peso Kg\":\"kg\",\"Talla\":\"m\",\"=\":\"kg/m2\"}");
        return Content.open(CalculatorActivity.class, "CALCULATOR_SELECTED", 7);
    }

    private String text(CalculatorActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** One input per variable, the result as typed, reset and the formula dialog. */
    @Test
    public void calculatesResetsAndShowsFormula() {
        CalculatorActivity a = open("Peso Kg/(Talla*Talla)");
        // This two-variable formula yields four children in the formula wrapper.
        assertEquals(4, ((ViewGroup) a.findViewById(R.id.formulawrapper)).getChildCount());
        // Before any input the result reads 0.00, with the unit taken from the "=" key.
        assertEquals("0.00 kg/m2", text(a, R.id.calculator_result) + " " + text(a, R.id.calculator_result_units));
        ((EditText) a.findViewById(R.id.calculator_var_1)).setText("70");
        ((EditText) a.findViewById(R.id.calculator_var_2)).setText("1.75");
        // 70 / (1.75 * 1.75) = 70 / 3.0625 = 22.857..., shown rounded to two decimals, so the
        // result updates as soon as the second field is set.
        assertEquals("22.86", text(a, R.id.calculator_result));
        ViewGroup bottom = (ViewGroup) a.findViewById(R.id.bottomWrapper);
        // Child 1 of the bottom bar is the reset control; child 2 opens the formula dialog.
        bottom.getChildAt(1).performClick();
        assertEquals("", text(a, R.id.calculator_var_1) + text(a, R.id.calculator_var_2));
        assertEquals("0.00", text(a, R.id.calculator_result));
        bottom.getChildAt(2).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup custom = (ViewGroup) d.findViewById(android.support.v7.appcompat.R.id.custom);
        // The dialog's custom view shows the formula with spaces put around each operator.
        assertEquals("Peso Kg / (Talla * Talla)", ((TextView) ((ViewGroup) custom.getChildAt(0)).getChildAt(0)).getText().toString());
        // No toast means no step above reached the calculator error path.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Eight inputs take the eight ids wherever the "=" key stands. */
    @Test
    public void eightInputsWithTheResultKeyFirst() {
        // The "=" key comes first in the units map, so this checks that input ids follow the
        // variables and not the key order.
        Content.installed().add("Calculator", "id_calculator", 8, "title", "Suma", "formula", "a+b+c+d+e+f+g+h",
                "units", "{\"=\":\"u\",\"a\":\"u\",\"b\":\"u\",\"c\":\"u\",\"d\":\"u\",\"e\":\"u\",\"f\":\"u\",\"g\":\"u\",\"h\":\"u\"}");
        CalculatorActivity a = Content.open(CalculatorActivity.class, "CALCULATOR_SELECTED", 8);
        int[] ids = {R.id.calculator_var_1, R.id.calculator_var_2, R.id.calculator_var_3, R.id.calculator_var_4,
                R.id.calculator_var_5, R.id.calculator_var_6, R.id.calculator_var_7, R.id.calculator_var_8};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(String.valueOf(i + 1));
        }
        // Inputs 1 through 8 add up to 36.
        assertEquals("36.00", text(a, R.id.calculator_result));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** A formula naming an unknown variable shows the error toast. */
    @Test
    public void unknownVariableShowsToast() {
        // "Altura" has no key in the units map, so opening the screen shows the error toast.
        CalculatorActivity a = open("Peso Kg/Altura");
        assertEquals(a.getString(R.string.error_unexpected_calculator), ShadowToast.getTextOfLatestToast());
    }
}
