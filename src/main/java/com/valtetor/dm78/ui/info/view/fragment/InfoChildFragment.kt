/*
 * Shows one navigation tab of info content as a three-column grid: a header of series regions
 * above list items that span one or three columns. Lazy loading drives setup: notifyLazyLoad
 * builds the refresh layout, the recycler and then the presenter, while onVisibleLazyLoad,
 * pull-to-refresh and onRefreshData all go through onRefreshing, which asks the presenter to load
 * by the id of the nav bean given to setNavBean. Results come back in showInfo, which fills the
 * header and adapter unless the data equals what is already stored. The scroll and color target
 * views are read once while the recycler is built, so they must be set before notifyLazyLoad.
 */
package com.valtetor.dm78.ui.info.view.fragment

import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.InfoEntity2.DataBean.NavBean
import com.valtetor.dm78.bean.InfoEntityNew
import com.valtetor.dm78.common.debounce.CountProvider
import com.valtetor.dm78.ui.base.fragment.BannerFragment
import com.valtetor.dm78.ui.home.adapter.RecyclerEdgeHelper
import com.valtetor.dm78.ui.info.presenter.InfoNewPresenter
import com.valtetor.dm78.ui.info.view.adapter.InfoMultiAdapter
import com.valtetor.dm78.ui.info.view.detail.InfoContract
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.MTA
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.decoration.GridItemDecoration
import com.valtetor.dm78.widgets.EasyRefreshLayout
import com.valtetor.dm78.widgets.InfoChildHeaderView
import com.valtetor.dm78.widgets.PullableRecyclerView
import com.valtetor.dm78.widgets.RecyTargetScrollView
import com.valtetor.dm78.widgets.refresh.RefreshEventListener
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator

class InfoChildFragment : BannerFragment(), InfoContract.InfoView, RefreshEventListener {
    private var presenter: InfoNewPresenter? = null
    /**
     * Last entity actually drawn; showInfo compares new responses against it and only this class
     * can replace it.
     */
    var infoEntity: InfoEntityNew? = null
        private set

    private var navBean: NavBean? = null

    private var targetScrollView: View? = null
    private var targetChangeColorView: View? = null
    private var headerView: InfoChildHeaderView? = null
    var adapter: InfoMultiAdapter? = null
        private set
    /**
     * Its count is passed to the detail screen as the pager position when a header region is
     * clicked.
     */
    private var pager: CountProvider? = null

    private fun initRefresh() {
        val easyRefreshLayout = requireView().findViewById<EasyRefreshLayout>(R.id.easylayout)
        // Load-more is switched off, so only pull-to-refresh reaches onRefreshing.
        easyRefreshLayout.setEnableLoadMore(false)
        easyRefreshLayout.setRefreshEventListener(this)
    }

