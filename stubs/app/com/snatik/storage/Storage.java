// Stand-in for the snatik Storage library: small file and directory helpers on app storage.
package com.snatik.storage;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Storage {

    private final Context mContext;

    public Storage(Context context) {
        mContext = context;
    }

    public String getInternalFilesDirectory() {
        return mContext.getFilesDir().getAbsolutePath();
    }

    /**
     * An existing folder gives true here, whereas snatik's Storage logs a warning and gives false
     * for it.
     */
    public boolean createDirectory(String path) {
        File dir = new File(path);
        dir.mkdirs();
        return dir.isDirectory();
    }

    public boolean deleteDirectory(String path) {
        return deleteRecursively(new File(path));
    }

    public boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public boolean createFile(String path, byte[] content) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(content);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
}
