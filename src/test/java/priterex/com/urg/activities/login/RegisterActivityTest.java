/*
 * Tests registration against a local AppServer that is started before each case and stopped after
 * it, with Conf.SERVER_URL pointed at it. register fills in the form, clicks the button found by
 * its text, and waits until an AlertDialog newer than the previous one appears. The server's
 * answer drives both that dialog and the stored preferences. Content.holdRequests keeps a request
 * waiting until its latch is released, which lets a test destroy the screen mid-request.
 */
package priterex.com.urg.activities.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.andreabaccega.widget.FormEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import priterex.com.urg.Content;
import priterex.com.urg.R;
import priterex.com.urg.activities.main.SubscriptionActivity;
import priterex.com.urg.app.Conf;
import standin.AppServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Created at field setup, so each test gets its own server rooted in the cache dir.
     */
    private final AppServer server = new AppServer(getApplication().getCacheDir());
    private RegisterActivity a;

    @Before
    public void start() {
        server.start();
        Conf.SERVER_URL = server.url();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void click(int text) {
        click(text, 600);
    }

    /**
     * Finds the control by its visible text, clicks the first match, then advances the main looper
     * by wait milliseconds so delayed work can run.
     */
    private void click(int text, int wait) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(wait));
    }

    private FormEditText field(int id, String text) {
        FormEditText field = (FormEditText) a.findViewById(id);
        field.setText(text);
        return field;
    }

    /** Fills the form and clicks Registrarse; returns the support dialog that answers. */
    private AlertDialog register(String email) throws Exception {
        a = Robolectric.setupActivity(RegisterActivity.class);
        field(R.id.email, email);
        field(R.id.password, "pw");
        field(R.id.repeatPassword, "pw");
        ((Spinner) a.findViewById(R.id.profession)).setSelection(2);
        // Saved so the wait below ends only on a dialog shown after this click.
        Object before = ShadowDialog.getLatestDialog();
        click(R.string.register);
        // The instanceof check lets a newer dialog of another type appear without ending the wait.
        Content.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void assertTitle(int title, AlertDialog dialog) {
        assertEquals(a.getString(title), text(dialog, R.id.alertTitle));
    }

    @Test
    public void userRegistersOnceAndGoesToThePaywall() throws Exception {
        AlertDialog dialog = register("ana@x.es");
        assertTitle(R.string.dialog_register_user_creation_ok_title, dialog);
        SharedPreferences prefs = a.getSharedPreferences("URG_PREFS", 0);
        // Spinner position 2 is stored as job 3.
        assertEquals(1, prefs.getInt("VERIFIED_USER_NEW", 0));
        assertEquals("ana@x.es", prefs.getString("USER_EMAIL", null));
        assertEquals(3, prefs.getInt("USER_JOB", 0));
        assertEquals(LocalDate.now().toString(), prefs.getString("USER_ACTIVATED_DATE", null));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // follow fails unless the positive button started the subscription screen.
        Content.follow(a, SubscriptionActivity.class);

        // A second registration with the same address gets the server's message in the dialog
        // body.
        assertEquals("El email ya está registrado", text(register("ana@x.es"), android.R.id.message));
    }

    @Test
    public void badInputSendsNothing() throws Exception {
        a = Robolectric.setupActivity(RegisterActivity.class);
        FormEditText email = field(R.id.email, "");
        click(R.string.register);
        // An empty email is rejected on the field itself.
        assertNotNull(email.getError());
        field(R.id.email, "ana@x.es");
        field(R.id.password, "pw");
        // The repeat differs from the password, so the form is not sent.
        FormEditText repeat = field(R.id.repeatPassword, "px");
        click(R.string.register);
        assertNotNull(repeat.getError());
        // If either bad attempt had reached the server, this address would already be taken and
        // the success title would not show.
        assertTitle(R.string.dialog_register_user_creation_ok_title, register("ana@x.es"));
    }

    /** Leaving before the delayed send, or while the request is pending, shows no dialog afterwards. */
    @Test
    public void leavingWhileRegisteringShowsNothing() throws Exception {
        // With 100 ms the screen is left before anything is shown; with 600 ms it is left after
        // the dialog captured below is up.
        for (int wait : new int[]{100, 600}) {
            // The next request waits on this latch and then gets the canned user answer.
            CountDownLatch answer = Content.holdRequests("{\"user\":{\"Id\":1}}");
            ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
            a = screen.get();
            field(R.id.email, "ana@x.es");
            field(R.id.password, "pw");
            field(R.id.repeatPassword, "pw");
            Object before = ShadowDialog.getLatestDialog();
            click(R.string.register, wait);
            Object shown = ShadowDialog.getLatestDialog();
            // The screen is torn down before the held answer is released.
            screen.pause().stop().destroy();
            answer.countDown();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
            Content.idleASecond();
            // No dialog appears after destruction: below 500 ms the latest is still the earlier
            // one, and otherwise it is the one seen before leaving.
            assertSame(wait < 500 ? before : shown, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void noServerShowsAnErrorAndConditionsOpen() throws Exception {
        // With no server listening, the request fails and the unspecified-error title shows.
        server.stop();
        assertTitle(R.string.dialog_register_user_creation_ko_unspecified_error, register("ana@x.es"));
        click(R.string.conditions);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The conditions link opens Conf.CONDITIONS_URL through a VIEW intent.
        assertEquals(Uri.parse(Conf.CONDITIONS_URL), view.getData());
    }
}
