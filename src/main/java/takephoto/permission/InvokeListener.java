package takephoto.permission;

import takephoto.model.InvokeParam;

/**
 * Asked before every call on the TakePhoto proxy whether the call may go ahead.
 */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
