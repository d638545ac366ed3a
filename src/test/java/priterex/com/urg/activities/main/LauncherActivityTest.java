/*
 * Checks that the launcher finishes at once and routes on the VERIFIED_USER_NEW preference: when
 * it is unset the launcher opens registration, and when it is 1 it opens the promotion check.
 */
package priterex.com.urg.activities.main;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import priterex.com.urg.activities.login.RegisterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * Builds and fully sets up the launcher, asserts it is finishing, and returns the activity it
     * started.
     */
    private Intent launch() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void newUserRegisters() {
        assertEquals(RegisterActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void registeredUserGoesToTheTrialCheck() {
        // commit stores the flag synchronously, before the launcher is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("URG_PREFS", Context.MODE_PRIVATE)
                .edit().putInt("VERIFIED_USER_NEW", 1).commit();
        assertEquals(CheckPromotionActivity.class.getName(), launch().getComponent().getClassName());
    }
}
