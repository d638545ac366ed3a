package priterex.com.urg;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import priterex.com.urg.app.Conf;
import priterex.com.urg.model.*;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test data and steps: a content database with one table per model, as the app has it after a
 * download, and the few moves a user makes on the screens.
 */
public class Content {

    static final Class<?>[] MODELS = {Chapter.class, Article.class, Calculator.class, Scale.class,
            ScaleOption.class, ScaleQuestion.class, ScaleAnswer.class, ScaleBaremo.class, Link.class,
            Algorithm.class, AlgorithmQuestion.class, AlgorithmAnswer.class};

    private final File file;

    /** An empty content database in the given file. */
    public Content(File file) {
        this.file = file;
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (Class<?> model : MODELS) {
            // Id matches the primary key column ActiveAndroid gives every table.
            StringBuilder sql = new StringBuilder("CREATE TABLE ")
                    .append(model.getAnnotation(Table.class).name()).append(" (Id INTEGER PRIMARY KEY");
            for (Field field : model.getFields()) {
                Column column = field.getAnnotation(Column.class);
                // String maps to TEXT, int to INTEGER, and any other type to REAL.
                String type = field.getType() == String.class ? "TEXT" : field.getType() == int.class ? "INTEGER" : "REAL";
                // Quoted so that names that are SQL keywords, such as "type", still work.
                sql.append(", \"").append(column.name()).append("\" ").append(type);
            }
            // CREATE TABLE fails if the table exists, so each file must start without these
            // tables.
            db.execSQL(sql.append(")").toString());
        }
        db.close();
    }

    /** An empty content database installed where the app reads it. */
    public static Content installed() {
        // The file the app opens under Conf.DB_NAME.
        return new Content(RuntimeEnvironment.getApplication().getDatabasePath(Conf.DB_NAME));
    }

    /** Adds a row: column names and values in turn. */
    public Content add(String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        // Taken in pairs: an odd count throws on the missing value.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            // Values go in as text; SQLite's type affinity turns "20" into 20 in an INTEGER
            // column.
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        // Opened and closed for each row, so every row is on disk before a screen reads the file.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.insertOrThrow(table, null, values);
        db.close();
        return this;
    }

    public static <T extends Activity> T open(Class<T> screen, Object... extrasNamesAndValues) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extrasNamesAndValues.length; i += 2) {
            // Values must be Integer; anything else fails the cast.
            intent.putExtra((String) extrasNamesAndValues[i], (Integer) extrasNamesAndValues[i + 1]);
        }
        // setup drives the screen through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the activity started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        // Removes the intent from the queue, so repeated calls return the started screens in
        // order.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started", next != null);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    public static void clickRow(Activity screen, int rowsId, int position) {
        // Lets the list lay out first; a row that is not laid out has no holder, and this throws.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) screen.findViewById(rowsId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Points Conf.SERVER_URL at a server that holds each request until the returned latch is
     * released, then answers it with the given JSON.
     */
    public static CountDownLatch holdRequests(String json) throws IOException {
        CountDownLatch release = new CountDownLatch(1);
        // Port 0 picks a free port; only loopback connections reach it.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread answering = new Thread(() -> {
            try {
                while (true) {
                    try (Socket request = server.accept()) {
                        BufferedReader head = new BufferedReader(new InputStreamReader(request.getInputStream()));
                        // Reads the request head up to the blank line and leaves the body unread.
                        // At the end of the stream readLine gives null, which stops the thread.
                        while (!head.readLine().isEmpty()) {
                        }
                        // One latch serves every request: once released, all later requests are
                        // answered at once.
                        release.await();
                        // Content-Length counts chars, which match the sent bytes only for ASCII
                        // JSON; Connection: close ends each exchange.
                        request.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n"
                                + "Content-Length: " + json.length() + "\r\nConnection: close\r\n\r\n" + json).getBytes());
                    }
                }
            } catch (Exception stopped) {
            }
        });
        // Daemon, so the blocked thread does not keep the test JVM alive.
        answering.setDaemon(true);
        answering.start();
        // Must run before the screen under test reads SERVER_URL.
        Conf.SERVER_URL = "http://127.0.0.1:" + server.getLocalPort();
        return release;
    }

    /** Runs the main looper for a second, long enough for a local server's answer to arrive. */
    public static void idleASecond() throws Exception {
        // About 50 rounds, 20 ms apart.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds, as callbacks from the network arrive. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds, then it fails with "timed out"; the condition is checked before each round.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
