/*
 * Uploads a batch of pictures and posts a reply, reporting each step to an UploadView. uploadPics
 * resets the shared batch fields and starts one upload per TypeInfo. Every outcome of every upload
 * feeds onUploadResult, which counts completions and ends the batch with either onUploadFailed or
 * onUploadPicAllSuccess. sendReply is separate: it posts JSON to the path stored by setReplyPath,
 * so setReplyPath has to be called first if the request should carry a path.
 */
package com.valtetor.dm78.ui.base.presenter

import com.valtetor.dm78.api.ApiConstants
import com.valtetor.dm78.api.HttpCallback
import com.valtetor.dm78.api.HttpCallbackWrapper
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.bean.ResultResponse
import com.valtetor.dm78.bean.TypeInfo
import com.valtetor.dm78.bean.UploadPic
import com.valtetor.dm78.ui.base.helper.UploadView
import com.valtetor.dm78.utils.TLog

open class BaseReplyPresenter<T: UploadView>(iBean: T) : BasePresenter<T>(iBean){

    /**
     * Set by the first failing result in a batch and cleared only by uploadPics.
     */
    private var uploadFailed = false

    /**
     * Counts completed uploads, successes and failures alike, rather than naming a picture. It is
     * reset to 0 when a batch starts or ends.
     */
    private var mToUploadPicPosition = 0

    /**
     * Holds the current batch, whose size is the count onUploadResult waits for. uploadPics sets
     * it before any upload starts.
     */
    private var mohuToUploadBeans:List<TypeInfo>? = null

    private var replyPath: String? = null

    // Counts finished uploads; reports failure at once, or success once every picture is done
    private fun onUploadResult(isSuccess: Boolean) {
        mToUploadPicPosition++
        TLog.e("BaseReplyPresenter", "BaseReplyPresenter 上传 mToUploadPicPosition=$mToUploadPicPosition isSuccess=$isSuccess")
        if (isSuccess) {
            // The counter has already been incremented here, so after the first of three uploads
            // finishes the message names picture 2.
            view.showUploadFileMsg("正在上传第" + (mToUploadPicPosition+1) + "张图片")
        }

        // Once set, the flag stays true until the next uploadPics call, so later results in the
        // batch are ignored.
        if (!uploadFailed && !isSuccess) {
            uploadFailed = true
        } else if (uploadFailed) {
            return
        }

        if (uploadFailed) {
            mToUploadPicPosition = 0
            view.onUploadFailed()
        } else if(mToUploadPicPosition >= mohuToUploadBeans!!.size) {
            view.onUploadPicAllSuccess()
            mToUploadPicPosition = 0
        }
    }

    /**
     * Each callback path calls onUploadResult exactly once: success with rs == TYPE_ONE, a
     * non-matching rs, a null body, an error response, or a thrown error.
     */
    private fun uploadPicture(position: Int, info: TypeInfo) {
        val httpApi = HttpCenter.getInstance()
        val listener = object : HttpCallback<UploadPic>() {
            override fun onNetSuccessed(o: UploadPic?) {
                val result = o
                var isSuccess = false
                if (result != null) {
                    if (result.rs == ApiConstants.TYPE_ONE) {
                        //上传成功
                        isSuccess = true
                        // After a failure in the batch the view has dropped the results so far,
                        // so later ones are not handed on either.
                        if (!uploadFailed) view.onUploadSuccess(result)
                    } else {
                        //上传失败
                        isSuccess = false
                        view.showError(result.head.errCode)
                    }
                } else {
                    // A null result counts as a failure.
                    isSuccess = false
                }
                onUploadResult(isSuccess)
            }

            override fun onNetFailed(errorResult: ResultResponse) {
                view.showError(errorResult.errcode)
                onUploadResult(false)
            }

            override fun onNetError(throwable: Throwable) {
                super.onNetError(throwable)
                view.showError(throwable.message ?: "")
                onUploadResult(false)
            }
        }
        val wrapper = HttpCallbackWrapper(context,listener)
        // position is the index passed to uploadPics and is the same for every picture in the
        // batch.
        httpApi.uploadPic(context, position, info, wrapper)
    }

    fun uploadPics(index: Int, beans: List<TypeInfo>) {
        uploadFailed = false
        mToUploadPicPosition = 0
        mohuToUploadBeans = beans
        view.showUploadFileMsg("正在上传第" + (mToUploadPicPosition+1) + "张图片")

        // All uploads start together without waiting, so results can arrive in any order. With an
        // empty list no upload starts, so neither the success nor the failure callback fires.
        for(bean in beans) {
            uploadPicture(index, bean)
        }

    }

    fun setReplyPath(path: String?) {
        replyPath = path
    }

    /**
     * Success goes to onReplySuccess through handleReply. A thrown error is turned into a
     * ResultResponse with a fixed message, so the view handles it through the same onNetFailed as
     * an error response.
     */
    fun sendReply(json: String) {
        val listener = object :HttpCallback<ResultResponse>() {
            override fun onNetFailed(errorResult: ResultResponse) {
                view.onNetFailed(errorResult)
            }

            override fun onNetSuccessed(o: ResultResponse?) {

                handleReply(o!!)

            }

            override fun onNetError(throwable: Throwable) {
                TLog.e("reply", "onNetError =" + throwable.message)
                val errorReply = ResultResponse()
                errorReply.errcode = "发表失败!"
                view.onNetFailed(errorReply)

            }

        }

        val wrapper = HttpCallbackWrapper(view.context,listener)

        HttpCenter.getInstance().postTopicAdmin(json, replyPath,wrapper)

    }

    private fun handleReply(model: ResultResponse) {

        view.onReplySuccess(model)

    }
}
