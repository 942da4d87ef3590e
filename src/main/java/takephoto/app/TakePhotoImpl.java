/*
 * Drives image picking through request codes. Each public entry records what it needs in fields
 * and starts another screen with startForResult; onActivityResult then continues by request code,
 * either cropping with crop or reporting through deliver. Gallery and camera picks go through
 * crop; album picks are cropped only when cropOptions is set, and then only the first image.
 * deliver can compress every image on a background thread and reports back on the UI thread.
 * Fields that must survive the host activity being recreated while another screen is open are
 * written in onSaveInstanceState and read back in onCreate.
 */
package takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import takephoto.bean.ImageBean;
import takephoto.model.CompressConfig;
import takephoto.model.CropOptions;
import takephoto.model.TImage;
import takephoto.model.TResult;
import takephoto.model.TakePhotoOptions;
import takephoto.util.ImageSelectUtil;

/**
 * TakePhoto on the platform's own screens: the app's album (AlbumImgSelectActivity) or the system
 * gallery, the camera (ACTION_IMAGE_CAPTURE) and the system crop screen. Files are passed to other
 * apps as FileProvider Uris. Compression re-encodes each image as JPEG on a worker thread.
 */
public class TakePhotoImpl implements TakePhoto {
    /**
     * The four request codes are distinct so onActivityResult can tell which step a result belongs
     * to; codes from other callers fall through to default.
     */
    private static final int RC_CROP = 1001;
    private static final int RC_PICK_FROM_CAPTURE_CROP = 1002;
    private static final int RC_PICK_FROM_GALLERY_CROP = 1006;
    private static final int RC_PICK_MULTIPLE = 1008;

    private static final String CROP_ACTION = "com.android.camera.action.CROP";

    private final Activity activity;
    private final TakeResultListener listener;
    private TakePhotoOptions takePhotoOptions;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;
    /**
     * Set by the ...WithCrop calls; null means the result is not cropped.
     */
    private CropOptions cropOptions;
    /**
     * Must be a file Uri, since crop and the RC_CROP branch read it through getPath as a file
     * path.
     */
    private Uri outPutUri;
    /**
     * File Uri of the camera's temporary output. It is kept because the camera's result intent is
     * not read for the image location.
     */
    private Uri tempUri;
    /**
     * Set only while compression runs with the dialog, and cleared on the UI thread when
     * compression ends.
     */
    private ProgressDialog compressDialog;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Nothing is restored on a fresh start, so the fields keep their defaults.
        if (savedInstanceState == null) return;
        takePhotoOptions = (TakePhotoOptions) savedInstanceState.getSerializable("takePhotoOptions");
        compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
        showCompressDialog = savedInstanceState.getBoolean("showCompressDialog");
        cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
        outPutUri = savedInstanceState.getParcelable("outPutUri");
        tempUri = savedInstanceState.getParcelable("tempUri");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("takePhotoOptions", takePhotoOptions);
        outState.putSerializable("compressConfig", compressConfig);
        outState.putBoolean("showCompressDialog", showCompressDialog);
        outState.putSerializable("cropOptions", cropOptions);
        outState.putParcelable("outPutUri", outPutUri);
        outState.putParcelable("tempUri", tempUri);
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.takePhotoOptions = options;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void onPickMultiple(int limit) {
        // Clears crop options left by an earlier crop call so the album result is reported as
        // picked rather than cropped.
        cropOptions = null;
        openAlbum(limit);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        // With the app's own album, limit 1 is used, and the RC_PICK_MULTIPLE branch crops the
        // single picked image because cropOptions is set.
        if (takePhotoOptions != null && takePhotoOptions.isWithOwnGallery()) {
            openAlbum(1);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startForResult(intent, RC_PICK_FROM_GALLERY_CROP);
        }
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        // The millisecond timestamp gives each capture its own file in the cache directory; mkdirs
        // creates the takephoto subfolder on first use.
        File temp = new File(activity.getCacheDir(), "takephoto/capture_" + System.currentTimeMillis() + ".jpg");
        temp.getParentFile().mkdirs();
        tempUri = Uri.fromFile(temp);
        // The camera app gets a provider Uri for the same file, while tempUri keeps the file form
        // for crop.
        Uri target = ImageSelectUtil.getProviderUri(activity, temp);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        // ClipData with the grant flags gives the camera app read and write access to the provider
        // Uri.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, target));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startForResult(intent, RC_PICK_FROM_CAPTURE_CROP);
    }

