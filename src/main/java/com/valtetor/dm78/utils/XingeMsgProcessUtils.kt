/*
 * Handles notification clicks from Tencent push. judgeIsFromXG asks XGPushManager for a click
 * result of the started Activity and passes it to processData when requested. processData parses
 * the custom content as a JSON object, or as an array from which it takes the first item holding a
 * routing key. processJsonObjStr picks the URL from that object, refreshes the cached message
 * count and opens the route through RouterUtils. refreshMsgCount saves the Heart response as JSON
 * in DmSpUtils under Constants.HEART.
 */
package com.valtetor.dm78.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.valtetor.dm78.api.HttpCallback
import com.valtetor.dm78.api.HttpCallbackWrapper
import com.valtetor.dm78.api.HttpCenter
import com.valtetor.dm78.bean.Heart
import com.valtetor.dm78.bean.ResultResponse
import com.tencent.android.tpush.XGPushClickedResult
import com.tencent.android.tpush.XGPushManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object XingeMsgProcessUtils {

    private var LogTag: String = XingeMsgProcessUtils::class.java.simpleName


    /**
     * An object qualifies if at least one of target, targetUri, target_uri or uri is present and
     * not JSON null.
     */
    private fun isRouterJsonObjValide(obj: JSONObject?): Boolean {
        return (obj != null && (!obj.isNull("target")
                || !obj.isNull("targetUri")
                || !obj.isNull("target_uri")
                || !obj.isNull("uri")))
    }

    private fun processJsonObjStr(context : Context , obj: JSONObject?) {
        var url: String?
        try {
            if (obj != null && isRouterJsonObjValide(obj)) {
                url = null
                // Later keys overwrite earlier ones, so the priority is uri, then target_uri, then
                // targetUri, then target. {"target":"a","uri":"b"} routes to "b".
                if (obj.has("target")) {
                    url = obj.getString("target")
                }
                if (obj.has("targetUri")) {
                    url = obj.getString("targetUri")
                }
                if (obj.has("target_uri")) {
                    url = obj.getString("target_uri")
                }
                if (obj.has("uri")) {
                    url = obj.getString("uri")
                }

                TLog.e(LogTag, "processJsonObjStr  url=" + url)
                // The message count is refreshed for every valid object, before routing and
                // whether or not a URL was found.
                refreshMsgCount(context)

                if (url!=null){
                    RouterUtils.startActivity(context,url)
                }


            }
        } catch (e: JSONException) {
            TLog.e(LogTag, "processJsonObjStr Json 解析异常: " + e.message)
            e.printStackTrace()
        }

    }


    /**
     * @param shouldProcess
     * 是否继续处理该消息 没有消息就不处理
     */
    fun judgeIsFromXG(context: Activity, shouldProcess : Boolean) : Boolean {
        // A non-null result is treated as a launch from a notification click, and this method
        // returns true whether or not shouldProcess allows the processing.
        var clickedResult = XGPushManager.onActivityStarted(context)
        if (clickedResult != null){
            TLog.d(LogTag , " initXG clickedResult=" + clickedResult)
            if (shouldProcess) {
                processData(context, clickedResult)
            }
            return true
        }else{
            Log.d(LogTag ,  "initXG clickedResult == null" );
            return false;
        }
    }


    fun processData(context: Context, message: XGPushClickedResult) {
        val customJsonStr = message.customContent
        // Null or empty custom content is ignored.
        if(customJsonStr!=null && customJsonStr.isNotEmpty()){
            try {
                var jsonObject: JSONObject? = null
                try {
                    jsonObject = JSONObject(customJsonStr)
                } catch (exception: JSONException) {
                    exception.printStackTrace()
                    val jsonArray = JSONArray(customJsonStr)
                    var length = jsonArray.length()
                    for (i: Int in 0 until length) {
                        // getJSONObject throws if an element is not an object, which ends the scan
                        // in the outer catch.
                        val item = jsonArray.getJSONObject(i)
                        TLog.e(LogTag, "Receiver CheckJsonArray Obj, jsonObject=" + item)
                        if (isRouterJsonObjValide(item)) {
                            jsonObject = item
                            break
                        }
                    }
                }
                // If no array item qualified, jsonObject is still null and processJsonObjStr does
                // nothing.
                processJsonObjStr(context, jsonObject)
            } catch (e: JSONException) {
                TLog.e(LogTag, "Receiver JsonException msg=" + e.message)
                e.printStackTrace()
            }
        }
    }


    fun refreshMsgCount(context: Context){
        val statusCallBack = HttpCallbackWrapper(context, object : HttpCallback<Heart>() {
            // A successful Heart response is serialised with Gson and replaces the value stored
            // under Constants.HEART. A null body or a failure leaves the stored value unchanged.
            override fun onNetSuccessed(t: Heart?) {
                t?.let {
                    val json = Gson().toJson(it)
                    DmSpUtils.getSp().putString(Constants.HEART,json)
                }
            }
            override fun onNetFailed(response: ResultResponse) {
            }

        })
        HttpCenter.getInstance().loadHeart(statusCallBack)
    }
}
