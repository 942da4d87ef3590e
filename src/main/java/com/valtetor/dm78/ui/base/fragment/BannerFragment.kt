/*
 * Starts and stops a banner's auto-play as the fragment is shown, hidden, paused or resumed, and
 * releases the banner when the fragment is destroyed. A subclass hands its banner over through
 * setBannerLayout, and every hook uses a null-safe call, so nothing happens until one is set. It
 * also keeps its own id-to-view cache, which is emptied when the view is destroyed.
 */
package com.valtetor.dm78.ui.base.fragment

import android.view.View
import com.valtetor.dm78.widgets.VpBannerLayout
import java.util.HashMap

abstract class BannerFragment : BaseLazyFragment() {
    private var bannerLayout: VpBannerLayout? = null

    protected fun setBannerLayout(value: VpBannerLayout?) {
        this.bannerLayout = value
    }

    override fun onDestroy() {
        super.onDestroy()
        bannerLayout?.releaseBanner()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (bannerLayout != null) {
            if (hidden) {
                bannerLayout?.stopAutoPlay()
            } else {
                bannerLayout?.startAutoPlay()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        bannerLayout?.stopAutoPlay()
    }

    override fun onResume() {
        super.onResume()
        // Auto-play restarts on resume only while the fragment is visible, so a hidden fragment
        // stays paused.
        if (isVisible) {
            bannerLayout?.startAutoPlay()
        }
    }

    override fun onVisibleLazyLoad() {
        super.onVisibleLazyLoad()
        bannerLayout?.startAutoPlay()
    }

    override fun onInvisible() {
        super.onInvisible()
        bannerLayout?.stopAutoPlay()
    }

    private val viewCache = HashMap<Int, View?>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        // A null entry, for an id that is absent or was looked up before the view existed, is
        // searched for again on every call.
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            viewCache[id] = view
        }
        return view
    }

}
