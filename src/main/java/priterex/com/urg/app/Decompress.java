/*
 * Extracts every entry of the zip at zipFile under location, keeping the entry paths, in a single
 * pass over a ZipInputStream.
 */
package priterex.com.urg.app;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips every entry of a zip file into a folder, sub-folders included.
 */
public class Decompress {

    private final String TAG = "urg.decompress";

    private String zipFile;
    private String location;

    public Decompress(String zipFile, String location) {
        this.zipFile = zipFile;
        this.location = location;
    }

    public void unzip() {
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                // The entry name is resolved against location, so "css/a.css" lands in
                // location/css/a.css.
                File target = new File(location, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made here too, because a file entry may come before its
                // folder entry or have none.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int read;
                    // read returns -1 at the end of the current entry, so this loop copies exactly
                    // one file.
                    while ((read = zin.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            // An I/O error stops the extraction. It is only logged, files already written stay,
            // and the caller is not told.
            Log.e(TAG, "unzip: " + e.getMessage());
        }
    }
}
