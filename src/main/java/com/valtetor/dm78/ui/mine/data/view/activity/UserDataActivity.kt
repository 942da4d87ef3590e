/*
 * Hosts the user-data screen: it sets the title, hides the share icon, makes the back icon finish
 * the activity, and places a UserDataFragment in fr_content while keeping a reference to it.
 * Changing the avatar is a three-step path. showPhotoSelector asks for permissions and then shows
 * a list that opens the camera or the gallery, each with cropping. onTakeSuccess then passes the
 * chosen image's path to the fragment for upload.
 */
package com.valtetor.dm78.ui.mine.data.view.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base2.BaseTakePhotoActivity
import com.valtetor.dm78.ui.mine.data.view.userdata.UserDataFragment
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.PermissionPageUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.MaterialDialogUtils
import takephoto.util.ImageSelectUtil
import takephoto.model.TResult

class UserDataActivity : BaseTakePhotoActivity()
{


    /**
     * This is assigned only when initView creates the fragment, so a photo result that arrives
     * before initView reaches no fragment.
     */
    private var infoFragment: UserDataFragment? = null

    override fun getStatusBarColorRes(): Int?
    {
        return R.color.dm_color_yellow_title
    }

    override fun getLayoutId(): Int
    {
        return R.layout.activity_user_data
    }

    override fun onTakeSuccess(result: TResult)
    {
        super.onTakeSuccess(result)
        // Only the first image in the result is used; any further images are ignored.
        val newIconPath = result.images[0].originalPath
        TLog.d(tag, "TResult : ${result}newIconPath : $newIconPath")

        infoFragment?.uploadNewAvatar(newIconPath)
    }

    override fun initView()
    {
        super.initView()
        findViewById<TextView>(R.id.tv_title)
                ?.text = resources.getString(R.string.user_data)

        // INVISIBLE hides the icon but keeps its layout space, so the title and return icon do not
        // shift.
        findViewById<ImageView>(R.id.iv_share)
                .visibility = View.INVISIBLE

        findViewById<ImageView>(R.id.iv_return)?.setOnClickListener(BackClickListener)

        // commitAllowingStateLoss lets the fragment be placed even if the activity's state has
        // already been saved, at the cost of that change not being restored.
        supportFragmentManager.beginTransaction()
                .replace(
                        R.id.fr_content,
                        UserDataFragment().apply { infoFragment = this })
                .commitAllowingStateLoss()
    }

    /**
     * The picker dialog is shown only after permissions are granted; a refusal only shows a toast
     * and opens nothing.
     */
    fun showPhotoSelector()
    {
        PermissionPageUtils.requestTotalPermission(this, object :
                PermissionPageUtils.OnPermissionSuccessListener
        {
            override fun onGetPermissionFailed()
            {
                ToastUtil.showShortToast(getString(R.string.permission_get_failed))
            }

            override fun onGetPermissionSuccess()
            {
                MaterialDialogUtils.get().showSelectCameraList(
                        this@UserDataActivity,
                        resources.getString(R.string.select_pic),
                        dialogListener)
            }
        })
    }

    val dialogListener: MaterialDialog.ListCallback = object : MaterialDialog.ListCallback
    {
        override fun onSelection(dialog: MaterialDialog?, view: View?, i: Int, text: CharSequence?)
        {
            // The branches depend on the dialog's item order: index 0 captures with the camera,
            // index 1 picks from the gallery, and any other index does nothing. Both branches use
            // the same crop target and options.
            when (i)
            {
                0 ->
                {
                    getTakePhotoInstance().onPickFromCaptureWithCrop(ImageSelectUtil.getCaptureTarget(), ImageSelectUtil.getCaptureOptions())
                }
                1 ->
                {
                    getTakePhotoInstance().onPickFromGalleryWithCrop(ImageSelectUtil.getCaptureTarget(), ImageSelectUtil.getCaptureOptions())
                }
            }
        }
    }

    /**
     * This is a stateless singleton with no reference to the activity, so it ends the activity
     * through AppActivityManager.
     */
    private object BackClickListener : View.OnClickListener
    {
        override fun onClick(v: View?)
        {
            AppActivityManager.getAppManager().finishActivity()
        }
    }
}
