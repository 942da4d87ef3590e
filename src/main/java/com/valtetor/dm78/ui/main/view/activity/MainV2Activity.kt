/*
 * Hosts the main screen, where a bottom tab bar switches among four fragments held in one list and
 * shown or hidden in a single container, so each fragment is added once and afterwards only
 * toggled. initView builds that list and the titles, selects the default tab and wires the tab
 * listener; item 4 opens the store screen instead of selecting a tab. The bar's red point comes
 * from a heart object that showHeart caches as JSON in preferences and shouldShowRedPoint reads
 * back, so tab changes and onResume can recompute it without a request. onResume asks the
 * presenter for a fresh heart only when the cached one shows no point.
 */
package com.valtetor.dm78.ui.main.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.baidu.mobstat.StatService
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.api.ApiService
import com.valtetor.dm78.bean.Heart
import com.valtetor.dm78.bean.MessageModel
import com.valtetor.dm78.bean.RefreshCommunityCurFragData
import com.valtetor.dm78.common.rx.EventBus
import com.valtetor.dm78.ui.base.fragment.BaseFragment
import com.valtetor.dm78.ui.base2.BaseActivity
import com.valtetor.dm78.ui.community.view.tab.CommunityTabNewFragment
import com.valtetor.dm78.ui.home.fragment.HomeTabFragment
import com.valtetor.dm78.ui.info.view.fragment.InfoTabFragment
import com.valtetor.dm78.ui.main.advert.AdverPresenter
import com.valtetor.dm78.ui.mine.home.MineFragment
import com.valtetor.dm78.ui.mine.message.presenter.MessagePresenter
import com.valtetor.dm78.ui.mine.message.presenter.view.MessageView
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.DmSpUtils
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.PermissionCenter
import com.valtetor.dm78.utils.SPUtils
import com.valtetor.dm78.utils.SystemBarUtils
import com.valtetor.dm78.utils.UpdateUtils
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.constant.PermissionCode
import com.valtetor.dm78.widgets.BottomTabLayout
import kotlinx.android.synthetic.main.activity_main_v2.*

class MainV2Activity : BaseActivity(), MessageView {

    private var defaultTabIndex = 0
    // Changed only by the tab listener, for items 0 to 3; updateRedPoint hides the point while it
    // equals 3.
    private var currentTab = defaultTabIndex

    // Compared in onTabSelected to detect that tab 2 was selected again.
    private var lastTabIndex = 0  //上一次选中的 fragment

    // The visible fragment, which switchFragment hides before it shows the next one.
    private var currentFragment :Fragment ?= null//当前显示的 fragment

    private var savedState: Bundle? = null
    override fun onCreateContentView(savedInstanceState: Bundle?): View? {
        savedState = savedInstanceState
        return View.inflate(this, R.layout.activity_main_v2, null)
    }

    private var tabTitles: Array<String>? = null
    private var tabFragments: MutableList<BaseFragment>? = null
    private var messagePresenter: MessagePresenter? = null
    private var spUtils: SPUtils? = null
    private var gson = Gson()
    private lateinit var mFragmentTabMine: MineFragment

    @SuppressLint("WrongConstant")
    private fun onTabSelected(index: Int) {
        // An index outside the list switches nothing, but the red point and lastTabIndex are still
        // updated.
        if (index in 0 until (tabFragments?.size ?: 0)){
            switchFragment(tabFragments?.get(index))
        }
        SystemBarUtils.setStatusBarFontColor(getImmersionBar(), true)
        // Entering tab 3 hides the point at once; the recomputation below keeps it hidden because
        // currentTab is already 3 when this comes from the listener.
        if (index == 3) {
            bottom_tab_layout.setRemindRedPointVisible(false)
        } else if (index == 2) {

            // Only a repeated selection of tab 2 sends the refresh event; the first selection just
            // switches fragments.
            if (lastTabIndex == index) {
                EventBus.getInstance().sendEvent(RefreshCommunityCurFragData(false))
            }
        }
        val showRedPoint = shouldShowRedPoint()
        updateRedPoint(showRedPoint)
        lastTabIndex = index
    }

    // The mask, circle, background and text of the store guide are toggled together so they appear
    // and vanish as one.
    private fun setStoreGuideVisible(visible: Boolean) {
        setVisible(view_dig_store_circle, visible)
            .setVisible(view_store_gray_mask, visible)
            .setVisible(view_store_tips_bg, visible)
            .setVisible(tv_store_tips, visible)
    }

    private fun showStoreTipIfNeeded() {
        // The guide shows only while the key is absent, and the key is written right after showing
        // it, so it appears at most once even if the user never taps it.
        if (DmSpUtils.getSp().getString(Constants.IS_SHOW_STORE_TIP, null) == null) {
            setStoreGuideVisible(true)
            findViewById<View>(R.id.view_store_gray_mask).setOnClickListener {
                setStoreGuideVisible(false)
            }
            findViewById<View>(R.id.view_dig_store_circle).setOnClickListener {
                setStoreGuideVisible(false)
            }
            // Tapping the centre both dismisses the guide and opens the store.
            findViewById<View>(R.id.view_store_center).setOnClickListener {
                setStoreGuideVisible(false)
                DIntent.showStoreActivity(this)
            }
            DmSpUtils.getSp().putString(Constants.IS_SHOW_STORE_TIP, "0")
        }
    }

