package com.valtetor.dm78.utils

/**
 * Contract between a screen that shares and ShareUtils (its presenter).
 */
interface ShareContract {

    interface IView {
        fun getShareTitle(): String

        fun getShareText(): String

        /** Link shown with the share (title URL). */
        fun getShareTitleUrl(): String

        /** Share results from ShareUtils; screens override the ones they react to. */
        fun onShareComplete() {}

        fun onShareError() {}

        fun onShareCancel() {}
    }
}
