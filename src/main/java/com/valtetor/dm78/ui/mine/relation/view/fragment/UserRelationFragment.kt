/*
 * Shows one per-user list in a single recycler view: related users, topics or hot comments, chosen
 * in initView from values on the host UserRelationActivity. initView creates the matching adapter,
 * attaches it and starts the first load through UserRelationPresenter. Refresh and load-more
 * callbacks call loadData, which repeats the same choice of request. The presenter answers through
 * the show callbacks, which complete the refresh layout, replace or append the list and switch the
 * empty state. One touch listener works out which adapter was tapped and opens an article, a
 * vocabulary page or a user page, or returns the picked friend to the activity.
 */
package com.valtetor.dm78.ui.mine.relation.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.FriendData
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.UserGameEntity
import com.valtetor.dm78.bean.UserHotCommentEntity
import com.valtetor.dm78.bean.UserRelationModel
import com.valtetor.dm78.bean.UserTopicListModel
import com.valtetor.dm78.api.ApiConstants
import com.valtetor.dm78.ui.base.fragment.BaseFragment
import com.valtetor.dm78.ui.mine.adapter.hotcomment.HotCommentAdapter
import com.valtetor.dm78.ui.mine.relation.contract.RelationListener
import com.valtetor.dm78.ui.mine.relation.presenter.UserRelationPresenter
import com.valtetor.dm78.ui.mine.relation.view.activity.UserRelationActivity
import com.valtetor.dm78.ui.mine.relation.view.adapter.RelationAdapter
import com.valtetor.dm78.ui.mine.adapter.topic.UserTopicAdapter
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.widgets.EasyRefreshLayout
import com.valtetor.dm78.widgets.PullableRecyclerView
import com.valtetor.dm78.widgets.ReminderDialog
import com.valtetor.dm78.widgets.refresh.RefreshEventListener

class UserRelationFragment : BaseFragment(), RelationListener, RefreshEventListener {
    /**
     * At most one of these three adapters is created for a given itemType and dataType. The others
     * stay null, so their show callbacks do nothing through the safe calls.
     */
    private var hotCommentAdapter: HotCommentAdapter? = null
    private var relationAdapter: RelationAdapter? = null
    private var topicAdapter: UserTopicAdapter? = null

    private var userId: Int = 0

    /**
     * Set true when itemType is "item_user", ignoring case; loadData then fetches relations
     * instead of article data.
     */
    private var isUserItemMode: Boolean = false
    /**
     * Passed as the first argument of loadRelations; it comes from the activity's userRelation.
     */
    private var sourceKey: String? = null

