/*
 * Shows the home page's recommended feed. notifyLazyLoad wires the banner, the refresh layout and
 * the recycler view, subscribes to refresh events and only then creates the presenter. Becoming
 * visible, pull-to-refresh, the bus event and an empty list on resume all call onRefreshing, which
 * asks the presenter to load. The presenter answers through showRecommend or the error callbacks,
 * and each of these stops the refresh spinner. Views are looked up through findCachedView; its
 * cache is cleared in onDestroyView, and the bus subscription is released in onDestroy.
 */
package com.valtetor.dm78.ui.home.fragment

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.LabelEntity
import com.valtetor.dm78.bean.RecommendEntity3
import com.valtetor.dm78.bean.RecommendFragRefreshBean
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.SwitchNewFragBean
import com.valtetor.dm78.bean.SwitchTestFragBean
import com.valtetor.dm78.bean.SwitchTieFragBean
import com.valtetor.dm78.common.rx.EventBus
import com.valtetor.dm78.ui.base.fragment.BannerFragment
import com.valtetor.dm78.ui.home.contract.RecommendView
import com.valtetor.dm78.ui.home.RecommendPresenter
import com.valtetor.dm78.ui.home.adapter.RecommendAdapter
import com.valtetor.dm78.ui.home.adapter.RecyclerEdgeHelper
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.decoration.GridItemDecoration
import com.valtetor.dm78.widgets.EasyRefreshLayout
import com.valtetor.dm78.widgets.FragRecomHeaderView
import com.valtetor.dm78.widgets.PullableRecyclerView
import com.valtetor.dm78.widgets.RecyTargetScrollView
import com.valtetor.dm78.widgets.VpBannerLayout
import com.valtetor.dm78.widgets.refresh.RefreshEventListener
import rx.Subscription
import rx.functions.Action1
import java.util.ArrayList
import java.util.HashMap

/**
 * 首页-精选
 */
class RecommendFragment : BannerFragment(), RecommendView, RefreshEventListener {

    /**
     * These two views are only read in setupRecyclerView, so the setters must be called before
     * notifyLazyLoad, or null is passed on.
     */
    private var scrollTargetView: View? = null
    private var colorTargetView: View? = null
    private var recommendPresenter: RecommendPresenter? = null
    private var headerView: FragRecomHeaderView? = null
    /**
     * The last response shown, kept so that an identical refresh result can be ignored.
     */
    private var recommendData: RecommendEntity3? = null
    private var adapter: RecommendAdapter? = null
    private var refreshSubscription: Subscription? = null
    fun setTargetParentToChangeColorView(view: View) {
        colorTargetView = view
    }

    fun setTargetParentToScrollView(targetView: View) {
        scrollTargetView=targetView
    }

    override fun notifyLazyLoad() {
        super.notifyLazyLoad()
        val bannerLayout = rootView?.findViewById<VpBannerLayout>(com.yinghua.acg.R.id.banner_head)
        setBannerLayout(bannerLayout)
        setupRefreshLayout()
        setupRecyclerView()
        // The event triggers a reload only while the fragment is visible. The subscription is kept
        // so that onDestroy can unsubscribe.
        refreshSubscription = EventBus.getInstance().getEvent<RecommendFragRefreshBean>(RecommendFragRefreshBean::class.java)
                .subscribe(object : Action1<RecommendFragRefreshBean> {
                    override fun call(bean: RecommendFragRefreshBean) {
                        if (isVisible())
                            onRefreshing()
                    }
                })
        // The presenter is created last, so a refresh requested before this point does nothing
        // because of the safe call in onRefreshing.
        recommendPresenter = RecommendPresenter(this)
    }

