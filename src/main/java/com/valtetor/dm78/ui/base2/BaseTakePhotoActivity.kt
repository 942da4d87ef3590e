/*
 * Base activity that connects a screen to the TakePhoto library. getTakePhotoInstance lazily wraps
 * a TakePhotoImpl through TakePhotoInvocationHandler bound to this activity, and the lifecycle
 * overrides forward creation, activity results, saved state and permission results to it. invoke
 * remembers a request whose permission check must wait so handlePermissionsResult can resume it.
 * On success the picked images become compressed paths and matching TypeInfo entries before the
 * onTakeSuccess hook runs.
 */
package com.valtetor.dm78.ui.base2

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.TypeInfo
import com.valtetor.dm78.utils.TLog
import takephoto.app.TakePhoto
import takephoto.app.TakePhotoImpl
import takephoto.model.InvokeParam
import takephoto.model.TContextWrap
import takephoto.model.TResult
import takephoto.model.TakePhotoOptions
import takephoto.permission.InvokeListener
import takephoto.permission.PermissionManager
import takephoto.permission.TakePhotoInvocationHandler
import takephoto.util.SelectionStore

abstract class BaseTakePhotoActivity : BaseActivity(), TakePhoto.TakeResultListener, InvokeListener {


    /**
     * Set by getTakePhotoInstance; initView stores the same instance again.
     */
    var takePhoto: TakePhoto? = null
        private set
    private var invokeParam: InvokeParam? = null

    protected val gson = Gson()
    protected var typeInfos = ArrayList<TypeInfo>()
    protected var imagePaths = ArrayList<String>()


    /**
     * Runs before super so the library instance exists and restores its state before content is
     * built.
     */
    override fun onCreateContentView(bundle: Bundle?): View? {
        getTakePhotoInstance().onCreate(bundle)
        return super.onCreateContentView(bundle)
    }

    /**
     * A WAIT result stores the request so onRequestPermissionsResult can pass it back to the
     * library once the user answers.
     */
    override fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam
            .method)
        if (PermissionManager.TPermissionType.WAIT === type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    /**
     * Clearing first also empties the old list objects for anyone still holding them; both fields
     * then point to new lists.
     */
    override fun takeSuccess(result: TResult) {
        imagePaths.clear()
        typeInfos.clear()
        imagePaths = convertResult(result)
        typeInfos = buildTypeInfos(imagePaths)
        onTakeSuccess(result)
    }

    /**
     * Called after a successful pick, once imagePaths and typeInfos hold the new result.
     */
    open fun onTakeSuccess(result: TResult) {
    }

    override fun takeFail(result: TResult, msg: String) {
        Log.i(TAG, "takeFail:$msg")
    }

    /**
     * Keeps one compressed path per picked image, in the library's order.
     */
    fun convertResult(result: TResult): ArrayList<String> {
        val providerPicture = ArrayList<String>()
        for (image in result.images) {
            val compressedPath = image.compressPath
            TLog.d(tag, "compressedPath : " + compressedPath)
            providerPicture.add(compressedPath)
        }
        return providerPicture
    }

    /**
     * One TypeInfo per path, carrying the path in infor; an empty input gives an empty list.
     */
    fun buildTypeInfos(uploadImgOriginPathList: ArrayList<String>): ArrayList<TypeInfo> {
        val typeInfoArrayList = ArrayList<TypeInfo>()
        if (uploadImgOriginPathList.size > 0) {
            for (photoPath in uploadImgOriginPathList) {
                val typeInfo = TypeInfo()
                typeInfo.infor = photoPath
                typeInfoArrayList.add(typeInfo)
            }
        }
        return typeInfoArrayList
    }


    /**
     * Uses the library's own gallery and asks it to correct image orientation.
     */
    override fun initView() {
        val actionBtnBuilder = TakePhotoOptions.Builder()
        actionBtnBuilder.setWithOwnGallery(true)
        actionBtnBuilder.setCorrectImage(true)
        takePhoto = getTakePhotoInstance()
        takePhoto?.setTakePhotoOptions(actionBtnBuilder.create())
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            // Exceptions from the library are printed and swallowed, so a bad result never crashes
            // the activity.
            getTakePhotoInstance().onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        super<BaseActivity>.onDestroy()
        SelectionStore.clear()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super<BaseActivity>.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // invokeParam is null when no permission check had to wait.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Library state is written before super so it is part of the saved bundle.
        getTakePhotoInstance().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * 获取TakePhoto实例
     */
    fun getTakePhotoInstance(): TakePhoto {
        // Built once and reused, so every lifecycle call reaches the same wrapped instance.
        if (takePhoto == null) {
            takePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        return takePhoto!!
    }

    override fun takeCancel() {
        Log.i(TAG, resources.getString(R.string.msg_operation_canceled))
    }


    companion object {
        private val TAG = BaseTakePhotoActivity::class.java.name
    }
}
