package takephoto.model;

import java.io.Serializable;

/**
 * Compression limits: maxPixel is the longest side in pixels, maxSize the file size in bytes the
 * JPEG quality is lowered towards.
 */
public class CompressConfig implements Serializable {
    private int maxPixel;
    private int maxSize;

    public CompressConfig(int maxPixel, int maxSize) {
        this.maxPixel = maxPixel;
        this.maxSize = maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public int getMaxSize() {
        return maxSize;
    }
}
