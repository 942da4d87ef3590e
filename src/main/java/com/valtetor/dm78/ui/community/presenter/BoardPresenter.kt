/*
 * Presents community data to a CommunityView and reconciles the saved board tags with a board map
 * from the server. loadBoardMap first loads the saved local boards. LocalBoardFilter then removes
 * local boards that are absent from the server map, or replaces an empty result with the server
 * map. NetBoardMerger then adds boards that are new since the last saved server snapshot, and it
 * stores both the merged map and the new snapshot. refreshBoards forwards HttpCenter callbacks to
 * the view, and the firstLoad flag changes the first argument of the first request only.
 */
package com.valtetor.dm78.ui.community.presenter

import com.valtetor.dm78.bean.BoardEntity
import com.valtetor.dm78.bean.BoardMapEntity
import com.valtetor.dm78.bean.CommunityModel
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.api.HttpCallback
import com.valtetor.dm78.api.HttpCallbackWrapper
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.ui.base.presenter.BasePresenter
import com.valtetor.dm78.ui.community.view.CommunityView
import com.valtetor.dm78.utils.TLog
import rx.Observable
import rx.functions.Func1

class BoardPresenter(iBean: CommunityView) :
    BasePresenter<CommunityView>(iBean) {

    /**
     * Cleared by the first refreshBoards call, whatever its arguments.
     */
    private var firstLoad = true

    fun loadBoardMap(netMap: java.util.HashMap<String, BoardEntity>):
            Observable<BoardMapEntity> {
        // The filter must run before the merger, because the merger adds new boards to the map
        // that the filter has already pruned.
        return SessionCache.getInstance().loadBoardTags()
            .map(LocalBoardFilter(netMap))
            .flatMap(NetBoardMerger(netMap))
    }

    fun refreshBoards(page: Int, refresh: Boolean) {
        var refresh0 = false
        if (firstLoad) {
            refresh0 = true
            firstLoad = false
        }
        // The first call with refresh false passes true. The first call with refresh true passes
        // false and still uses up firstLoad. Every later call passes false.
        HttpCenter.getInstance().loadCommunity(
            if (refresh) false else refresh0,
            HttpCallbackWrapper(
                view.context,
                object : HttpCallback<CommunityModel>() {

                    override fun onNetFailed(response: ResultResponse) {
                        view.onNetFailed(response)

                    }

                    override fun onNetStart() {
                        view.onLoadStart()
                    }

                    override fun onNetSuccessed(entity: CommunityModel) {
                        view.showCommunity(page, entity)

                    }

                    override fun onNetError(throwable: Throwable) {
                        // Errors are wrapped as a ResultResponse with the message in errcode, so
                        // the view handles errors and failures through one method.
                        val response = ResultResponse()
                        response.errcode = throwable.message
                        view.onNetFailed(response)

                    }

                })
        )

    }

    /**
     * Runs inside map. It changes the loaded BoardMapEntity in place and returns that same object.
     */
    private class LocalBoardFilter(
        private val netMap:
        java.util.HashMap<String, BoardEntity>
    ) :
        Func1<BoardMapEntity, BoardMapEntity?> {

        override fun call(b: BoardMapEntity?): BoardMapEntity? {
            return filterLocal(b)
        }

        private fun filterLocal(b: BoardMapEntity?): BoardMapEntity? {
            TLog.e("TAG", "processLocalNavBorderMap curThread name =${Thread.currentThread().name}")
            val map = b?.map
            when {
                // If the local map is missing or empty, the server map is saved as the board tags,
                // put on b, and b is flagged isLocalEmpty.
                map == null || map.size == 0 -> {
                    SessionCache.getInstance().saveBoardTag(BoardMapEntity(netMap))
                    b?.map = netMap
                    b?.isLocalEmpty = true
                }
                else -> {
                    // drop local boards the server no longer knows
                    val mapKey = mutableListOf<String>()
                    // Keys are collected first and removed in a second pass, so the entries view
                    // is not changed while it is being iterated.
                    map.entries.forEach {
                        if (!netMap.containsKey(it.key)) {
                            mapKey.add(it.key)
                        }
                    }
                    mapKey.forEach {
                        map.remove(it)
                    }
                    // If pruning removed every local board, the same fallback to the server map
                    // applies as for an empty map.
                    if (map.size == 0) {
                        SessionCache.getInstance().saveBoardTag(BoardMapEntity(netMap))
                        b?.map = netMap
                        b?.isLocalEmpty = true
                    }
                }
            }
            return b

        }

    }

    /**
     * Compares the current server map with the previously saved server snapshot to find boards
     * that have been added since.
     */
    private class NetBoardMerger(
        private val netMap:
        java.util.HashMap<String, BoardEntity>
    ) :
        Func1<BoardMapEntity?, Observable<BoardMapEntity>> {


        override fun call(b: BoardMapEntity?): Observable<BoardMapEntity> {
            return mergeNet(b)
        }

        private fun mergeNet(b: BoardMapEntity?): Observable<BoardMapEntity> {
            return SessionCache.getInstance().loadNetPreBoardTags().map {
                if (it !== null) {
                    // boards new on the server since the last saved server list
                    val key = mutableListOf<String>()
                    netMap.entries.forEach { item ->
                        if (it.map?.containsKey(item.key) == false) {
                            key.add(item.key)
                        }
                    }
                    key.forEach { name ->
                        val entity = netMap[name]

                        entity?.let {
                            b?.map?.put(name, entity)
                        }
                    }
                    // The merged map is saved only when a previous snapshot exists.
                    b?.map?.let {
                        SessionCache.getInstance().saveBoardTag(BoardMapEntity(it))
                    }
                }
                // The server snapshot is always saved, so the next call compares against this
                // server list.
                SessionCache.getInstance().saveBoardTagNet(BoardMapEntity(netMap))
                b
            }
        }

    }

}
