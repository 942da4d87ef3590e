/*
 * Report sheet for one forum entry: it can report the post, report the user, open a reply, or
 * close. The entry must be passed through setImageTextListEntity before the buttons do anything.
 * initView wires all five buttons to onClick and creates a PostPresenter with this dialog as its
 * PostListView. Report taps go through the presenter, and only the reportSuccess callback shows
 * the toast and dismisses. The remaining PostListView and upload callbacks are empty and have no
 * effect here.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.view.View
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CollectBean
import com.valtetor.dm78.bean.ForumPostListModel
import com.valtetor.dm78.bean.ImageTextListEntity
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.UploadPic
import com.valtetor.dm78.ui.base.fragment.BaseDialogFragment
import com.valtetor.dm78.ui.post.presenter.CommentPresenter
import com.valtetor.dm78.ui.post.presenter.PostPresenter
import com.valtetor.dm78.ui.post.view.PostListView
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.ToastUtil

class ReportDialogFragment : BaseDialogFragment(), View.OnClickListener, PostListView {

    /**
     * While this is null, the report and reply buttons do nothing and the dialog stays open.
     */
    private var mImageTextListEntity: ImageTextListEntity? = null
    private var mForumPostListPresenter: PostPresenter? = null

    fun setImageTextListEntity(mImageTextListEntity: ImageTextListEntity?) {
        this.mImageTextListEntity = mImageTextListEntity
    }

    override fun getLayout(): Int {
        return R.layout.report_pop
    }

    override fun initView() {
        mContentView.findViewById<View>(R.id.fl_pop_report).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.tv_report_tie).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.tv_report_user).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.tv_reply).setOnClickListener(this)
        mContentView.findViewById<View>(com.yinghua.acg.R.id.tv_cancel).setOnClickListener(this)
        // Created here, so the `!!` in the report branches depends on initView having run before
        // any click.
        mForumPostListPresenter = PostPresenter(this)
    }

    override fun onClick(v: View) {
        when(v.id) {
            // The backdrop and cancel branches are empty on purpose, so control falls through to
            // dismiss() below.
            R.id.fl_pop_report, com.yinghua.acg.R.id.tv_cancel -> {
                // only closes the dialog
            }
            R.id.tv_report_tie -> {
                if(mImageTextListEntity != null) {
                    // Sends "post" with the topic id. The early return keeps the dialog open until
                    // reportSuccess closes it.
                    mForumPostListPresenter!!.reportPost("post", null, mImageTextListEntity!!.topic_id)
                }
                return
            }
            R.id.tv_report_user -> {
                if(mImageTextListEntity != null) {
                    // Same as the post report, but with "user" and the poster's user id.
                    mForumPostListPresenter!!.reportPost("user", null, mImageTextListEntity!!.user_id)
                }
                return
            }
            R.id.tv_reply -> {
                if(mImageTextListEntity == null) {
                    return
                }
                // Opens the comment screen for the topic as a reply ("kb"), addressed to the
                // poster's nickname.
                DIntent.showPostCommentActivityForResult(activity, mImageTextListEntity!!.topic_id, 1, 0, replayName = mImageTextListEntity?.user_nick_name, contentTypeStr = CommentPresenter.getKbType())
            }
            else -> return
        }
        // Only the backdrop, cancel and a reply that was started get here, because every other
        // branch returns first.
        dismiss()
    }

    /**
     * This callback and the empty ones below it have no effect in this dialog; they exist to fill
     * in the listener methods.
     */
    override fun onUploadSuccess(pic: UploadPic?) {

    }

    fun startingUpload() {

    }

    override fun onUploadPicAllSuccess() {

    }

    override fun onUploadFailed() {

    }

    fun startingCompress() {

    }

    fun compressedError() {

    }

    override fun onSuccess(post: ForumPostListModel) {
    }

    /**
     * The host activity serves as the view's context, so this is null once the fragment is
     * detached.
     */
    override fun getContext(): Context? {
        return activity
    }

    /**
     * The one place a successful report closes the dialog.
     */
    override fun reportSuccess(resultResponse: ResultResponse) {
        ToastUtil.showShortToast(resources.getString(R.string.report_success))
        dismiss()
    }

    override fun onReplySuccess(resultResponse: ResultResponse?) {
    }
    override fun showUploadFileMsg(message: String) {

    }

    override fun onCollectSuccess(collectBean: CollectBean, isCollect: Boolean) {
    }
}
