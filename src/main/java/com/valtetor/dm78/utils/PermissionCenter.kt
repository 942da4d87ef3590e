/*
 * Wraps the AndPermission library behind one shared instance reached through
 * PermissionCenter.manager. Each applyPermission overload builds a request for an Activity,
 * Context or Fragment, sets the request code and permissions, adds a callback and rationale as its
 * parameters allow, and starts the request at once. Results come back through the library's
 * listeners. enablePermission only checks the current grants and never prompts.
 */
package com.valtetor.dm78.utils

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.PermissionListener
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RationaleListener

class PermissionCenter private constructor() {

    /**
     * The holder is initialized on the first read of manager, so the single instance is created
     * lazily through JVM class initialization.
     */
    private object Holder {
        internal var permissionCenter = PermissionCenter()
    }

    companion object {
        val manager: PermissionCenter
            get() = Holder.permissionCenter
    }

    /**
     * @param act 申请权限的上下文
     * @param permissions 申请的权限
     * @param useDialogRationale 是否使用Dialog作为提示
     */
    fun applyPermission(
        requestCode: Int,
        act: Activity,
        permissions: Array<String>,
        rationale: RationaleListener?,
        listener: PermissionListener?,
        useDialogRationale: Boolean) {

        // When useDialogRationale is true, the rationale passed in is ignored and the library's
        // own rationale dialog is shown instead. Otherwise the caller's rationale is used, even if
        // it is null.
        val request = if (useDialogRationale) {
                AndPermission.with(act)
                .requestCode(requestCode)
                .permission(*permissions)
                .callback(listener)
                .rationale(object : RationaleListener {
                    override fun showRequestPermissionRationale(requestCode: Int, request: Rationale?) {
                        AndPermission.rationaleDialog(act, request).show()
                    }
                })
            }else{
                AndPermission.with(act)
                    .requestCode(requestCode)
                    .permission(*permissions)
                    .callback(listener)
                    .rationale(rationale)
            }
        request.start()
    }

    fun applyPermission(requestCode: Int, act: Context, permissions: Array<String>, permissionListener: PermissionListener) {
        AndPermission.with(act)
            .requestCode(requestCode)
            .permission(*permissions)
            .callback(permissionListener)
            .start()
    }

    /**
     * No PermissionListener is attached in this Fragment overload, unlike the Activity and Context
     * overloads.
     */
    fun applyPermission(
        requestCode: Int,
        fragment: Fragment,
        permissions: Array<String>,
        rationale: RationaleListener?,
        useDialogRationale: Boolean) {

        val request = if (useDialogRationale) {
            AndPermission.with(fragment)
                .requestCode(requestCode)
                .permission(*permissions)
                .rationale(object : RationaleListener {
                    override fun showRequestPermissionRationale(requestCode: Int, request: Rationale?) {
                        AndPermission.rationaleDialog(fragment.context!!, request).show()
                    }
                })
        }else{
            // A null rationale is left off the builder instead of being passed in.
            if (rationale == null) AndPermission.with(fragment).requestCode(requestCode)
                .permission(*permissions) else AndPermission.with(fragment).requestCode(requestCode).permission(*permissions).rationale(rationale)
        }
        request.start()
    }

    //是否使能权限
    fun enablePermission(context: Context, permissions: Array<String>): Boolean {
        // Returns true only when every listed permission is already granted.
        return AndPermission.hasPermission(context, *permissions)
    }
}
