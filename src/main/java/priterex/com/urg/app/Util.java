/*
 * Static helpers: byte copies from an app asset or a file to a path, accent stripping used when
 * sorting text, and a modal progress spinner.
 */
package priterex.com.urg.app;

import android.app.ProgressDialog;
import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.Normalizer;

public class Util {

    public static void copyFromAssetsToStorage(Context context, String asset, String destPath) throws IOException {
        copy(context.getAssets().open(asset), destPath);
    }

    public static void copyFile(String from, String to) throws IOException {
        copy(new FileInputStream(from), to);
    }

    private static void copy(InputStream in, String destPath) throws IOException {
        // Taking in as a resource means the source stream is closed too, on success or failure.
        // The destination is created or overwritten.
        try (InputStream input = in; OutputStream output = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        }
    }

    /**
     * Removes the accents, e.g. "Fármacos" becomes "Farmacos".
     */
    public static String stripAccents(String text) {
        // NFD splits each accented letter into its base letter plus a combining mark, and \p{M}
        // drops the marks, so "ñ" becomes "n".
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    public static ProgressDialog getSpinner(Context context) {
        return getSpinner(context, null);
    }

    /**
     * The spinner is indeterminate and not cancelable, so back cannot dismiss it. It is returned
     * unshown, and the caller must show and dismiss it.
     */
    public static ProgressDialog getSpinner(Context context, String message) {
        ProgressDialog spinner = new ProgressDialog(context);
        spinner.setIndeterminate(true);
        spinner.setCancelable(false);
        spinner.setMessage(message);
        return spinner;
    }
}
