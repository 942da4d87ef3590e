/*
 * Emits the tab position saved in SessionCache for one board, which may be null, and then
 * completes. The read runs on whichever scheduler the caller subscribes on.
 */
package com.valtetor.dm78.ui.community.view.tab

import com.valtetor.dm78.bean.CommuTabPosBean
import com.valtetor.dm78.data.SessionCache
import rx.Observable
import rx.Subscriber

class TabPosLoader(private val boardId: Int) : Observable.OnSubscribe<CommuTabPosBean?> {
    override fun call(subscriber: Subscriber<in CommuTabPosBean?>) {
        subscriber.onNext(SessionCache.getInstance().getCommuTabPos(boardId))
        subscriber.onCompleted()
    }
}
