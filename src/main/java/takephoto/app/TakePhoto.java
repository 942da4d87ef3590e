package takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import takephoto.model.CompressConfig;
import takephoto.model.CropOptions;
import takephoto.model.TResult;
import takephoto.model.TakePhotoOptions;

/**
 * Picks images from the album or the camera, optionally crops and compresses them, and reports
 * the result to a TakeResultListener. The host activity forwards its lifecycle calls and results.
 */
public interface TakePhoto {
    /**
     * Opens the app's own album to select up to limit images.
     */
    void onPickMultiple(int limit);

    /**
     * Picks one image from the gallery and crops it into outPutUri (a file Uri).
     */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /**
     * Shoots a photo with the camera and crops it into outPutUri (a file Uri).
     */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /**
     * Compresses every later result with config before it is reported. showCompressDialog shows a
     * progress dialog while compressing.
     */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void setTakePhotoOptions(TakePhotoOptions options);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
