/*
 * Turns off the shifting animation of a BottomNavigationView. It writes the menu view's private
 * mShiftingMode field through reflection, then resets each item.
 */
package priterex.com.urg.ui.bottom;

import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.Log;

import java.lang.reflect.Field;

public class BottomNavigationViewHelper {

    private static final String TAG = "urg.bottom.nav";

    /**
     * Turns the shift mode off, so every tab keeps its label and the same width.
     */
    public static void disableShiftMode(BottomNavigationView view) {
        // Assumes the menu view is the first child of the navigation view.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            // If the support library has no field of that name, the exception is logged and the
            // tabs keep shifting.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShiftingMode(false);
                // Setting the checked state again makes each item redraw under the new mode.
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e(TAG, "disableShiftMode: " + e.getMessage());
        }
    }
}