    override fun initView() {
        UpdateUtils.INSTANCE.checkUpgrade()
        StatService.setAppChannel(this, Utils.getChannel(this), true)

        PermissionCenter.manager.applyPermission(
            PermissionCode.WRITE_EXTERNAL_STORAGE,
            this, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), null, null, true
        )
        spUtils = DmSpUtils.getSp()
        // The order of adds fixes the indices 0 to 3 that onTabSelected, tabTitles and the bottom
        // bar share; the fourth fragment is also kept in mFragmentTabMine.
        tabFragments = @Suppress("UNCHECKED_CAST")
        object : ArrayList<BaseFragment>() {
            init {
                add(HomeTabFragment())
                add(InfoTabFragment())
                add(CommunityTabNewFragment())
                add(MineFragment().also {
                    mFragmentTabMine = it
                })
            }

        }
        tabTitles = arrayOf(
            getString(R.string.tab_index),
            getString(R.string.tab_info),
            getString(R.string.tab_community),
            getString(R.string.tab_find)
        )

        // Shows fragment 0 before any listener exists, so the first screen does not depend on a
        // click.
        onTabSelected(defaultTabIndex)
        bottom_tab_layout.setCurSelectItem(defaultTabIndex)
        bottom_tab_layout.mOnTabClickListener = object :
            BottomTabLayout.OnBottomTabCLickListener {
            override fun onTabClick(currentItem: Int) {
                // Items 0 to 3 become the current tab; any other value except 4 leaves currentTab
                // as it was and reselects that tab.
                when (currentItem) {
                    0 -> {
                        currentTab = currentItem
                    }
                    1 -> {
                        currentTab = currentItem
                    }
                    2 -> {
                        currentTab = currentItem
                    }
                    3 -> {
                        currentTab = currentItem
                    }
                    4 -> {
                        // Returns before onTabSelected, so the visible fragment and currentTab
                        // stay unchanged while the store opens.
                        DIntent.showStoreActivity(this@MainV2Activity)
                        return
                    }
                }
                onTabSelected(currentTab)

            }

        }
        messagePresenter = MessagePresenter(this)
        AdverPresenter().fetchStoreUserInfo(this)
        SystemBarUtils.setStatusBarFontColor(getImmersionBar(), true)
        showStoreTipIfNeeded()


    }

    override fun getPageName(): String {
        return resources.getString(R.string.main_page_name)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (null != tabFragments) {
            // Drops the references to the tab fragments when the activity goes away.
            tabFragments?.clear()
            tabFragments = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // super is not called, so no instance state is saved
    }

    override fun onResume() {
        super.onResume()
        val hasRedPoint = shouldShowRedPoint()
        updateRedPoint(hasRedPoint)

        if (!hasRedPoint) {
            messagePresenter?.loadHeart()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onStateNotSaved() {
    }

    override fun showMessage(messageModel: MessageModel) {}

    override fun showHeart(heart: Heart) {
        // Caching the heart lets shouldShowRedPoint answer later without waiting for another load.
        spUtils?.putString(Constants.HEART, Gson().toJson(heart))
        // judgeHeart yields a count; for example 0 gives no point unless debug test mode is on,
        // while 2 gives one.
        val heartRedPoint = JudgeUtils.judgeHeart(heart) > 0
        val hasRedPoint = ApiService.isDebugTestMode || heartRedPoint
        updateRedPoint(hasRedPoint)
    }

    fun updateRedPoint(hasRedPoint: Boolean) {
        // Both conditions must hold: with a pending point on tab 3 the point stays hidden, and on
        // tab 1 it shows.
        bottom_tab_layout.setRemindRedPointVisible(hasRedPoint && currentTab != 3)
    }

    // Reads the heart cached by showHeart. A null or empty cache counts as no red point. The
    // debug test mode (ApiService.isDebugTestMode) forces true either way.
    fun shouldShowRedPoint(): Boolean {
        val heartJson = spUtils?.getString(Constants.HEART)
        var heartRedPoint = heartJson?.let {
            if (!TextUtils.isEmpty(it)) {
                JudgeUtils.judgeHeart(gson.fromJson(it, Heart::class.java)) > 0
            } else {
                false
            }
        } ?: false
        heartRedPoint = (ApiService.isDebugTestMode || heartRedPoint)
        return heartRedPoint
    }

    override fun usesCustomStatusBar(): Boolean {
        return true
    }

    /**
     * 切换显示fragment
     */
    private fun switchFragment(fragment: Fragment?) {
        fragment?.let {
            // Selecting the fragment already shown returns early with no transaction.
            if (it == currentFragment) {
                return
            }
            val transaction = supportFragmentManager.beginTransaction()
            if (currentFragment != null) {
                transaction.hide(currentFragment!!)
            }
            // The first display adds the fragment to fl_content; later displays only show it, so
            // hidden fragments keep their views and state.
            if (!it.isAdded) { // 先判断是否被add过
                transaction.add(R.id.fl_content, it).commit()
            } else {
                transaction.show(it).commit()
            }
            // commit only schedules the transaction, so this field changes before the fragment
            // manager actually applies it.
            currentFragment = it
        }
    }

}
