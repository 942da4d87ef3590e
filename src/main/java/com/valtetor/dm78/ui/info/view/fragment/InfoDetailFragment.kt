/*
 * Shows a paged vertical list of series for one category of a nav, loaded by InfoDetailPresenter
 * with the nav id and the category id. The parent must call setNavInfo and setSeriesCate before
 * lazy load, and setIds to pass the type ids on. Refresh requests replace the list, load-more
 * requests append to it, and every response ends the refresh layout's animation. Tapping a row
 * opens the assemble detail screen with the series id, both type ids and the whole nav list.
 */
package com.valtetor.dm78.ui.info.view.fragment

import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.InfoDetailEntity2
import com.valtetor.dm78.bean.InfoEntity2
import com.valtetor.dm78.bean.InfoEntity2.DataBean.NavBean
import com.valtetor.dm78.bean.InfoEntity2.DataBean.SeriesCateBean
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.ui.base.fragment.BaseLazyFragment
import com.valtetor.dm78.ui.info.presenter.InfoDetailPresenter
import com.valtetor.dm78.ui.info.view.adapter.InfoDetailAdapter
import com.valtetor.dm78.ui.info.view.detail.InfoDetailContract
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.widgets.EasyRefreshLayout
import com.valtetor.dm78.widgets.PullableRecyclerView
import com.valtetor.dm78.widgets.refresh.RefreshEventListener

class InfoDetailFragment : BaseLazyFragment(), InfoDetailContract.InfoDetailView, RefreshEventListener {
    private var presenter: InfoDetailPresenter? = null
    private var adapter: InfoDetailAdapter? = null
    private var seriesCate: SeriesCateBean? = null
    private var navBean: NavBean? = null
    /**
     * typeId and subTypeId are only forwarded to the detail screen and stay 0 unless setIds is
     * called.
     */
    private var typeId = 0
    private var subTypeId = 0
    private var navBeans: List<InfoEntity2.DataBean.NavBean>? = null

    private fun initRecyclerView() {
        requireView().findViewById<PullableRecyclerView>(R.id.rl_index).itemAnimator = DefaultItemAnimator()
        adapter = InfoDetailAdapter()
        requireView().findViewById<PullableRecyclerView>(R.id.rl_index).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<PullableRecyclerView>(R.id.rl_index).adapter = adapter
        requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).setRefreshEventListener(this)
        // The click is caught by a touch listener on the recycler, which hands over the adapter
        // that is then cast to InfoDetailAdapter.
        requireView().findViewById<PullableRecyclerView>(R.id.rl_index).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val infoDetailAdapter = adapter as InfoDetailAdapter
                val data: List<InfoDetailEntity2.DataBean.SeriesListBean> = infoDetailAdapter.data
                DIntent.showAssembleDetailActivity(context, data[position].id, typeId, subTypeId, navBeans)
            }
        })
    }

    fun setNavInfo(navBean: NavBean, navBeans: List<InfoEntity2.DataBean.NavBean>) {
        this.navBean = navBean
        this.navBeans = navBeans
    }

    fun setSeriesCate(seriesCate: SeriesCateBean) {
        this.seriesCate = seriesCate
    }

    fun setIds(typeId: Int, subTypeId: Int) {
        this.typeId = typeId
        this.subTypeId = subTypeId
    }

    /**
     * An empty or missing series list leaves the adapter untouched, so a refresh with no rows
     * keeps the old ones; the refresh layout is completed in every case.
     */
    override fun showInfoDetail(entity: InfoDetailEntity2?, isLoadMore: Boolean) {
        entity?.data?.series_list?.let {
            if (it.isNotEmpty()) {
                if (!isLoadMore) {
                    adapter!!.setNewData(it)
                } else {
                    adapter!!.addData(it)
                }
            }
        }

        requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).allComplete()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLoadMore() {
        // Skipped until a category is set; after that the nav bean and presenter are required,
        // which holds once notifyLazyLoad has passed its checks.
        if (seriesCate != null) {
            presenter!!.loadDetail(navBean!!.id, seriesCate!!.id, true)
        }
    }

    override fun onNetFailed(resultResponse: ResultResponse) {
        super.onNetFailed(resultResponse)
        requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).allComplete();

    }

    override fun onRefreshing() {
        if (seriesCate != null) {
            // false marks a first-page load whose result replaces the list.
            presenter!!.loadDetail(navBean!!.id, seriesCate!!.id, false)
        }
    }

    override fun notifyLazyLoad() {
        super.notifyLazyLoad()
        // Without category or nav no views are built and no presenter is created.
        if (seriesCate == null) {
            return
        }
        if (navBean == null) {
            return
        }
        initRecyclerView()
        // The presenter is reused across lazy loads, while initRecyclerView creates a new adapter
        // each time.
        if (presenter == null) {
            presenter = InfoDetailPresenter(this)
        }
        showLoading()
        presenter!!.loadDetail(navBean!!.id, seriesCate!!.id, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_info_detail
    }

    override fun onRefreshData() {
        super.onRefreshData()
        // Manual reload fetches the first page without showing the loading state.
        onRefreshing()
    }
}
