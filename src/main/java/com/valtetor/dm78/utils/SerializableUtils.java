package com.valtetor.dm78.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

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

    /** Writes object to file; false when it cannot be written. */
    public static boolean writeObject(Serializable object, File file) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            TLog.e(TAG, "writeObject " + file + ": " + e.getMessage());
            return false;
        }
    }
}