    override fun onVisibleLazyLoad() {
        super.onVisibleLazyLoad()
        initStatusBar()
        showLoading()
        onRefreshing()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            initStatusBar()
        }
    }

    override fun onResume() {
        super.onResume()
        // This reloads only when the adapter exists and holds no items. If the adapter is null,
        // the comparison is null == 0, which is false, so nothing is requested.
        if (isVisible() && adapter?.getData()?.size == 0) {
            TLog.d(className, "FragmentRecommend  onResume  data?.size == 0 onRefreshing")
            onRefreshing()
        }
    }

    override fun onRefreshData() {
        super.onRefreshData()
        onRefreshing()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun showError(msg: String?) {
        // allComplete ends the pull-to-refresh animation so a failed request doesn't leave it
        // spinning.
        super.showError(msg)
        (findCachedView(R.id.easylayout) as EasyRefreshLayout).allComplete()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recommend
    }

    /**
     * 调用请求： 首页-精选
     */
    override fun onRefreshing() {
        recommendPresenter?.loadRecommendList()
    }

    override fun onLoadMore() {
        (findCachedView(R.id.easylayout) as EasyRefreshLayout).allComplete()
    }

    override fun onNetFailed(result: ResultResponse) {
        super.onNetFailed(result)
        (findCachedView(R.id.easylayout) as EasyRefreshLayout).allComplete()
    }

    override fun showRecommend(data: RecommendEntity3?) {
        hideLoading()
        (findCachedView(R.id.easylayout) as EasyRefreshLayout).allComplete()
        if (data == null) {
            return
        }
        if (null == data?.data) {
            return
        }
        // Once a response is stored, a new one whose data equals the stored data is ignored, so an
        // unchanged refresh keeps the current list.
        if (recommendData != null) {
            val oldRecyclerViewList = recommendData?.data
            if (oldRecyclerViewList == null || oldRecyclerViewList == data.data) {
                return
            }
        }
        TLog.d(className, "FragmentRecommend  onRequestRecommendDataSuccess  adapter.setNewData")
        val adapter: RecommendAdapter? = this.adapter
        var list: ArrayList<MultiItemEntity>? = null
        val presenter = recommendPresenter
        if (presenter != null) {
            // The presenter flattens the response into the adapter's multi-type items. The banner
            // part goes to the header view separately.
            list = presenter.buildRecommendList(data?.data)
        }
        adapter?.setNewData(list)
        headerView?.setData(data.data?.banner)
        recommendData = data
    }

    private fun setupRefreshLayout() {
        (findCachedView(R.id.easylayout) as EasyRefreshLayout).apply {
            setRefreshEventListener(this@RecommendFragment)
            setEnableLoadMore(false)
        }

    }

    private fun setupRecyclerView() {
        adapter = RecommendAdapter()
        (findCachedView(R.id.recy_data) as PullableRecyclerView).setAdapter(adapter)

        // This is a two-column vertical grid. Each item takes 1 span (half a row) unless
        // getSpanSize returns 2.
        val layoutManager = GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Position 0 is the header view added below, so adapter item index = position - 1.
                // For example, position 3 reads item 2: it takes 2 spans if its itemType is -1 or
                // 8, and 1 span otherwise.
                if (position == 0) {
                    //SpanSize来设置这一个的占用整个屏幕的宽度的比例
                    return 2
                }
                var isFullSpan = false
                val index = position - 1
                // item types -1 and 8 take the whole row
                val item = adapter?.getItem(index)
                if (item != null
                        && item.itemType == -1) {
                    isFullSpan = true
                }
                val item2 = adapter?.getItem(index)
                if (item2 != null
                        && item2.itemType == 8) {
                    isFullSpan = true
                }
                return (if (isFullSpan) 2 else 1)
            }
        })
        (findCachedView(R.id.recy_data) as PullableRecyclerView).setLayoutManager(layoutManager)
        // requireContext throws if the fragment is not attached, which is why this runs only from
        // notifyLazyLoad.
        headerView = FragRecomHeaderView(requireContext())
        adapter?.addHeaderView(headerView)
        // The footer is inflated with the recycler as parent but attachToRoot false, so it gets
        // proper layout params while the adapter adds it itself.
        adapter?.addFooterView(
                LayoutInflater.from(context)
                        .inflate(R.layout.frag_recomd_footer_view, findCachedView(R.id.recy_data) as PullableRecyclerView, false))
        (findCachedView(R.id.recy_data) as PullableRecyclerView)
                .addItemDecoration(GridItemDecoration.Builder(context)
                        .setHead(true) //第一个是否 添加分割线，比如第一行的 上分割线
                        .setHor(false)
                        .setDrawFirstTopLine(false) //第一行的 上分割线 是否显示
                        .color(Utils.getDecorationColor(context))
                        .size(resources.getDimension(R.dimen.dp_13).toInt()).build())

        (findCachedView(R.id.recy_target_scroll_view) as RecyTargetScrollView).setRecy(findCachedView(R.id.recy_data) as PullableRecyclerView)
        (findCachedView(R.id.recy_target_scroll_view) as RecyTargetScrollView).setTargetScrollView(scrollTargetView)
        (findCachedView(R.id.recy_target_scroll_view) as RecyTargetScrollView).setTargetChangeBgColorViewColor(colorTargetView,R.color.dm_color_yellow)

        val overScrollAdapter = RecyclerEdgeHelper(findCachedView(R.id.recy_data) as PullableRecyclerView)
        // The bounce effect uses 0.9 ratios and a -2 deceleration. The decorator is not kept in a
        // field.
        me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator(overScrollAdapter, .9f, .9f, -2f)
        adapter?.setOnItemChildClickListener(RecommendItemClickListener())
    }

    /**
     * A nested class, so it holds no reference to the fragment. A tap on ll_more over a
     * LabelEntity sends one switch event: mRealType 1, 2 or 3 select the post, test or news event,
     * and any other value sends nothing. position indexes adapter.data directly.
     */
    class RecommendItemClickListener : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            val itemId = view?.id
            if (itemId == R.id.ll_more) {
                val item: Any? = adapter?.data?.get(position)
                if (item is LabelEntity) {
                    val switchBean = when (item?.mRealType) {
                        1 -> SwitchTieFragBean()
                        2 -> SwitchTestFragBean()
                        3 -> SwitchNewFragBean()
                        else -> null
                    }
                    switchBean?.let {
                        EventBus.getInstance().sendEvent(it)
                    }
                }
            }
        }
    }

    /**
     * This needs the fragment's view. Before it exists, findCachedView returns null and the cast
     * throws.
     */
    fun resetHeaderBgColor() {
        (findCachedView(R.id.recy_target_scroll_view) as RecyTargetScrollView).reInitRecommendViewBgColor()
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache?.get(id)
        if (view == null) {
            val fragmentView = getView() ?: return null
            view = fragmentView.findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // The subscription is made once in notifyLazyLoad and outlives the view, so it is released
        // only when the fragment itself is destroyed.
        refreshSubscription?.unsubscribe()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
