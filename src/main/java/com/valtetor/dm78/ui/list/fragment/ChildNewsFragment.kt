/*
 * Base for a two-column, pull-to-refresh feed page that loads lazily. notifyLazyLoad builds the
 * FeedPresenter and wires the grid, the divider, the subclass's click listener and the refresh
 * callbacks; from then on refresh and load-more both go to the subclass's loadData, with false for
 * the first page and true for the next. The presenter reports back through FeedView, whose show
 * methods do nothing at this level.
 */
package com.valtetor.dm78.ui.list.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CategoryEntity
import com.valtetor.dm78.bean.NewsEntity2
import com.valtetor.dm78.bean.NoteReviewEntity2
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.ui.base.fragment.BaseLazyFragment
import com.valtetor.dm78.ui.home.contract.FeedView
import com.valtetor.dm78.ui.home.FeedPresenter
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.decoration.GridItemDecoration
import com.valtetor.dm78.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.fragment_child_news.*

abstract class ChildNewsFragment : BaseLazyFragment(), FeedView,
    RefreshEventListener {

    // Null until setCategory is called; subclasses read it through getCategory.
    private var category: CategoryEntity? = null
    // Subclasses read it as presenter; the JVM getter is renamed so getPresenter() below can stay.
    @get:JvmName("presenterValue")
    protected var presenter: FeedPresenter? = null
        private set

    fun setCategory(dataBean: CategoryEntity) {
        this.category = dataBean
    }

    override fun getLayoutId(): Int = R.layout.fragment_child_news

    override fun notifyLazyLoad() {
        super.notifyLazyLoad()
        presenter = FeedPresenter(this)
        rView.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        rView.addItemDecoration(
            GridItemDecoration.Builder(context)
                .setHead(false)
                .setHor(true)
                .color(Utils.getDecorationColor(context))
                .size(resources?.getDimension(R.dimen.common_data_ge)!!.toInt())
                .build()
        )
        rView.addOnItemTouchListener(getOnItemClickListener())
        easylayout.setRefreshEventListener(this)
    }

    // Same as a pull-to-refresh: asks the subclass for the first page.
    fun lazyLoadData() = loadData(false)

    protected abstract fun getOnItemClickListener(): com.chad.library.adapter.base.listener.OnItemClickListener

    override fun showNews(loadMore: Boolean, newsEntity: NewsEntity2) {
    }

    override fun showNoteReviews(loadMore: Boolean, noteReviewEntity: NoteReviewEntity2) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    protected abstract fun loadData(loadMore: Boolean)

    protected fun getCategory(): CategoryEntity? = category

    protected fun getPresenter(): FeedPresenter? = presenter

    override fun onRefreshing() = loadData(false)

    override fun onLoadMore() = loadData(true)

    // After the base handling, the refresh layout is told loading has completed even though the
    // request failed.
    override fun onNetFailed(resultResponse: ResultResponse) {
        super.onNetFailed(resultResponse)
        easylayout.allComplete()
    }
}
