package takephoto.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Shows a photo in the system image viewer.
 */
public class ImagePreviewHelper {
    private static final String TAG = "ImagePreviewHelper";

    /**
     * With addToGallery the photo is first copied into the MediaStore, so albums that watch it
     * (AlbumImgSelectActivity) list it.
     */
    public static void open(Activity activity, String path, boolean addToGallery) {
        File file = new File(path);
        if (addToGallery) {
            try {
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), path, file.getName(), null);
            } catch (FileNotFoundException e) {
                Log.e(TAG, "insertImage: " + e);
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(ImageSelectUtil.getProviderUri(activity, file), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no viewer: " + e);
        }
    }
}
