/*
 * Hosts the login screen as a ViewPager of three fragments (register, phone login and ID login)
 * under a tab strip with matching titles. initContent wires keyboard assistance, builds the
 * fragments and the adapter, and then attaches listeners, because that last step reads the
 * lateinit fragment fields. One shared FocusListener lets every fragment swap the picture in
 * iv_bg. switchToPage lets callers jump to a tab, handing a phone number to the phone login
 * fragment.
 */
package com.valtetor.dm78.ui.login.view.activity

import android.os.Bundle
import android.view.View
import com.valtetor.dm78.ui.base2.TitleBarActivity
import com.valtetor.dm78.ui.adapter.FragmentDataAdapter
import com.valtetor.dm78.ui.base.fragment.BaseFragment
import com.valtetor.dm78.ui.login.view.LoginView
import com.valtetor.dm78.ui.login.view.form.NormalLoginFragment
import com.valtetor.dm78.ui.login.view.form.PhoneLoginFragment
import com.valtetor.dm78.ui.login.view.form.RegisterFragment
import com.valtetor.dm78.utils.SoftHideKeyBoardUtil
import com.yinghua.acg.R
import kotlinx.android.synthetic.main.activity_login_new.*
import java.util.ArrayList
import java.util.Arrays

class LoginNewActivity : TitleBarActivity(), LoginView {

    /**
     * True while iv_bg shows login_girl_dont_see, and false after focus is lost and login_girl_see
     * is shown; it stops repeated focus events from setting the same image again.
     */
    private var seePassword = false

    override fun usesCustomStatusBar(): Boolean = true

    /**
     * The order here fixes the page indexes: 0 is register, 1 is phone login and 2 is ID login,
     * matching tabTitles.
     */
    private val fragments:
        MutableList<BaseFragment> = ArrayList()

    private lateinit var mRegisterFragment:
        RegisterFragment
    private lateinit var mPhoneLoginFragment:
        PhoneLoginFragment
    private lateinit var mNormalLoginFragment:
        NormalLoginFragment

    private val tabTitles =
        arrayOf("注册", "手机号登录", "ID登录")

    private var pagerAdapter:
        FragmentDataAdapter? = null

    interface FocusListener {
        fun onSeeStateChanged(hasFocus: Boolean)
    }

    //键盘与布局监听事件关联
    private fun setupKeyboardAssist() {
        val needAssistViews = ArrayList<Int>().apply {
            add(R.id.tv_phone_input)
            add(R.id.phone_number)
            add(R.id.et_username)
            add(R.id.et_password)
            add(R.id.tv_vertify_code_input)
        }
        SoftHideKeyBoardUtil.assistActivity(this, vp_content, needAssistViews)
    }

    /** 初始化 Fragment 与 ViewPager */
    private fun initFragments() {
        mRegisterFragment    = RegisterFragment()
        mPhoneLoginFragment  = PhoneLoginFragment()
        mNormalLoginFragment = NormalLoginFragment()

        fragments.apply {
            add(mRegisterFragment)
            add(mPhoneLoginFragment)
            add(mNormalLoginFragment)
        }

        pagerAdapter = FragmentDataAdapter(supportFragmentManager).apply {
            setDataList(fragments)
            setTitles(Arrays.asList(*tabTitles))
        }
        vp_content.adapter = pagerAdapter
        pager_sliding_tab_strip.setUpWithViewPager(vp_content)
    }

    /** 绑定事件 */
    private fun bindFragmentListeners() {
        mPhoneLoginFragment.callback = object : PhoneLoginFragment.PhoneLoginCallback {
            override fun onConfirm() {
                // A confirm from the phone login fragment moves the pager back to index 0, the
                // register page.
                vp_content.currentItem = 0
            }
        }

        val commonFocusListener = object : FocusListener {
            override fun onSeeStateChanged(hasFocus: Boolean) {
                // For example, if focus is gained twice and then lost, the first event sets
                // dont_see and the flag, the second only keeps the flag, and the loss sets see and
                // clears the flag.
                if (!hasFocus) {
                    iv_bg.setImageResource(com.valtetor.dm78.R.mipmap.login_girl_see)
                    seePassword = false
                } else {
                    if (!seePassword) {
                        iv_bg.setImageResource(com.valtetor.dm78.R.mipmap.login_girl_dont_see)
                    }
                    seePassword = true
                }
            }
        }

        // All three fragments share one listener instance and so one flag; the register fragment
        // takes it through a setter and the other two through activityListener.
        mRegisterFragment.setFocusListener(commonFocusListener)
        mPhoneLoginFragment.activityListener = commonFocusListener
        mNormalLoginFragment.activityListener = commonFocusListener
    }


    override fun initContent() {
        setupKeyboardAssist()
        initFragments()
        bindFragmentListeners()
    }

    override fun onCreateContentView(savedInstanceState: Bundle?): View =
        layoutInflater.inflate(com.valtetor.dm78.R.layout.activity_login_new, null)

    override fun getPageName(): String =
        resources.getString(com.valtetor.dm78.R.string.login_page_name)

    /**
     * 切换标签页时携带的参数
     */
    class PageSwitchBean(val phoneNumber: Long? = null)
    /**
     * Positions below zero, or at or above vp_content.childCount, are ignored. For pos 1 the bean
     * goes to the phone login fragment before the page changes, so switchToPage(1,
     * PageSwitchBean(n)) fills in n and then shows that tab.
     */
    fun switchToPage(pos: Int, bean: PageSwitchBean) {
        if (pos < 0 || pos >= vp_content.childCount) return
        if (pos == 1) mPhoneLoginFragment.setPhoneNumber(bean)
        vp_content.currentItem = pos
    }

}
