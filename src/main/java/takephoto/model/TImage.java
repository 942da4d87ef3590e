package takephoto.model;

import java.io.Serializable;

/**
 * A picked or shot image: the path of the file the user chose (or the crop output) and, once
 * compression has run, the path of the compressed copy. compressPath stays null when no
 * compression is enabled.
 */
public class TImage implements Serializable {
    private String originalPath;
    private String compressPath;

    public static TImage of(String originalPath) {
        return new TImage(originalPath);
    }

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