    private fun initRecyclerView() {
        val recyData = requireView().findViewById<PullableRecyclerView>(R.id.recy_data)
        recyData.itemAnimator = DefaultItemAnimator()
        adapter = InfoMultiAdapter()
        //headerView
        context?.let {
            // The header exists only when a context is present, yet the span lookup below always
            // treats position 0 as the header.
            headerView = InfoChildHeaderView(it)
            adapter?.addHeaderView(headerView)
            headerView?.let {
                it.setInfoRegionItemClickListener(
                    BaseQuickAdapter.OnItemClickListener { _, _, position ->
                        val data = infoEntity?.data ?: return@OnItemClickListener
                        val nav = data.nav ?: return@OnItemClickListener
                        val series = data.series ?: return@OnItemClickListener
                        var vpPos = 0
                        // vpPos stays 0 when no pager has been set.
                        getPager()?.let { provider -> vpPos = provider.count }
                        TLog.e(className, "FragmentInfoChildNew vpPos=$vpPos")
                        DIntent.goInfoDetail(context, vpPos, position, nav, series)
                        // The clicked position indexes the series list; a null entry reports id 0.
                        MTA.eventInfoAcgSeriesClick(context, series[position]?.id ?: 0)
                    })
            }

        }

        val gridLayoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        val recyData2 = requireView().findViewById<PullableRecyclerView>(R.id.recy_data)
        recyData2.layoutManager = gridLayoutManager
        val recyData3 = requireView().findViewById<PullableRecyclerView>(R.id.recy_data)
        recyData3.addItemDecoration(
            GridItemDecoration.Builder(context)
                .setHead(true)
                .setHor(false)
                .setDrawFirstTopLine(false)
                .color(Utils.getDecorationColor(context))
                .size(resources.getDimension(R.dimen.dp_13).toInt())
                .build()
        )
        val recyData4 = requireView().findViewById<PullableRecyclerView>(R.id.recy_data)
        recyData4.adapter = adapter
        // Position 0 is the header and fills the row; later positions shift down by one to index
        // adapter data. For example, position 4 reads item 3, which spans all 3 columns if its
        // itemType is -1 and 1 column otherwise.
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (position == 0) {
                    return 3
                }
                val realPosition = position - 1
                val mAdapter = adapter ?: return 1
                val multiEntity = mAdapter.getItem(realPosition)
                if (multiEntity != null) {
                    if (multiEntity.itemType == -1) {
                        return 3
                    }
                }
                return 1
            }
        })
        // The decorator hooks itself onto the recycler through the edge helper, so no reference to
        // it is kept.
        VerticalOverScrollBounceEffectDecorator(RecyclerEdgeHelper(requireView().findViewById<PullableRecyclerView>(R.id.recy_data)), 0.9f, 0.9f, -2f)
        // The target views passed here are the values held at this moment; setting them later has
        // no effect on this widget.
        requireView().findViewById<RecyTargetScrollView>(R.id.recy_target_scroll_view).setRecy(requireView().findViewById(R.id.recy_data))
        requireView().findViewById<RecyTargetScrollView>(R.id.recy_target_scroll_view).setTargetScrollView(targetScrollView)
        requireView().findViewById<RecyTargetScrollView>(R.id.recy_target_scroll_view).setTargetChangeBgColorViewColor(targetChangeColorView, R.color.dm_color_yellow)
        // Only hot and new entries open the vocabulary screen, each with its own ctid, name and
        // event label; any other item type is ignored.
        adapter?.setOnItemClickListener { adapter, _, position ->
            val entity = adapter.getData()[position]
            var ctid = 0
            var name: String? = null
            var umId = 0
            if (entity is InfoEntityNew.DataEntity.HotEntity) {
                ctid = entity.ctid
                name = entity.name
                umId = R.string.mta_event_info_item_hot
            } else if (entity is InfoEntityNew.DataEntity.NewXEntity) {
                ctid = entity.ctid
                name = entity.name
                umId = R.string.mta_event_info_item_new
            } else {
                return@setOnItemClickListener
            }
            DIntent.ctVocabulary(context, ctid, name, resources.getString(umId))
        }
    }

    fun setNavBean(navBean: NavBean): InfoChildFragment {
        this.navBean = navBean
        return this
    }

    /**
     * First time the tab becomes visible: show the loading state, then request data.
     */
    override fun onVisibleLazyLoad() {
        super.onVisibleLazyLoad()
        showLoading()
        onRefreshing()
    }

    /**
     * The refresh animation and loading state are ended first, so every response, including null
     * or unchanged data, stops them.
     */
    public override fun showInfo(infoEntity: InfoEntityNew?) {
        val easyRefreshLayout = requireView().findViewById<EasyRefreshLayout>(R.id.easylayout)
        easyRefreshLayout.allComplete()
        hideLoading()
        try {
            if (infoEntity != null) {
                //获取网络后的界面布局不变
                if (this.infoEntity != null) {
                    // If the stored data is equal to the new data, the header and list are
                    // left as they are.
                    if (this.infoEntity!!.data == infoEntity.data) {
                        return
                    }
                }
                // The stored entity is replaced only after header and adapter are updated, so if
                // either throws, the old data stays stored and an equal response later is not
                // skipped.
                headerView?.setRegionData(infoEntity.data?.series);
                adapter?.setNewData(presenter?.buildItems(infoEntity.data))
                this.infoEntity = infoEntity
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure while building items is reported to the user as a short toast instead of
            // crashing.
            ToastUtil.showShortToast(e.message)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLoadMore() {
        // Load-more is disabled, so this only clears any refresh state.
        val easyRefreshLayout = requireView().findViewById<EasyRefreshLayout>(R.id.easylayout)
        easyRefreshLayout.allComplete()
    }

    override fun onNetError(msg: String) {
        super.onNetError(msg)
        val easyRefreshLayout = requireView().findViewById<EasyRefreshLayout>(R.id.easylayout)
        easyRefreshLayout.allComplete()
    }

    override fun onRefreshing() {
        // No request is made until a nav bean is set or before the presenter exists.
        val id = navBean?.getId() ?: return
        presenter?.loadNewInfo(id)
    }


    fun setTargetParentToChangeColorView(view: View) {
        this.targetChangeColorView = view
    }

    fun setTargetParentToScrollView(targetView: View) {
        this.targetScrollView = targetView
    }

    public override fun showError(msg: String?) {
        super.showError(msg)
        val easyRefreshLayout = requireView().findViewById<EasyRefreshLayout>(R.id.easylayout)
        easyRefreshLayout.allComplete()
    }

    /**
     * Views are set up before the presenter is created; a setup failure is toasted and the
     * presenter is still created.
     */
    override fun notifyLazyLoad() {
        super.notifyLazyLoad()
        try {
            initRefresh()
            initRecyclerView()
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.showShortToast(e.message)
        }


        presenter = InfoNewPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_info_recy
    }

    fun setPager(pager: CountProvider?) {
        this.pager = pager
    }

    fun getPager(): CountProvider? {
        return pager
    }

    /**
     * Manual reload behaves like the first visible load: loading state, then a fresh request.
     */
    override fun onRefreshData() {
        super.onRefreshData()
        showLoading()
        onRefreshing()
    }
}
