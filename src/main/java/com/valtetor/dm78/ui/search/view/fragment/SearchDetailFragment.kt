/*
 * Shows search results for one search type in a pull-to-refresh list, and builds its views only on
 * the first lazy load. setSearchType and setLabelClickListener must be called before that load,
 * because setupViews reads searchType and every search takes its keyword from the listener.
 * Requests go through SearchPresenter, and the SearchResultView callbacks showSearchData and
 * onNetFailed receive the outcome. Both callbacks end the refresh layout's pending refresh or
 * load-more state. searchText keeps the last keyword sent, so when the page becomes visible again
 * it searches only if the keyword changed or the list is empty.
 */
package com.valtetor.dm78.ui.search.view.fragment

import android.text.TextUtils
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.SearchAllResponseNewEntity
import com.valtetor.dm78.bean.SearchLabelEntity
import com.valtetor.dm78.ui.base.fragment.BaseLazyFragment
import com.valtetor.dm78.ui.search.presenter.SearchPresenter
import com.valtetor.dm78.ui.search.view.adapter.SearchResultAdapter
import com.valtetor.dm78.ui.search.view.history.SearchResultContract.SearchResultView
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.decoration.GridItemDecorationForSearch
import com.valtetor.dm78.widgets.EasyRefreshLayout
import com.valtetor.dm78.widgets.PullableRecyclerView
import com.valtetor.dm78.widgets.refresh.RefreshEventListener

