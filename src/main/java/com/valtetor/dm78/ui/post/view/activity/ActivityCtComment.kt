/*
 * A screen where the user writes a comment, picks a star rating and sends it through
 * CommentPresenter. initView reads the target ids, an initial score, the comment type and a reply
 * name from the intent, preselects stars and wires the star and button clicks. Publishing needs a
 * login and non-empty text. With pending typeInfos it only shows reminderDialog, and the text is
 * then sent from onUploadPicAllSuccess; otherwise it is sent at once. The success callbacks set a
 * flag, show a toast and go back, and finishWithResult turns those flags into the result code.
 */
package com.valtetor.dm78.ui.post.view.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CommitCommentBean
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.TypeInfo
import com.valtetor.dm78.bean.UploadPic
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.ui.post.view.PostContract
import com.valtetor.dm78.ui.post.presenter.CommentPresenter
import com.valtetor.dm78.ui.post.view.base.KeyboardBaseActivity
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.SkinEditTextEmoji
import kotlinx.android.synthetic.main.activity_comment.*
import takephoto.model.TResult

class ActivityCtComment :KeyboardBaseActivity(), PostContract.PostDetailView{

    /**
     * Starts as "ct" and is replaced from the intent in initView.
     */
    private var commentType = CommentPresenter.getCurrentType()
    private var presenter: CommentPresenter? = null
    private var replyName: String? = ""
    private var forumId = -1
    private var commentSucceeded: Boolean = false
    private var replySucceeded: Boolean = false
    private var objectId = 0
    /**
     * This is the value sent as the star total. For example, 4 selected stars give 8.
     */
    private val score: Int
        get() = rating * 2
    private val link: String
        get() = ""
    /**
     * Sent as aloneType to submitReply.
     */
    private val submitType: Int
        get() = 1
    private var rating: Int = 0
    private var starTotal = 0
    /**
     * createContentView reads this list, and it is cleared after every success, upload result or
     * photo result.
     */
    private val selectedTypes = ArrayList<TypeInfo>()

    override fun onCommentSuccess(model: CommitCommentBean) {
        commentSucceeded = true
        hideLoading()
        ToastUtil.showShortToast(resources.getString(R.string.commit_comment_success))
        selectedTypes.clear()
        // The flag is set before leaving, so finishWithResult reports a comment when it runs.
        this.onBackPressed()
    }
    override fun takeSuccess(result: TResult) {
        super.takeSuccess(result)
        selectedTypes.clear()
    }

    override fun onUploadPicAllSuccess() {
        reminderDialog?.dismiss()
        ToastUtil.showShortToast(resources.getString(R.string.pic_upload_finish))
        // Trimming drops spaces and control characters at both ends.
        val text = editText?.text.toString().trim { it <= ' ' }
        submit(text)
        selectedTypes.clear()
    }

    override fun onUploadFailed() {
        reminderDialog?.dismiss()
        ToastUtil.showShortToast(resources.getString(R.string.pic_upload_failed))
        selectedTypes.clear()
    }

    override fun onReplySuccess2(model: CommitCommentBean) {
        replySucceeded = true
        hideLoading()
        ToastUtil.showShortToast(resources.getString(R.string.reply_comment_success))
        selectedTypes.clear()
        this.onBackPressed()
    }

    override fun onReplySuccess(response: ResultResponse?) {

    }

    override fun onUploadSuccess(pic: UploadPic?) {

    }

    override fun showUploadFileMsg(msg: String) {
        reminderDialog?.setReminder(msg)
    }

    /**
     * 完成后结果
     */
    override fun finishWithResult() {
        val intent = Intent()
        var result = Activity.RESULT_OK
        // A reply wins if both flags are set. The codes 1 and 2 differ from Activity.RESULT_OK
        // (-1), which is returned when neither succeeded.
        if (replySucceeded) {
            result = 1
        } else if (commentSucceeded ) {
            result = 2
        }
        setResult(result, intent)
        finish()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_comment
    }

