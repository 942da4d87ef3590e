package takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;

import takephoto.R;
import takephoto.app.TakePhoto;
import takephoto.model.InvokeParam;
import takephoto.model.TContextWrap;
import takephoto.model.TImage;
import takephoto.model.TResult;

/**
 * Runtime permissions of the TakePhoto calls: picking needs storage, shooting needs storage and
 * the camera. The other calls need none.
 */
public class PermissionManager {
    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED
    }

    /**
     * Request code of the permission requests made here.
     */
    public static final int PERMISSION_REQUEST_TAKE_PHOTO = 2000;

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String CAMERA = Manifest.permission.CAMERA;

    /**
     * Returns NOT_NEED for calls that need no permission and GRANTED when all are held. Otherwise
     * the missing ones are requested and WAIT is returned; the answer arrives in the activity's
     * onRequestPermissionsResult.
     */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        String name = method.getName();
        boolean needCamera = "onPickFromCaptureWithCrop".equals(name);
        boolean needStorage = needCamera || "onPickMultiple".equals(name) || "onPickFromGalleryWithCrop".equals(name);
        if (!needStorage) return TPermissionType.NOT_NEED;

        Activity activity = contextWrap.getActivity();
        ArrayList<String> missing = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(activity, STORAGE) != PackageManager.PERMISSION_GRANTED) {
            missing.add(STORAGE);
        }
        if (needCamera && ContextCompat.checkSelfPermission(activity, CAMERA) != PackageManager.PERMISSION_GRANTED) {
            missing.add(CAMERA);
        }
        if (missing.isEmpty()) return TPermissionType.GRANTED;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSION_REQUEST_TAKE_PHOTO);
        return TPermissionType.WAIT;
    }

    /**
     * GRANTED or DENIED for this class's request code, WAIT for any other request and for an
     * interrupted one, which Android answers with no results.
     */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_TAKE_PHOTO || grantResults.length == 0) return TPermissionType.WAIT;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return TPermissionType.DENIED;
        }
        return TPermissionType.GRANTED;
    }

    /**
     * GRANTED makes the held call again; DENIED reports a failure to the listener and shows a toast.
     */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (type == TPermissionType.GRANTED) {
            if (invokeParam == null) return;
            try {
                invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
            } catch (Exception e) {
                e.printStackTrace();
                listener.takeFail(TResult.of(new ArrayList<TImage>()), String.valueOf(e.getCause() != null ? e.getCause() : e));
            }
        } else if (type == TPermissionType.DENIED) {
            String tip = activity.getResources().getString(R.string.permission_camera);
            listener.takeFail(TResult.of(new ArrayList<TImage>()), tip);
            Toast.makeText(activity.getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
        }
    }
}
