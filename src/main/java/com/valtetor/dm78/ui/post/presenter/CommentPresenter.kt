/*
 * Sends a post's comment or reply to the server through HttpCenter and reports the outcome to a
 * PostDetailView. Each submit method wraps an anonymous HttpCallback in an HttpCallbackWrapper
 * bound to the presenter's context. A response counts as a success only when it is non-null and
 * its code is 200. The view then gets its success callback, followed by hideLoading. Server
 * failures go to showError with the errcode, exceptions go to showError with their message, and
 * the companion Keys holds the type strings a caller uses to choose between the two methods.
 */
package com.valtetor.dm78.ui.post.presenter

import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CommitCommentBean
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.api.HttpCallback
import com.valtetor.dm78.api.HttpCallbackWrapper
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.ui.base.presenter.LoadablePresenter
import com.valtetor.dm78.ui.post.view.PostContract
import com.valtetor.dm78.utils.TLog

class CommentPresenter( view: PostContract.PostDetailView): LoadablePresenter<PostContract.PostDetailView>(view) {
    /**
     * 提交回复
     *
     * @param message  回复内容
     * @param idtype   type = ct
     * @param images   图片
     * @param link     链接
     * @param starTotal     星级
     */
    fun submitComment(message: String, idtype: String, images: String, link: String, starTotal: Int, objectId: Int, forumId: Int) {
        // The result of this call is reported through onReplySuccess2.
        val callbackWrapper = HttpCallbackWrapper(context, object : HttpCallback<CommitCommentBean?>() {

            /**
             * 请求成功
             */
            override fun onNetSuccessed(model: CommitCommentBean?) {
                if (model != null && 200 == model.code) {
                    view.onReplySuccess2(model)
                    view.hideLoading()
                } else if (model != null) {
                    // Only this exact server message is swapped for a localized string; any other
                    // message is shown as it came.
                    if ("Forbid comment oneself" == model.message) {
                        view.showError(context.resources.getString(R.string.cannot_reply_self))
                    } else {
                        view.showError(model.message)
                    }
                }
            }

            override fun onNetFailed(response: ResultResponse) {
                view.showError(response.errcode)
            }

            override fun onNetError(throwable: Throwable) {
                // Both callbacks log under this tag.
                TLog.e("InfoDetailPresenter", throwable.message)
                // The message may be null here, while submitReply passes an empty string in its
                // place.
                view.showError(throwable.message)
            }

        })
        // This is commitCommentWithFen, without aloneType. submitReply uses commitComment, which
        // takes it.
        HttpCenter.getInstance().commitCommentWithFen(message, idtype, images, link, starTotal, objectId, forumId, callbackWrapper)
    }

    /**
     * 提交评论
     *
     * @param message  评论内容
     * @param images   图片
     * @param link     链接
     * @param starTotal     星级
     */
     fun submitReply(message: String, idtype: String, images: String, link: String, starTotal: Int, objectId: Int, forumId: Int, aloneType: Int) {
        // The result of this call is reported through onCommentSuccess, and no server message is
        // replaced with a localized string here.
        val callbackWrapper = HttpCallbackWrapper(context, object : HttpCallback<CommitCommentBean?>() {

            /**
             * 请求成功
             */
            override fun onNetSuccessed(model: CommitCommentBean?) {
                if (model != null && 200 == model.code) {
                    view.onCommentSuccess(model)
                    view.hideLoading()
                } else if (model != null) {
                    view.showError(model.message)
                }
            }

            override fun onNetFailed(response: ResultResponse) {
                view.showError(response.errcode)
            }

            override fun onNetError(throwable: Throwable) {
                TLog.e("InfoDetailPresenter", throwable.message)
                view.showError(throwable.message ?: "")
            }

        })
        // aloneType is passed through as given; ActivityCtComment always sends 1.
        HttpCenter.getInstance().commitComment(message, idtype, images, link, starTotal, objectId, forumId, aloneType, callbackWrapper)
    }

    /**
     * currentType is private and nothing here reassigns it, so getCurrentType always returns "ct".
     */
    companion object Keys{
        private var kbType: String = "kb"//回复
        private var ctType: String = "ct"//评论
        private var currentType = ctType
        fun getKbType(): String {
            return kbType
        }
        fun getCtType(): String {
            return ctType
        }
        fun getCurrentType():String{
            return currentType
        }
    }
}
