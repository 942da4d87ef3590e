/*
 * Inflates a row of icons into itself and handles taps on the photo and at icons. The photo tap
 * needs mIsCanSeletImg true and mActivity set. It asks for permissions through PermissionPageUtils
 * and, on success, lets takePhoto compress and pick up to 9 images, or shows a toast on failure.
 * The at tap opens the user list through DIntent when the session score is enough, otherwise it
 * shows a toast. Set mActivity and takePhoto before any tap: with either one null, the photo tap
 * does nothing.
 */
package com.valtetor.dm78.widgets

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.valtetor.dm78.R
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.PermissionPageUtils
import com.valtetor.dm78.utils.ToastUtil

import takephoto.app.TakePhoto
import takephoto.util.ImageSelectUtil

/**=========================================================
 * 描述：帖子右上角
 * ========================================================
 */
class TopMoreLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    init {
        initView()
    }


    private fun initView() {
        val mContentView: View?
        if (isInEditMode) return
        // Attaching to this LinearLayout puts the layout's children inside it; in the layout
        // editor this is skipped and the view stays empty.
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_topmore, this, true)
        mContentView.findViewById<View>(R.id.iv_take_photo).setOnClickListener(this)
        // These ids come from a different R class. They must still exist in layout_topmore, or
        // findViewById returns null and setting the listener throws.
        mContentView.findViewById<View>(com.yinghua.acg.R.id.iv_at).setOnClickListener(this)
        mContentView.findViewById<View>(com.yinghua.acg.R.id.iv_add).setOnClickListener(this)

    }

    /**
     * 拍照
     */
    var takePhoto: TakePhoto? = null
    var mActivity: Activity? = null
    /**
     * True by default; false turns the photo tap into the ct_can_not_support_select_img toast.
     */
    var mIsCanSeletImg: Boolean = true
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_take_photo -> {
                if (mIsCanSeletImg) {
                    mActivity?.let {
                        PermissionPageUtils.requestTotalPermission(it, object : PermissionPageUtils.OnPermissionSuccessListener {
                            override fun onGetPermissionSuccess() {
                                // Compression is set up before onPickMultiple is called; both
                                // calls are skipped if takePhoto is null.
                                takePhoto?.onEnableCompress(ImageSelectUtil.getCompressConfig(), false)
                                // 9 is the most images a single pick may return.
                                takePhoto?.onPickMultiple(9)
                            }

                            override fun onGetPermissionFailed() {
                                ToastUtil.showShortToast(context.getString(R.string.permission_get_failed))
                            }
                        })
                    }
                } else
                    ToastUtil.showShortToast(resources.getString(R.string.ct_can_not_support_select_img))
            }
            com.yinghua.acg.R.id.iv_at -> {
                // The score check is read from the shared SessionCache instance on each tap.
                if (SessionCache.getInstance().isScoreEnough)
                    // mActivity is passed through as is, even when it is null.
                    DIntent.atUserList(mActivity)
                else
                    ToastUtil.showShortToast(resources.getString(R.string.no_at))
            }

        }

    }


}
