/*
 * Prints the stack trace of a non-null error and ignores a null one.
 */
package com.valtetor.dm78.ui.community.view.tab

import rx.functions.Action1

object ErrorLogger : Action1<Throwable?> {
    override fun call(e: Throwable?) {
        e?.printStackTrace()
    }
}