    /**
     * Results of request codes other than this class's are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RC_PICK_MULTIPLE:
                // A cancelled or empty album result is reported as a cancel, not as a failure.
                if (resultCode != Activity.RESULT_OK || data == null) {
                    listener.takeCancel();
                    return;
                }
                ArrayList<ImageBean> beans = data.getParcelableArrayListExtra("images");
                if (beans == null || beans.isEmpty()) {
                    listener.takeCancel();
                    return;
                }
                if (cropOptions != null) {
                    // Only the first picked image is cropped; any other picked images are dropped
                    // in this case.
                    crop(Uri.fromFile(new File(beans.get(0).path)));
                    return;
                }
                ArrayList<TImage> images = new ArrayList<>(beans.size());
                for (ImageBean bean : beans) {
                    images.add(TImage.of(bean.path));
                }
                deliver(TResult.of(images));
                break;
            case RC_PICK_FROM_GALLERY_CROP:
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    crop(data.getData());
                } else {
                    listener.takeCancel();
                }
                break;
            case RC_PICK_FROM_CAPTURE_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    // The result intent is not used here. The photo is in the file named by
                    // tempUri, which is restored from the bundle if the activity was recreated.
                    crop(tempUri);
                } else {
                    listener.takeCancel();
                }
                break;
            case RC_CROP:
                if (resultCode != Activity.RESULT_OK) {
                    listener.takeCancel();
                    return;
                }
                File cropped = new File(outPutUri.getPath());
                // length is 0 both for a missing file and for an empty one, so either case is
                // reported as a crop failure with an empty image list.
                if (cropped.length() > 0) {
                    deliver(TResult.of(TImage.of(cropped.getPath())));
                } else {
                    listener.takeFail(TResult.of(new ArrayList<TImage>()), "裁剪失败");
                }
                break;
            default:
                break;
        }
    }

    private void openAlbum(int limit) {
        Intent intent = new Intent(activity, AlbumImgSelectActivity.class);
        intent.putExtra("limit", limit);
        startForResult(intent, RC_PICK_MULTIPLE);
    }

    /**
     * A missing handler activity becomes takeFail with the exception text and an empty image list
     * instead of an exception thrown to the caller.
     */
    private void startForResult(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(new ArrayList<TImage>()), String.valueOf(e));
        }
    }

    /**
     * Crops source into outPutUri with the system crop screen. Where the device has none, the
     * image is copied into outPutUri uncropped.
     */
    private void crop(Uri source) {
        File outFile = new File(outPutUri.getPath());
        outFile.getParentFile().mkdirs();
        // File Uris from the camera and the album are shared through the provider; other schemes,
        // such as content Uris from the gallery, are passed as they are.
        Uri in = "file".equals(source.getScheme()) ? ImageSelectUtil.getProviderUri(activity, new File(source.getPath())) : source;
        Uri out = ImageSelectUtil.getProviderUri(activity, outFile);

        Intent intent = new Intent(CROP_ACTION);
        intent.setDataAndType(in, "image/*");
        intent.putExtra("crop", "true");
        // Aspect ratio and output size are sent only when both parts are positive, so 0 or a
        // negative value leaves that choice to the crop screen.
        if (cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
            intent.putExtra("aspectX", cropOptions.getAspectX());
            intent.putExtra("aspectY", cropOptions.getAspectY());
        }
        if (cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
            intent.putExtra("outputX", cropOptions.getOutputX());
            intent.putExtra("outputY", cropOptions.getOutputY());
        }
        intent.putExtra("scale", true);
        // return-data false asks for the image in the output file rather than as a bitmap in the
        // result intent, and the output file is what the RC_CROP branch reads.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, out));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // Starting the crop returns at once; its result arrives later under RC_CROP.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            startForResult(intent, RC_CROP);
            return;
        }
        try {
            copy(source, outFile);
            deliver(TResult.of(TImage.of(outFile.getPath())));
        } catch (IOException e) {
            listener.takeFail(TResult.of(new ArrayList<TImage>()), String.valueOf(e));
        }
    }

    private void copy(Uri source, File target) throws IOException {
        // The content resolver opens both file and content Uris, so this copy handles every source
        // that crop receives.
        InputStream input = activity.getContentResolver().openInputStream(source);
        if (input == null) throw new IOException("cannot open " + source);
        try {
            // The nested finally blocks close the output before the input, and they close the
            // input even if creating the output file throws.
            OutputStream output = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = input.read(buffer)) != -1) {
                    output.write(buffer, 0, n);
                }
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }
    }

    /**
     * Reports the result, after compressing it when compression is enabled.
     */
    private void deliver(final TResult result) {
        if (compressConfig == null) {
            listener.takeSuccess(result);
            return;
        }
        if (showCompressDialog) {
            // The dialog is indeterminate and not cancelable, so the user cannot dismiss it while
            // the worker runs.
            compressDialog = ProgressDialog.show(activity, null, "正在压缩照片...", true, false);
        }
        // The config and rotation flag are copied before the thread starts, so changes made in the
        // meantime do not affect this run.
        final CompressConfig config = compressConfig;
        final boolean correctImage = takePhotoOptions != null && takePhotoOptions.isCorrectImage();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                ArrayList<TImage> images = result.getImages();
                for (int i = 0; i < images.size(); i++) {
                    TImage image = images.get(i);
                    try {
                        // Each image passes its index so that files written in the same
                        // millisecond still get different names.
                        image.setCompressPath(compress(image.getOriginalPath(), config, correctImage, i));
                    } catch (IOException e) {
                        error = "图片压缩失败: " + e.getMessage();
                        // The first failure stops the loop. Images already done keep their
                        // compress path, and later ones are not compressed.
                        break;
                    }
                }
                final String msg = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (compressDialog != null) {
                            // The dialog is dismissed only while its activity still exists, but
                            // the field is cleared either way.
                            if (!activity.isDestroyed()) compressDialog.dismiss();
                            compressDialog = null;
                        }
                        // No listener call is made once the activity is finishing or destroyed.
                        if (activity.isFinishing() || activity.isDestroyed()) return;
                        if (msg == null) {
                            listener.takeSuccess(result);
                        } else {
                            listener.takeFail(result, msg);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Scales the image down so its longest side is at most maxPixel, applies the EXIF rotation
     * when correctImage is set, and lowers the JPEG quality in steps of 10 (down to 10) until the
     * file is at most maxSize bytes. Returns the path of the new file in the cache directory.
     */
    private String compress(String path, CompressConfig config, boolean correctImage, int index) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) throw new IOException("not an image: " + path);

        int longest = Math.max(options.outWidth, options.outHeight);
        int maxPixel = config.getMaxPixel();
        int sample = 1;
        // Doubles the sample size while the next halving still leaves at least maxPixel. Example:
        // with a longest side of 3000 and maxPixel 1000, sample becomes 2 because 3000/4 = 750 is
        // too small, so the bitmap decodes at about 1500.
        while (maxPixel > 0 && longest / (sample * 2) >= maxPixel) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) throw new IOException("cannot decode " + path);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Brings the size down exactly: in the example above, scale 1000/1500 makes the longest
        // side 1000. A maxPixel of 0 or less skips all resizing.
        if (maxPixel > 0 && Math.max(width, height) > maxPixel) {
            float scale = (float) maxPixel / Math.max(width, height);
            matrix.postScale(scale, scale);
        }
        if (correctImage) {
            int degrees = readRotation(path);
            if (degrees != 0) matrix.postRotate(degrees);
        }
        if (!matrix.isIdentity()) {
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            // createBitmap can return the same object, which must not be recycled while it is
            // still in use.
            if (transformed != bitmap) bitmap.recycle();
            bitmap = transformed;
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Starts at quality 90 and tries 80, 70, and so on down to 10, at most eight more
        // encodings. If the result is still larger than maxSize at 10, it is written anyway; a
        // maxSize of 0 or less keeps quality 90.
        while (config.getMaxSize() > 0 && bytes.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();

        // Compressed copies go to their own cache subfolder, and the original files are not
        // changed.
        File dir = new File(activity.getCacheDir(), "takephoto_compress");
        dir.mkdirs();
        File file = new File(dir, "compress_" + System.currentTimeMillis() + "_" + index + ".jpg");
        FileOutputStream output = new FileOutputStream(file);
        try {
            bytes.writeTo(output);
        } finally {
            output.close();
        }
        return file.getPath();
    }

    private static int readRotation(String path) {
        try {
            // Only the three plain rotation values map to degrees; mirrored orientations, missing
            // tags and read errors all give 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