    protected var relationActivity: UserRelationActivity? = null
        private set
    private var presenter: UserRelationPresenter? = null
    private var itemType: String? = ""
    private var dataType: String? = ""
    /**
     * Copied from the activity's isExit. When true, tapping a user hands that user back to the
     * activity instead of opening their page.
     */
    private var pickMode: Boolean? = false

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_user_relation, null)
    }

    fun getRelationAdapter(): RelationAdapter? {
        return relationAdapter
    }

    /**
     * Example: a refresh that returns zero entries calls setNewData with the empty list and then
     * onEmptyHook. A load-more that returns zero entries leaves the list as it is.
     */
    override fun showRelations(userRelationModel: UserRelationModel, isLoadMore: Boolean) {

        dismissLoading()
        TLog.e(className, "UserRelationModel : $userRelationModel")

        val relationEntities = userRelationModel.list

        // requireView throws IllegalStateException if the response arrives after the view has been
        // destroyed.
        val layout = requireView().findViewById<EasyRefreshLayout>(R.id.easylayout)
        layout.allComplete()
        if (isLoadMore) {
            // The elvis binds before the comparison, so a null list counts as size 0 and nothing
            // is appended.
            if (relationEntities?.size ?: 0 > 0) {
                relationAdapter?.addData(relationEntities)
            }
        } else {
            relationAdapter?.setNewData(relationEntities)
            if (relationEntities.isNullOrEmpty())
                onEmptyHook()
            else
                hideStateViews()
        }
    }

    /**
     * Topics follow the same replace-or-append and empty-state rules as relations.
     */
    override fun showTopics(userTopicListModel: UserTopicListModel, isLoadMore: Boolean) {
        dismissLoading()
        TLog.e(className, "UserTopicListModel : $userTopicListModel")
        val userTopicListEntities = userTopicListModel.list

        requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).allComplete()
        if (isLoadMore) {
            if (userTopicListEntities?.size ?: 0 > 0) {
                topicAdapter?.let { it.addData(userTopicListEntities) }

            }
        } else {

            topicAdapter?.setNewData(userTopicListEntities)
            if (userTopicListEntities.isNullOrEmpty())
                onEmptyHook()
            else
                hideStateViews()

        }
    }


    /**
     * Game results only dismiss the loading state; neither the entity nor the refresh layout is
     * touched.
     */
    override fun showGames(userGameEntity: UserGameEntity, isLoadMore: Boolean) {
        dismissLoading()

    }

    /**
     * Hot comments are read from data.hot, and data is dereferenced without a null check.
     */
    override fun showHotComments(userHotCommentEntity: UserHotCommentEntity, isLoadMore: Boolean) {
        dismissLoading()

        val layout = requireView().findViewById<EasyRefreshLayout>(R.id.easylayout)
        layout.allComplete()
        val data = userHotCommentEntity.data
        val hotEntities = data.hot

        if (isLoadMore) {
            if (hotEntities?.size ?: 0 > 0) {
                hotCommentAdapter?.addData(hotEntities)
            }
        } else {

            hotCommentAdapter?.setNewData(hotEntities)
            if (hotEntities.isNullOrEmpty())
                onEmptyHook()
            else
                hideStateViews()

        }
    }

    /**
     * Returns cachedContext and throws NullPointerException if it is null.
     */
    override fun getContext(): Context {
        return cachedContext!!
    }

    override fun initView() {
        reminderDialog = ReminderDialog(cachedContext)
        reminderDialog?.show()
        requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).run {
            setRefreshEventListener(this@UserRelationFragment)

        }
        // The presenter must exist before the branches below, because each of them starts a load
        // through it.
        presenter = UserRelationPresenter(this)
        // Under any other host, itemType stays "", so neither branch runs: no adapter is attached
        // and nothing is loaded.
        if (activity is UserRelationActivity) {
            relationActivity = activity as UserRelationActivity?
            userId =  relationActivity?.uid?: 0
            dataType = relationActivity?.userItemType
            itemType = relationActivity?.itemType
            sourceKey = relationActivity?.userRelation
            pickMode = relationActivity?.isExit
        }
        val rvUser = requireView().findViewById<PullableRecyclerView>(R.id.rl_index)
        rvUser.layoutManager = LinearLayoutManager(cachedContext)

        // This single listener serves every adapter type; it tells them apart by identity.
        requireView().findViewById<PullableRecyclerView>(R.id.rl_index)
                .addOnItemTouchListener(itemClickListener)

        if (itemType != null && itemType!!.equals("item_user", true)) {
            isUserItemMode = true
            run {
                relationAdapter = RelationAdapter()
                // The request is started before the adapter is attached, and the list is then
                // cleared with setNewData(null) until showRelations fills it.
                presenter?.loadRelations(sourceKey, ApiConstants.ACTION_DATELINE, userId, false)
                val rlUser = requireView().findViewById<PullableRecyclerView>(R.id.rl_index)
                rlUser.adapter = relationAdapter
                relationAdapter?.setNewData(null)
            }

        } else if (itemType != null && itemType!!.equals("item_artcile", true)) {
            isUserItemMode = false
            // For dataType "game", nothing is created or loaded here. Only a later refresh calls
            // loadGames, and showGames does not display its result.
            if (!dataType.equals("game", true)) {

                if (dataType.equals("hot_comment", true)) {
                    hotCommentAdapter = HotCommentAdapter()
                    hotCommentAdapter?.setNewData(null)
                    val rlHot = requireView().findViewById<PullableRecyclerView>(R.id.rl_index)
                    rlHot.adapter = hotCommentAdapter
                    presenter?.loadHotComments(userId, false)

                } else {
                    run {
                        topicAdapter = UserTopicAdapter()
                        topicAdapter?.setNewData(null)
                        val rlTopic = requireView().findViewById<PullableRecyclerView>(R.id.rl_index)
                        rlTopic.adapter = topicAdapter
                        presenter?.loadTopics(userId, dataType, false)
                    }
                }
            }
        }
    }

    /**
     * Mirrors the choice made in initView. Example: itemType "item_artcile" with dataType
     * "hot_comment" leads to loadHotComments(userId, isLoadMore).
     */
    private fun loadData(isLoadMore: Boolean) {
        if (isUserItemMode) {
            presenter?.loadRelations(sourceKey, ApiConstants.ACTION_DATELINE, userId, isLoadMore)
        } else {
            if (dataType.equals("game", true)) {
                presenter?.loadGames(isLoadMore)
            } else {
                if (dataType.equals("hot_comment", true)) {
                    presenter?.loadHotComments(userId, isLoadMore)
                } else {
                    presenter?.loadTopics(userId, dataType, isLoadMore)
                }

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * super is not called here; only the layout is completed. The view may already be gone, and
     * any exception is printed and swallowed.
     */
    override fun onNetFailed(resultResponse: ResultResponse) {
        try {
            view?.findViewById<EasyRefreshLayout>(R.id.easylayout)?.allComplete()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onRefreshing() {
        loadData(false)
    }

    override fun onLoadMore() {
        loadData(true)
    }

    /**
     * Each of the three blocks checks the tapped adapter by reference, so at most one of them
     * acts. The position i is used as an index into that adapter's data.
     */
    private val itemClickListener = object : OnItemClickListener() {
        override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            // A tapped topic opens the article by its topic_id and board_id, with the tracking
            // string resource.
            val entities = if (adapter == topicAdapter) {
                topicAdapter?.data
            } else null
            if (entities != null) {
                val entity = entities[i]

                if (entity != null) {

                    val topicId = entity!!.topic_id

                    val board_id = entity.board_id

                    DIntent.article(cachedContext, topicId, board_id, resources.getString(R.string.mta_event_user_relateion))
                }
            }
            // A tapped hot comment opens the vocabulary page with its id and title.
            val hotComments = if (adapter == hotCommentAdapter) {
                hotCommentAdapter?.data
            } else null
            if (hotComments != null) {
                val entity = hotComments[i]

                if (entity != null) {

                    val ids = entity!!.id
                    val title = entity.title
                    DIntent.ctVocabulary(activity, ids, title, resources.getString(R.string.mta_event_user_relateion))
                }
            }

            // A tapped relation row either returns the user or opens their page, depending on
            // pickMode.
            val relationes = if (adapter == getRelationAdapter()) {
                getRelationAdapter()?.data
            } else null

            if (relationes != null) {
                val dataBean = relationes[i]

                if (dataBean != null) {
                    val uid = dataBean.uid
                    // In pick mode the chosen friend goes back to the activity
                    if (pickMode == true) {
                        // Only uid and username are filled in the FriendData handed to
                        // finishWithFriend.
                        val it = FriendData()
                        it.uid = uid
                        it.username = dataBean.name
                        relationActivity?.let { r ->
                            r.finishWithFriend(it)
                        }
                    } else DIntent.userIndex(cachedContext, uid)
                }
            }

        }

    }
}
