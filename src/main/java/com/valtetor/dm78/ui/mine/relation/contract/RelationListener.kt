/*
 * Defines the callbacks through which relation list data and network state reach a screen, each
 * with a flag that tells a first or refreshed page from an appended one.
 */
package com.valtetor.dm78.ui.mine.relation.contract

import com.valtetor.dm78.bean.UserGameEntity
import com.valtetor.dm78.bean.UserHotCommentEntity
import com.valtetor.dm78.bean.UserRelationModel
import com.valtetor.dm78.bean.UserTopicListModel
import com.valtetor.dm78.ui.base.helper.NetworkView

interface RelationListener : NetworkView {

    /**
     * The empty default bodies let an implementer override only the list kinds it shows.
     */
    fun showRelations(userRelationModel: UserRelationModel, isLoadMore: Boolean){}

    fun showTopics(userTopicListModel: UserTopicListModel, isLoadMore: Boolean){}

    fun showGames(userGameEntity: UserGameEntity, isLoadMore: Boolean){}

    fun showHotComments(userHotCommentEntity: UserHotCommentEntity, isLoadMore: Boolean){}

}
