package priterex.com.urg.activities.main;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import priterex.com.urg.Content;
import priterex.com.urg.R;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static priterex.com.urg.activities.main.SubscriptionActivity.SUBSCRIPTION_SKU;
import static standin.BillingService.setSubscribedForTest;

@RunWith(RobolectricTestRunner.class)
public class PaywallTest {

    @After
    public void unsubscribe() {
        // The owned-subscription set in BillingService is static, so a test that marks a
        // subscription would otherwise leave it marked for every later test in the same process.
        setSubscribedForTest(SUBSCRIPTION_SKU, false);
    }

    /** Runs the trial check for a user activated on the given day. */
    private static Activity check(LocalDate activated) {
        // commit() writes at once rather than in the background, so the date is stored before the
        // activity below is created.
        getApplication().getSharedPreferences("URG_PREFS", 0).edit().putString("USER_ACTIVATED_DATE", activated.toString()).commit();
        Activity check = Robolectric.setupActivity(CheckPromotionActivity.class);
        // Whichever way it routes, the check screen is expected to finish itself and leave only
        // its target open.
        assertTrue(check.isFinishing());
        return check;
    }

    private static void passes(Activity from) throws Exception {
        assertTrue(from.isFinishing());
        assertEquals(CheckVersionActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trialRunsUntilItsDate() throws Exception {
        passes(check(LocalDate.now().plusDays(1)));
    }

    @Test
    public void unsubscribedUserStaysAtThePaywall() throws Exception {
        // With today's date the user is expected to be sent to the paywall, not passed on.
        Activity paywall = Content.follow(check(LocalDate.now()), SubscriptionActivity.class);
        assertFalse(paywall.isFinishing());
        assertEquals(paywall.getString(R.string.subscription_needed), ((TextView) paywall.findViewById(R.id.subscriptionText)).getText().toString());
        paywall.findViewById(R.id.subscribeButton).performClick();
        assertEquals("Pago no realizado: la suscripción no se ha comprado", ((TextView) paywall.findViewById(R.id.subscriptionResult)).getText().toString());
        // Nothing is started and the screen does not finish, so the user stays on the paywall.
        assertNull(shadowOf(paywall).getNextStartedActivity());
        assertFalse(paywall.isFinishing());
    }

    @Test
    public void subscribedUserPassesThePaywall() throws Exception {
        // The subscription is marked before the check runs, so the paywall finds it already owned
        // when it opens.
        setSubscribedForTest(SUBSCRIPTION_SKU, true);
        passes(Content.follow(check(LocalDate.now()), SubscriptionActivity.class));
    }
}