    override fun initView() {
        replySucceeded = false
        commentSucceeded = false
        editText = findViewById<View>(R.id.et_comment_msg) as SkinEditTextEmoji
        tv_publish.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
        presenter = CommentPresenter(this)
        val intent = intent
        if (intent != null) {
            objectId = intent.getIntExtra(Constants.OID, 0)
            forumId = intent.getIntExtra(Constants.FID, -1)
            starTotal = intent.getIntExtra(Constants.FEN, 0)
            commentType = intent.getStringExtra(Constants.COMMENT_TYPE)
            replyName = intent.getStringExtra(Constants.REPLY_NAME)
            //设置评分
            rating = starTotal / 2
            for (i in 0 until starTotal / 2) {
                val childAt = ll_comment_star.getChildAt(i)
                childAt.isSelected = true
            }
            if (!TextUtils.isEmpty(replyName)) {
                val editText = editText
                if (editText != null) {
                    editText.hint = String.format("回复 %s :", replyName)
                }
            }
            val linearLayout = ll_comment_star
            val len = linearLayout.childCount
            for (i in 0 until len) {
                val childAt = ll_comment_star.getChildAt(i)
                // StarClickListener reads this index back to know which star was tapped.
                childAt.tag = i
                childAt.setOnClickListener(StarClickListener())
            }
            // The base setup runs only when an intent is present, after this class has bound
            // editText and the listeners.
            super.initView()
        } else {
            TLog.e(getTag(), "intent == null")
        }
    }

    override fun getPageName(): String {
        return resources.getString(R.string.comment_page_name)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            com.yinghua.acg.R.id.tv_cancel -> onBackPressed()
            com.yinghua.acg.R.id.tv_publish -> if (SessionCache.getInstance().checkLogin(this)) {
                val text = editText?.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showShortToast(resources.getString(R.string.comment_not_null))
                    return
                }
                // No request is sent on this path; submission waits for onUploadPicAllSuccess.
                if (typeInfos.size > 0) {
                    reminderDialog?.show()
                } else {
                    showLoading()
                    submit(text)
                }
                if (typeInfos.size == 0 && TextUtils.isEmpty(text)) {
                    hideLoading()
                }
            }
        }
    }

    /**
     * 提交评论
     */
    private fun submit(message: String) {
        // A kb-type comment is sent through submitComment with idtype ct. commentType stays kb, so
        // a retry after a failure goes the same way.
        if (CommentPresenter.getKbType() == commentType) {
            // The score is sent, not starTotal, and success arrives as onReplySuccess2.
            presenter?.submitComment(message, CommentPresenter.getCtType(), createContentView(), link, score, objectId, forumId)
        } else {
            // commentType is sent as idtype, and success arrives as onCommentSuccess.
            presenter?.submitReply(message, commentType, createContentView(), link, score, objectId, forumId, submitType)
        }
    }

    /**
     * Joins each selected entry's infor with commas, such as "a,b" for two entries, and returns ""
     * when none are selected.
     */
    protected fun createContentView(): String {
        if (selectedTypes.size == 0) {
            return ""
        }
        val typeInfoList = ArrayList(selectedTypes)
        val size = typeInfoList.size
        val builder = StringBuilder()
        for (i in 0 until size) {
            builder.append(typeInfoList[i].infor)
            if (i != size - 1) {
                builder.append(",")
            }
        }
        return builder.toString()
    }

    private inner class StarClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Tapping the third star (tag 2) gives rating 3, which clears all stars and then
            // selects stars 0 through 2.
            val position = v.tag as Int
            rating = position + 1
            val linearLayout = ll_comment_star
            for (i in 0 until linearLayout.childCount) {
                ll_comment_star.getChildAt(i).isSelected = false
            }
            if (position >= 0) {
                for (i in 0..position) {
                    val childAt: View = ll_comment_star.getChildAt(i)
                    childAt.isSelected = true
                }
            }
        }
    }
}
