/*
 * Covers the start-up version check. Each test serves a temporary folder holding a content
 * database and a "version" file, so publish changes what the server offers, and the real server
 * URL is put back afterwards. CheckVersionActivity asks for the version and compares it with
 * APP_LOCAL_VERSION_NEW in the preferences. It then shows a download or update dialog, or an error
 * with a retry, before starting MainActivity. Helpers wait for that new dialog or started
 * activity, and read chapter 1 from the installed database to tell which content is in place.
 */
package priterex.com.urg.activities.main;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.activeandroid.query.Select;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import priterex.com.urg.Content;
import priterex.com.urg.R;
import priterex.com.urg.app.Conf;
import priterex.com.urg.model.Chapter;
import standin.AppServer;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static priterex.com.urg.Content.open;
import static priterex.com.urg.Content.waitFor;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckVersionActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Read at construction, before serve changes it, so restore can reset it.
     */
    private final String realUrl = Conf.SERVER_URL;
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("URG_PREFS", 0);
    private AppServer server;
    private File folder;
    private CheckVersionActivity screen;

    @Before
    public void serve() throws Exception {
        folder = tmp.newFolder();
        server = new AppServer(folder);
        server.start();
        Conf.SERVER_URL = server.url();
    }

    @After
    public void restore() {
        server.stop();
        Conf.SERVER_URL = realUrl;
    }

    /**
     * Deletes any earlier database first, so the new one holds only chapter 1 with this title; the
     * version file holds just the number.
     */
    private void publish(int version, String title) throws Exception {
        new File(folder, Conf.DB_NAME).delete();
        new Content(new File(folder, Conf.DB_NAME)).add("Chapter", "id_chapter", 1, "title", title);
        Files.write(new File(folder, "version").toPath(), String.valueOf(version).getBytes());
    }

    /**
     * positive is the expected button label; later says whether the negative button must be
     * visible.
     */
    private AlertDialog dialog(String positive, boolean later) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        screen = open(CheckVersionActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(positive, dialog.getButton(BUTTON_POSITIVE).getText().toString());
        assertEquals(later, dialog.getButton(BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        return dialog;
    }

    private void toMain() throws Exception {
        // Waits for the intent without taking it, then takes it and checks it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private String title() {
        // Queries the installed database through ActiveAndroid's Select.
        return new Select().from(Chapter.class).where("id_chapter = ?", 1).<Chapter>executeSingle().title;
    }

    /** First run downloads the required content; a later version bump is offered and installed. */
    @Test
    public void downloadsContentAndPicksUpAVersionBump() throws Exception {
        publish(3, "Fármacos");
        // With nothing installed, the dialog offers only download, and the next check shows it
        // can't be dismissed.
        AlertDialog dialog = dialog("Descargar", false);
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(BUTTON_POSITIVE).performClick();
        toMain();
        assertEquals("Fármacos", title());
        assertEquals(3, prefs.getInt("APP_LOCAL_VERSION_NEW", 0));
        // Downloading also writes these assets under files/content, each one non-empty.
        for (String asset : new String[]{"css.css", "js.js", "font.otf", "jquery.js"}) {
            assertTrue(asset, new File(RuntimeEnvironment.getApplication().getFilesDir(), "content/" + asset).length() > 0);
        }

        publish(4, "Fármacos 2");
        // Version 4 is newer than the installed 3, so the update is offered along with a later
        // option.
        dialog = dialog("Actualizar", true);
        dialog.getButton(BUTTON_POSITIVE).performClick();
        toMain();
        assertEquals("Fármacos 2", title());
        assertEquals(4, prefs.getInt("APP_LOCAL_VERSION_NEW", 0));
    }

    /** An older installed version is offered the update; "later" keeps it and opens the main screen. */
    @Test
    public void laterKeepsTheInstalledContent() throws Exception {
        publish(2, "Nuevo");
        // Installs content and, on the next line, marks it as version 1, older than the published
        // 2.
        Content.installed().add("Chapter", "id_chapter", 1, "title", "Instalado");
        // commit writes synchronously, so the screen reads 1 when it opens.
        prefs.edit().putInt("APP_LOCAL_VERSION_NEW", 1).commit();
        dialog("Actualizar", true).getButton(BUTTON_NEGATIVE).performClick();
        toMain();
        assertEquals("Instalado", title());
        // Both the content and the stored version stay at 1.
        assertEquals(1, prefs.getInt("APP_LOCAL_VERSION_NEW", 0));
    }

    /** A server with no version to give shows the error; the retry asks again, then installs the version given. */
    @Test
    public void refusedVersionIsAskedAgainOnRetry() throws Exception {
        // Nothing is published yet, so the server has no version and the error text appears in the
        // spinner label.
        screen = open(CheckVersionActivity.class);
        String error = screen.getString(R.string.error_checking_version);
        waitFor(() -> error.equals(screen.spinnerText.getText().toString()));
        publish(3, "Fármacos");
        Dialog before = ShadowDialog.getLatestDialog();
        // The retry asks again and now finds version 3.
        screen.retryButton.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        toMain();
        assertEquals(3, prefs.getInt("APP_LOCAL_VERSION_NEW", 0));
    }

    /** Leaving while the version is asked shows no dialog when the answer comes. */
    @Test
    public void leavingWhileCheckingShowsNothing() throws Exception {
        // The held request answers with version 3 once the latch is released.
        CountDownLatch answer = Content.holdRequests("{\"version\":\"3\"}");
        Dialog before = ShadowDialog.getLatestDialog();
        // The activity is destroyed before the answer arrives.
        Robolectric.buildActivity(CheckVersionActivity.class).setup().pause().stop().destroy();
        answer.countDown();
        Content.idleASecond();
        // The latest dialog is still the one from before the screen opened.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** Without a server: nothing installed shows the error and a retry that fails again; a version installed opens the main screen. */
    @Test
    public void noServer() throws Exception {
        server.stop();
        screen = open(CheckVersionActivity.class);
        String error = screen.getString(R.string.error_checking_version);
        waitFor(() -> error.equals(screen.spinnerText.getText().toString()));
        assertEquals(View.VISIBLE, screen.retryButton.getVisibility());
        screen.retryButton.performClick();
        // The retry button hides at once while the new request runs.
        assertEquals(View.INVISIBLE, screen.retryButton.getVisibility());
        waitFor(() -> error.equals(screen.spinnerText.getText().toString()));
        // It shows again when the retry fails too.
        assertEquals(View.VISIBLE, screen.retryButton.getVisibility());

        // With version 1 installed, the failed check still leads to the main screen.
        prefs.edit().putInt("APP_LOCAL_VERSION_NEW", 1).commit();
        screen = open(CheckVersionActivity.class);
        toMain();
    }
}
