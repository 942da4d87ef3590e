/*
 * Shows a vertical list of exercise entries that are fetched through ExercisePresenter. Nothing is
 * set up until notifyLazyLoad runs, which wires the refresh listener, builds the list, creates the
 * presenter and requests the first page. Pull-to-refresh and load-more both go to
 * presenter.loadData, with false and true, and each result comes back to showExercise, which
 * either replaces or appends the list. Tapping an item passes its link fields to JudgeUtils.
 */
package com.valtetor.dm78.ui.home.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ExerciseEntity
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.ui.base.fragment.BaseLazyFragment
import com.valtetor.dm78.ui.home.contract.ExerciseContract
import com.valtetor.dm78.ui.home.adapter.ExerciseAdapter
import com.valtetor.dm78.ui.home.ExercisePresenter
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.SystemBarUtils
import com.valtetor.dm78.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.fragment_exercise.*

class ExerciseFragment : BaseLazyFragment(), ExerciseContract.ExerciseView, RefreshEventListener {
    // This stays null until notifyLazyLoad. Until then, the ?. calls in onRefreshing and
    // onLoadMore do nothing.
    private var presenter: ExercisePresenter? = null
    private var adapter: ExerciseAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_exercise
    }

    private fun initRefreshListener() {
        easylayout.setRefreshEventListener(this)
    }

    private fun setupRecycler() {
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        rvTheme.layoutManager = manager
        adapter = ExerciseAdapter()
        rvTheme.adapter = adapter
    }

    // Runs again on every visible pass, so the status bar font color is set again each time the
    // page is shown.
    override fun onVisibleLazyLoad() {
        super.onVisibleLazyLoad()
        initStatusBar()
    }

    // The loading view is hidden whatever the response holds. If the entity or its data is null,
    // the list is left unchanged, but allComplete still stops the refresh and load-more
    // indicators.
    override fun showExercise(entity: ExerciseEntity?, loadMore: Boolean) {
        hideLoading()
        if (entity != null && entity.data != null) {
            if (!loadMore) {
                adapter?.setNewData(entity.data)
            } else {
                adapter?.addData(entity.data)
            }
        }
        easylayout.allComplete()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLoadMore() {
        presenter?.loadData(true)
    }

    // Failures stop the indicators too, otherwise they would keep spinning.
    override fun onNetFailed(resultResponse: ResultResponse) {
        super.onNetFailed(resultResponse)
        easylayout.allComplete()
    }

    override fun onRefreshing() {
        presenter?.loadData(false)
    }

    override fun initStatusBar() {
        super.initStatusBar()
        SystemBarUtils.setStatusBarFontColor(barDelegate, true)
    }

    // The order matters. showExercise uses the adapter and easylayout, so both must be set up
    // before the presenter issues its first load.
    override fun notifyLazyLoad() {
        super.notifyLazyLoad()
        initRefreshListener()
        setupRecycler()
        showLoading()
        presenter = ExercisePresenter(this)
        presenter?.loadData(false)
        rvTheme.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The position indexes the adapter's data, and the cast assumes every item is an
                // ExerciseEntity.DataBean.
                val item = adapter.data[position] as ExerciseEntity.DataBean
                JudgeUtils.judgeJumpType(item.link_type, item.link, item.tid, context,resources.getString(R.string.mta_event_exercise_click))
            }
        })
    }

    // An external refresh request takes the same path as a pull-to-refresh, reloading from the
    // first page.
    override fun onRefreshData() {
        super.onRefreshData()
        onRefreshing()
    }
}
