/*
 * Binds a simpler title bar with title, back and share views. initView hides the share button,
 * makes back finish an activity through AppActivityManager, and then calls initContent, so
 * subclasses build their content after the views are bound.
 */
package com.valtetor.dm78.ui.base2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valtetor.dm78.utils.AppActivityManager
import com.yinghua.acg.R

abstract class TitleBarActivity : BaseActivity() {
    private var titleText: TextView? = null
    private var backButton: ImageView? = null
    private var shareButton: ImageView? = null
    override fun initView() {
        backButton = findViewById(R.id.iv_return)
        titleText = findViewById(R.id.tv_title)
        shareButton = findViewById(R.id.iv_share)
        // INVISIBLE keeps the button's space in the layout; subclasses can reveal it through
        // getShareButton.
        shareButton?.setVisibility(View.INVISIBLE)
        backButton?.setOnClickListener(TitleBackListener)
        initContent()
    }

    fun getTitleText(): TextView? {
        return titleText
    }

    fun getShareButton(): ImageView? {
        return shareButton
    }

    /**
     * 在此处初始化内容
     */
    abstract fun initContent()


    /**
     * 标题栏返回监听
     */
    internal object TitleBackListener : View.OnClickListener {
        override fun onClick(view: View) {
            AppActivityManager.getAppManager().finishActivity()
        }
    }
}
