/*
 * Shows a four-page full-screen guide in a ViewPager, each page a GuideFragment built from one
 * drawable. The enter button does nothing until the last page is showing. On that page it writes
 * IS_SHOW_GUIDE, which AdverActivity checks to decide whether to send users here, and then moves
 * on to the main screen.
 */
package com.valtetor.dm78.ui.splash.view.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base2.BaseActivity
import com.valtetor.dm78.ui.splash.view.fragment.GuideFragment
import com.valtetor.dm78.ui.splash.view.pager.SplashPagerAdapter
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.DmSpUtils

class GuideActivity : BaseActivity(),
        View.OnClickListener {

    private var pagerAdapter: SplashPagerAdapter? = null


    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        return View.inflate(this, R.layout.activity_guide, null)
    }

    override fun initView() {
        // On API 19 and later this hides the status and navigation bars in sticky immersive mode;
        // the window fullscreen flag is also set below.
        setFullScreenFlags()
        val window = window
        val btnEnter = findViewById<TextView>(R.id.btn_enter)
        btnEnter.setOnClickListener(this)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val fragmentManager = supportFragmentManager
        pagerAdapter = SplashPagerAdapter(fragmentManager)

        val fragmentGroup = ArrayList<Fragment>()

        fragmentGroup.add(GuideFragment.newInstance(R.drawable.guide_0))
        fragmentGroup.add(GuideFragment.newInstance(R.drawable.guide_1))
        fragmentGroup.add(GuideFragment.newInstance(R.drawable.guide_2))
        fragmentGroup.add(GuideFragment.newInstance(R.drawable.guide_3))
        if (pagerAdapter != null) {
            pagerAdapter!!.setFragments(fragmentGroup)
        }
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        viewPager.currentItem = 0
        findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter
        // Setting the limit to the page count, 4, keeps every guide page alive instead of
        // recreating pages while swiping.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = pagerAdapter!!.count
    }
    protected fun setFullScreenFlags() {
        // API levels 12 to 18 get a plain systemUiVisibility value, 19 and up get the immersive
        // flags, and 11 and below are left unchanged.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            val v = this.window.decorView
            v.systemUiVisibility = View.GONE

        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            val decorView = window.decorView
            val uiOptions = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            decorView.systemUiVisibility = uiOptions
        }
    }

    override fun usesCustomStatusBar(): Boolean {
        return true
    }

    override fun getPageName(): String {
       return  resources.getString(R.string.guide_page_name)
    }

    override fun onClick(v: View) {
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        // With no adapter, count stays 0, so the check below compares against -1 and never passes.
        var count = 0
        if (pagerAdapter != null) {
            count = pagerAdapter!!.count
        }
        val pos = viewPager.currentItem
        // With four pages only position 3 passes, and taps on earlier pages are ignored.
        if (pos == count - 1) {
            // Any non-null value marks the guide as seen, because AdverActivity tests only for
            // null.
            DmSpUtils.getSp().putString(Constants.IS_SHOW_GUIDE, "0")
            DIntent.showMainActivity(this)
            AppActivityManager.getAppManager().finishActivity(this)
        }
    }
}
