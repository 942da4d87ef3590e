package com.valtetor.dm78.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/** Java-serialized objects kept in files (e.g. the splash advert). */
public class SerializableUtils {
    private static final String TAG = "SerializableUtils";

    private SerializableUtils() {
    }

    /**
     * The file name in directory dirPath; the directory is created when missing. null when it
     * cannot be created.
     */
    public static File getSerializableFile(String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            TLog.e(TAG, "cannot create " + dirPath);
            return null;
        }
        return new File(dir, fileName);
    }

    /** The object serialized in file; null when it cannot be read. */
    public static Object readObject(File file) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            TLog.e(TAG, "readObject " + file + ": " + e.getMessage());
            return null;
        }
    }
}
