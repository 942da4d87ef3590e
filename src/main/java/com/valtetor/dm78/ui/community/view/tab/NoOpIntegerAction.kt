/*
 * Discards every emitted value, for streams where only finishing the work matters.
 */
package com.valtetor.dm78.ui.community.view.tab

import rx.functions.Action1

object NoOpIntegerAction : Action1<Int?> {
    override fun call(t: Int?) {
        // do nothing
    }
}