class SearchDetailFragment : BaseLazyFragment(), SearchResultView,
        RefreshEventListener {

    /**
     * Supplies the current keyword and receives taps on label items; while it is null, every
     * search gets a null keyword and takes the empty-keyword path that sends no request.
     */
    private var labelClickListener: LabelClickListener? = null
    /**
     * Stays null until setSearchType is called, and search returns early while it is null; types 1
     * and 3 use a grid, and type 3 also has load-more turned off.
     */
    private var searchType: Int? = null
    private var adapter: SearchResultAdapter? = null
    var searchText: String? = null
        private set

    private var presenter: SearchPresenter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_search
    }

    /**
     * Returns the fragment so the setters can be chained where it is created.
     */
    fun setLabelClickListener(labelClickListener: LabelClickListener): SearchDetailFragment {
        this.labelClickListener = labelClickListener
        return this
    }

    interface LabelClickListener {
        fun onLabelItemClick(isCtLabel: Boolean)
        fun getKeyword():String?
    }

    fun setSearchType(searchType: Int): SearchDetailFragment {
        this.searchType = searchType
        return this
    }

    /**
     * Views, presenter and adapter are created here rather than at creation, so calls that reach
     * them through ?. are skipped before the first lazy load.
     */
    override fun notifyLazyLoad() {
        super.notifyLazyLoad()
        setupViews()
    }

    private fun setupViews() {
        presenter = SearchPresenter(this)
        val rlIndex = requireView().findViewById<PullableRecyclerView>(R.id.rl_index)
        rlIndex.itemAnimator = DefaultItemAnimator()

        adapter = SearchResultAdapter()
        adapter!!.labelStyle = searchType
        // Only taps on the fl_go child of a SearchLabelEntity are handled: mType 4 reports true to
        // the listener, mType 5 reports false, and any other type is ignored.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            val id = view?.id
            when(id){
                R.id.fl_go -> {
                    val item = adapter.getItem(position)
                    if (item is SearchLabelEntity){
                        when(item.mType){
                            5 -> {
                                labelClickListener?.onLabelItemClick(false)
                            }
                            4 -> {
                                labelClickListener?.onLabelItemClick(true)
                            }
                            else -> { }
                        }
                    }
                }
            }
        }

        // types 1 and 3 are shown as a grid of three columns
        if (searchType == 1 || searchType == 3) {
            val gridLayoutManager = GridLayoutManager(context, 3)
            // In the three-column grid an item of itemType 1 takes one column and any other item
            // spans all three, so three type-1 results fill a row and the next different item
            // takes a full-width row of its own.
            adapter!!.setSpanSizeLookup { _, position ->
                val item = adapter?.getItem(position)
                if (item != null && item.itemType == 1) 1 else 3
            }

            requireView().findViewById<PullableRecyclerView>(R.id.rl_index).layoutManager = gridLayoutManager
        } else {
            requireView().findViewById<PullableRecyclerView>(R.id.rl_index).layoutManager = LinearLayoutManager(activity)
        }

        requireView().findViewById<PullableRecyclerView>(R.id.rl_index).adapter = adapter
        if (searchType == 1 || searchType == 3) {
            // The spacing decoration is added only for the grid layouts, and its colour follows
            // the night-skin variant of the white colour resource.
            requireView().findViewById<PullableRecyclerView>(R.id.rl_index).addItemDecoration(GridItemDecorationForSearch.Builder(context)
                    .setHor(false)
                    .setHead(false)
                    .setDrawFirstTopLine(false)
                    .setDrawOverFirstColumnDeco(true)
                    .setDrawOverFirstRowDeco(true)
                    .color(Utils.getDecorationColor(
                            context,
                            Utils.getNightSkinColorRes(R.color.white)))
                    .size(resources.getDimension(R.dimen.gacha_interval_medium).toInt())
                    .build())
        }

        requireView().findViewById<EasyRefreshLayout>(R.id.easylayout)
                .setRefreshEventListener(this)

        // Type 3 gets all its results in one page; onLoadMore also completes at once for this
        // type.
        if (searchType == 3) {
            requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).setEnableLoadMore(false)
        }
    }

    override fun onVisibleLazyLoad() {
        super.onVisibleLazyLoad()
        val keyword:String? = labelClickListener?.getKeyword()
        // Searches again only when nothing has been searched yet, the listener's keyword differs
        // from the last one sent, or the list is empty; if the last keyword equals the current one
        // and items are shown, no request is made.
        if (TextUtils.isEmpty(searchText) || !searchText.equals(keyword) || adapter?.data?.size == 0) {
            showLoading()
            search(keyword, false)
        }
    }

    override fun showSearchData(data: SearchAllResponseNewEntity.DataEntity?, isLoadMore: Boolean) {
        hideLoading()
        val baseBeanList : List<MultiItemEntity>? =
                presenter?.buildList(data, searchType, isLoadMore)

        // A fresh search replaces the list, even with null, while a load-more page is appended
        // only when the presenter built a non-null list.
        if (!isLoadMore) {
            adapter?.setNewData(baseBeanList)
        } else if (baseBeanList != null) {
            adapter?.addData(baseBeanList)
        }

        // An empty list after either kind of load shows the not-found message.
        if (adapter?.data?.size == 0) {
            showError(resources.getString(R.string.not_find_this_content))
        }
        // Ends the refresh or load-more indicator whatever the result was.
        requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).allComplete()

    }

    override fun onLoadMore() {
        if (searchType != 3)
            search(this.labelClickListener?.getKeyword(), true)
        else
            requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).allComplete()
    }

    override fun onNetFailed(resultResponse: ResultResponse) {
        super.onNetFailed(resultResponse)
        requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).allComplete()
    }

    override fun onRefreshing() {
        search(this.labelClickListener?.getKeyword(), false)
    }

    private fun search(searchString: String?, isLoadMore: Boolean) {
        // searchText is recorded before the type check, so onVisibleLazyLoad compares against it
        // even when no request went out.
        searchText = searchString
        val type = searchType ?: return

        // A blank keyword sends no request: a refresh clears the list, a load-more keeps it, and
        // both stop the loading indicators here, since the presenter is never called.
        if (!TextUtils.isEmpty(searchString)) {
            TLog.e("TAG","FragmentSearchDetail onRefreshing searchText=$searchString")
            presenter?.search(searchString ?: "", type, isLoadMore)
        } else {
            if (!isLoadMore) {
                TLog.e("TAG","FragmentSearchDetail onRefreshing mSearchText 是空的")
                adapter?.setNewData(ArrayList())
            }
            hideLoading()
            requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).allComplete()
        }
    }
}
