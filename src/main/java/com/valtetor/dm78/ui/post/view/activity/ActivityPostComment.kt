package com.valtetor.dm78.ui.post.view.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.valtetor.dm78.R
import com.valtetor.dm78.api.ApiConstants
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.TypeInfo
import com.valtetor.dm78.bean.UploadPic
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.ui.base.helper.UploadView
import com.valtetor.dm78.ui.base.presenter.BaseReplyPresenter
import com.valtetor.dm78.ui.post.presenter.CommentPresenter
import com.valtetor.dm78.ui.post.view.base.KeyboardBaseActivity
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.StrUtils
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.SkinEditTextEmoji
import kotlinx.android.synthetic.main.activity_comment.*

/**
 * 回复帖子或楼层. The picked images are uploaded first (one request each); their attachments then go
 * out with the text as one reply (act "reply"). Uses the comment layout without the star rating.
 * A sent reply returns result 1 for a reply to someone (kb) and 2 for a comment on the post.
 */
class ActivityPostComment : KeyboardBaseActivity(), UploadView {

    private var presenter: BaseReplyPresenter<ActivityPostComment>? = null
    private var topicId = 0
    private var boardId = 0
    private var replyId = 0
    private var commentType: String? = null
    private var replyName: String? = ""
    private var replySucceeded: Boolean = false
    /**
     * Attachments returned by the uploads: urlName as infor and the attachment id as type.
     */
    private val uploadedTypes = ArrayList<TypeInfo>()

    override fun getLayoutId(): Int {
        return R.layout.activity_comment
    }

    override fun initView() {
        replySucceeded = false
        editText = findViewById<View>(R.id.et_comment_msg) as SkinEditTextEmoji
        tv_publish.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
        // A reply carries no rating, so the star row is hidden.
        (ll_comment_star.parent as View).visibility = View.GONE
        presenter = BaseReplyPresenter(this)
        presenter?.setReplyPath(ApiConstants.ACTION_REPLY)
        topicId = intent.getIntExtra(Constants.TOPIC_ID, 0)
        boardId = intent.getIntExtra(Constants.BOARD_ID, 0)
        replyId = intent.getIntExtra(Constants.REPLY_ID, 0)
        commentType = intent.getStringExtra(Constants.COMMENT_TYPE)
        replyName = intent.getStringExtra(Constants.REPLY_NAME)
        if (!TextUtils.isEmpty(replyName)) {
            editText?.hint = resources.getString(R.string.comment_replace, replyName)
        }
        super.initView()
    }

    override fun getPageName(): String {
        return resources.getString(R.string.comment_page_name)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tv_cancel -> onBackPressed()
            R.id.tv_publish -> if (SessionCache.getInstance().checkLogin(this)) {
                val text = editText?.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showShortToast(resources.getString(R.string.comment_not_null))
                    return
                }
                // With images, the reply is sent from onUploadPicAllSuccess once every upload is done.
                if (typeInfos.size > 0) {
                    uploadedTypes.clear()
                    reminderDialog?.show()
                    presenter?.uploadPics(HttpCenter.getInstance().uid, typeInfos)
                } else {
                    showLoading()
                    submit(text)
                }
            }
        }
    }

    /**
     * 提交回复
     */
    private fun submit(message: String) {
        val json = StrUtils.toReplyJson(message, commentType ?: "", topicId, boardId, replyId,
            ArrayList(uploadedTypes), "", gson)
        presenter?.sendReply(json)
    }

    override fun onUploadSuccess(uploadPic: UploadPic?) {
        uploadPic?.let {
            if (ApiConstants.TYPE_ONE == it.rs) {
                for (attachmentBean in it.body.attachment) {
                    val info = TypeInfo()
                    info.infor = attachmentBean.urlName
                    info.type = attachmentBean.id
                    uploadedTypes.add(info)
                }
            } else {
                ToastUtil.showShortToast(it.errcode)
            }
        }
    }

    override fun onUploadPicAllSuccess() {
        reminderDialog?.dismiss()
        ToastUtil.showShortToast(resources.getString(R.string.pic_upload_finish))
        val text = editText?.text.toString().trim { it <= ' ' }
        showLoading()
        submit(text)
        uploadedTypes.clear()
    }

    override fun onUploadFailed() {
        reminderDialog?.dismiss()
        ToastUtil.showShortToast(resources.getString(R.string.pic_upload_failed))
        uploadedTypes.clear()
    }

    override fun showUploadFileMsg(msg: String) {
        reminderDialog?.setReminder(msg)
    }

    override fun onReplySuccess(resultResponse: ResultResponse?) {
        dismissLoading(true)
        if (resultResponse == null) {
            return
        }
        // On success the server's errcode text is shown and the page closes with its result;
        // otherwise the head's errInfo is shown and the text stays for another try.
        if (resultResponse.rs == ApiConstants.TYPE_ONE) {
            replySucceeded = true
            ToastUtil.showShortToast(resultResponse.errcode)
            onBackPressed()
        } else {
            ToastUtil.showShortToast(resultResponse.head?.errInfo)
        }
    }

    /**
     * 完成后结果
     */
    override fun finishWithResult() {
        val intent = Intent()
        var result = Activity.RESULT_OK
        if (replySucceeded) {
            result = if (CommentPresenter.getKbType() == commentType) 1 else 2
        }
        setResult(result, intent)
        finish()
    }
}
