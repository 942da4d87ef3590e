package takephoto.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import takephoto.model.CompressConfig;
import takephoto.model.CropOptions;

/**
 * The settings the app's picker calls use: where a shot or cropped photo goes, how it is cropped
 * and how results are compressed.
 */
public class ImageSelectUtil {

    /**
     * A new file Uri under the app's cache directory (java.io.tmpdir on Android), a
     * different file for every call.
     */
    public static Uri getCaptureTarget() {
        File file = new File(System.getProperty("java.io.tmpdir"), "takephoto/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    /**
     * Square crop, 800 x 800 pixels.
     */
    public static CropOptions getCaptureOptions() {
        return new CropOptions(1, 1, 800, 800);
    }

    /**
     * Longest side 1200 pixels, about 100 KB.
     */
    public static CompressConfig getCompressConfig() {
        return new CompressConfig(1200, 100 * 1024);
    }

    /**
     * A content Uri other apps (camera, crop, viewer) can be granted, served by the FileProvider
     * declared in the manifest with the authority packageName + ".fileprovider".
     */
    public static Uri getProviderUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
