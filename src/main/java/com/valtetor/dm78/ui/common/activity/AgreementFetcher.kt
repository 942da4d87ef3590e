/*
 * Downloads the user agreement with a blocking OkHttp call when a subscriber subscribes. On HTTP
 * 200 it emits the body string and then completes; otherwise it emits an error. The call runs on
 * the subscribing thread.
 */
package com.valtetor.dm78.ui.common.activity

import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.utils.Constants
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import rx.Observable
import rx.Subscriber
import java.io.IOException

object AgreementFetcher : Observable.OnSubscribe<String> {

    override fun call(t: Subscriber<in String>?) {
        fetch(t)
    }

    private fun fetch(subscriber: Subscriber<in String>?) {
        val client: OkHttpClient = HttpCenter.createOkHttpClient()
        val request: Request = Request.Builder().url(Constants.USER_AGREEMENT_URL).build()
        var resp: Response? = null
        try {
            resp = client.newCall(request).execute()
            // Only 200 counts as success: a 204 or a 302 goes to onError with the code in the
            // message.
            if (resp.code() == 200) {
                val body: ResponseBody? = resp.body()
                val result: String? = body?.string()
                subscriber?.onNext(result)
                subscriber?.onCompleted()
            } else {
                subscriber?.onError(IOException("Unexpected code " + resp.code()))
            }
        } catch (e: IOException) {
            e.printStackTrace()
            subscriber?.onError(e)
        } finally {
            // Runs after success, a bad status and an exception alike; resp is still null if
            // execute threw.
            resp?.body()?.close()
        }
    }

}
