/*
 * Test screen built on the take-photo base activity. Tapping the camera button requests
 * permissions, and only on success shows a choice dialog whose items start a crop-enabled camera
 * capture or gallery pick through the inherited takePhoto. The base class then reports the result
 * to onTakeSuccess, which logs the first image's original path. Three further buttons switch the
 * shared gacha store domain state through the singleton domain listeners, and the return icon uses
 * BackClickListener.
 */
package com.valtetor.dm78.ui.mine.setting.about.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.afollestad.materialdialogs.MaterialDialog
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base2.BaseTakePhotoActivity
import com.valtetor.dm78.utils.PermissionPageUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.MaterialDialogUtils
import takephoto.util.ImageSelectUtil
import takephoto.model.TImage
import takephoto.model.TResult

class TestApp2Activity : BaseTakePhotoActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_test_app2
    }

    override fun initView() {
        // Called first so the base activity's own view setup runs before any listeners are
        // attached here.
        super.initView()

        findViewById<ImageView>(R.id.iv_return).setOnClickListener(BackClickListener)

        findViewById<Button>(R.id.btn_open_camera).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Permissions are requested on every tap; the picker dialog is shown only from the
                // success callback, so a denial ends with a toast instead.
                PermissionPageUtils.requestTotalPermission(this@TestApp2Activity,
                        object : PermissionPageUtils.OnPermissionSuccessListener {
                            override fun onGetPermissionSuccess() {
                                MaterialDialogUtils.get()
                                        .showSelectCameraList(this@TestApp2Activity,
                                                resources.getString(R.string.select_pic),
                                                object : MaterialDialog.ListCallback {
                                                    override fun onSelection(dialog: MaterialDialog?, itemView: View?, which: Int, text: CharSequence?) {
                                                        // which is the index of the tapped list item: 0
                                                        // starts a camera capture, 1 a gallery pick, and any
                                                        // other index does nothing. Both paths use the same
                                                        // target and options from ImageSelectUtil.
                                                        when (which) {

                                                            0 -> {
                                                                // takePhoto is nullable; if it is null the selection
                                                                // is silently ignored.
                                                                takePhoto?.onPickFromCaptureWithCrop(ImageSelectUtil.getCaptureTarget(),
                                                                        ImageSelectUtil.getCaptureOptions())
                                                            }

                                                            1 -> {
                                                                takePhoto?.onPickFromGalleryWithCrop(ImageSelectUtil.getCaptureTarget(),
                                                                        ImageSelectUtil.getCaptureOptions())
                                                            }

                                                        }
                                                    }
                                                }, CancelDialogListener)

                            }

                            override fun onGetPermissionFailed() {
                                ToastUtil.showShortToast(getString(R.string.permission_get_failed))
                            }
                        })
            }
        })

        findViewById<Button>(R.id.btn_switch_gacha_store_url_offline).setOnClickListener(OfflineDomainClickListener)

        findViewById<Button>(R.id.btn_switch_gacha_store_url_stage).setOnClickListener(StageDomainClickListener)

        findViewById<Button>(R.id.btn_switch_gacha_store_url_online).setOnClickListener(OnlineDomainClickListener)

    }


    override fun onTakeSuccess(result: TResult) {
        super.onTakeSuccess(result)
        /** takePhoto 成功回调  */
        val image: TImage = result.images[0]
        val imgOriginPath = image.originalPath
        // The path is only logged; nothing is displayed or stored here.
        TLog.d(tag, "TResult : " + result + "imgOriginPath : " + imgOriginPath)
    }
}
