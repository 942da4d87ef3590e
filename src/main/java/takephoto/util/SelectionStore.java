package takephoto.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Paths of the images selected in the album, kept across its launches so they show as selected
 * again. The album's loader thread reads it while the UI thread changes it, hence the copy-on-write
 * list.
 */
public class SelectionStore {
    private static final List<String> paths = new CopyOnWriteArrayList<>();

    public static List<String> getPaths() {
        return paths;
    }

    public static void add(String path) {
        paths.add(path);
    }

    public static void remove(String path) {
        paths.remove(path);
    }

    public static void clear() {
        paths.clear();
    }
}
