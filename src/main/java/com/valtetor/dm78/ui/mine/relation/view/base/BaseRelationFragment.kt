/*
 * Provides a base fragment for relation lists: initView2 reads the user id from the host activity,
 * creates a UserRelationPresenter bound to this fragment and registers the fragment with the
 * refresh layout. Pull-to-refresh and load-more both go to the abstract loadData, which tells them
 * apart by its flag. Network failures end the refresh layout's current state, and the loading
 * indicator is delegated to the host activity.
 */
package com.valtetor.dm78.ui.mine.relation.view.base

import androidx.recyclerview.widget.RecyclerView
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.ui.base2.BaseActivity
import com.valtetor.dm78.ui.base.fragment.BaseFragment2
import com.valtetor.dm78.ui.mine.detail.view.UserHeadDataActivity
import com.valtetor.dm78.ui.mine.relation.contract.RelationListener
import com.valtetor.dm78.ui.mine.relation.presenter.UserRelationPresenter
import com.valtetor.dm78.ui.mine.relation.view.activity.UserRelationActivity
import com.valtetor.dm78.widgets.EasyRefreshLayout
import com.valtetor.dm78.widgets.refresh.RefreshEventListener

abstract class BaseRelationFragment : BaseFragment2(), RelationListener, RefreshEventListener {

    override fun initView2() {

        // With any other host activity, userId stays 0 and isOwnProfile stays false.
        if (activity is UserRelationActivity) {
            val ua = activity as UserRelationActivity
            this.userId = ua.uid
        } else if (activity is UserHeadDataActivity) {
            val ua = activity as UserHeadDataActivity
            this.userId = ua.getUid()
            this.isOwnProfile = ua.isMine()
        }

        // The presenter gets this fragment as its RelationListener, so results come back through
        // the show callbacks that subclasses override.
        presenter = UserRelationPresenter(this)
        // The list id is taken from the com.yinghua.acg resources
        recyclerView = rootView?.findViewById<RecyclerView>(com.yinghua.acg.R.id.rl_index)

        getEasyRefreshLayout()?.setRefreshEventListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_relation
    }

    /**
     * Subclasses start the request here: false reloads from the first page and true asks for the
     * next one.
     */
    abstract fun loadData(isLoadMore: Boolean)

    override fun onNetFailed(resultResponse: ResultResponse) {
        super.onNetFailed(resultResponse)
        // Completing the layout after a failure keeps it from staying in a refreshing or
        // loading-more state.
        getEasyRefreshLayout()?.allComplete()
    }

    override fun onRefreshing() {
        loadData(false)
    }

    override fun onLoadMore() {
        loadData(true)
    }

    var recyclerView: RecyclerView? =  null
        private set
    protected var userId: Int = 0
    protected var relationType: String = ""
    private var subType: String = ""
    protected var isOwnProfile: Boolean = false
        private set

    protected var presenter: UserRelationPresenter? = null
        private set

    /**
     * This is open so a subclass can supply a layout from elsewhere; it returns null while the
     * fragment has no view.
     */
    open fun getEasyRefreshLayout(): EasyRefreshLayout? {
        return view?.findViewById(R.id.easylayout)
    }


    /**
     * A null activity makes this a no-op, but a host that is not a BaseActivity makes the cast
     * throw ClassCastException.
     */
    override fun showLoading() {
        (activity as BaseActivity?)?.showLoading()

    }

    /**
     * The refreshPull flag is not read here.
     */
    override fun dismissLoading(refreshPull: Boolean?) {
        (activity as BaseActivity?)?.dismissLoading()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
