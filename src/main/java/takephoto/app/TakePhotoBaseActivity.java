/*
 * An activity base that routes its creation, state-saving, result and permission callbacks to a
 * lazily created TakePhoto and receives the outcomes as its TakeResultListener. The TakePhoto is
 * built by binding a TakePhotoImpl through TakePhotoInvocationHandler. invoke, the InvokeListener
 * method, checks the permission needed for the requested call. When the check reports WAIT, the
 * call is stored, and onRequestPermissionsResult later passes it to
 * PermissionManager.handlePermissionsResult together with the permission outcome.
 */
package takephoto.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import takephoto.R;
import takephoto.model.InvokeParam;
import takephoto.model.TContextWrap;
import takephoto.model.TResult;
import takephoto.permission.InvokeListener;
import takephoto.permission.PermissionManager;
import takephoto.permission.TakePhotoInvocationHandler;

/**
 * Base of the takephoto screens: owns a permission-checking TakePhoto, forwards the activity
 * callbacks to it and receives its results. Subclasses override takeSuccess and friends.
 */
public class TakePhotoBaseActivity extends AppCompatActivity implements TakePhoto.TakeResultListener, InvokeListener {
    private static final String TAG = TakePhotoBaseActivity.class.getName();
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the picking state saved in the bundle is restored before
        // the rest of creation runs, including subclass code after its super call.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * Created on first use and reused.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // This activity fills both roles: it is the activity the implementation starts screens
            // from and the listener that receives results.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // The call waits for onRequestPermissionsResult, which makes it again once granted.
        if (PermissionManager.TPermissionType.WAIT == type) {
            // Only one pending call is kept; a later WAIT before the permission answer replaces
            // it.
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i(TAG, "takeSuccess: " + result.getImage().getOriginalPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail: " + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, getResources().getString(R.string.msg_operation_canceled));
    }
}
