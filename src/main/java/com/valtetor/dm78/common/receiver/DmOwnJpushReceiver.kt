/*
 * Logs push broadcasts delivered by the JPush library and acts on one of them. onReceive reads the
 * intent's extras and logs them through bundleToString, then branches on the intent action. Only
 * the notification-opened action does more than log: it passes a uri taken from the extras' JSON
 * to DIntent.showRouterActivity. Any exception inside onReceive is caught and dropped, so an
 * intent without extras, or with a missing string that is asserted non-null, ends handling with no
 * further effect.
 */
package com.valtetor.dm78.common.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.TLog
import org.json.JSONException
import org.json.JSONObject

class DmOwnJpushReceiver:BroadcastReceiver() {

    private val tag = "GachaOwnJpushReceiver"

    /**
     * Builds a multi-line log string with one "key:..., value:..." line per bundle entry. The
     * extra JSON contributes one line per JSON field instead of one for the whole string.
     */
    private fun bundleToString(bundle: Bundle):String{

        var content = StringBuilder()
        val iterator = bundle.keySet().iterator()

        while (iterator.hasNext()){
            val key = iterator.next()

            when(key) {
                "cn.jpush.android.NOTIFICATION_ID" -> {
                    content.append("\nkey:$key, value:${bundle.getInt(key)}")
                }
                "cn.jpush.android.CONNECTION_CHANGE" -> {
                    content.append("\nkey:$key, value:${bundle.getBoolean(key)}")
                }
                "cn.jpush.android.EXTRA" -> {
                    // An empty or absent extra string adds nothing, and the loop moves on to the
                    // next key.
                    if(TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))){
                        TLog.i(tag, "This message has no Extra data");
                        continue;
                    }
                    try {
                        // Example: an extra of {"uri":"x","id":"7"} adds two lines, each tagged
                        // with the bundle key and showing one JSON field with its value as a
                        // string.
                        val json = JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                        val it = json.keys();
                        while (it.hasNext()) {
                            val myKey = it.next();
                            content.append("\nkey:$key, value: [$myKey - ${json.optString(myKey)}]");
                        }
                    } catch ( e:JSONException) {
                        // Invalid JSON is logged, and the remaining bundle keys are still
                        // processed.
                        TLog.e(tag, "Get message extra JSON error!");
                    }
                }
                else -> {
                    content.append("\nkey:$key, value:${bundle.get(key)}")
                }
            }

        }

        return content.toString()

    }

    /**
     * Receive Message
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        TLog.d("GachaJPushReceiver","GachaOwnJpushReceiver -> intent= ")
        try {

            val bundle = intent?.extras
            val uri = intent?.data
            // A null intent or null extras throws here, and the outer catch ends handling before
            // any action branch runs.
            TLog.d(tag, "[MyReceiver] onReceive - " + intent?.action + ", extras: " + bundleToString(bundle!!))
            when {
                //getRegistrationId
                "cn.jpush.android.intent.REGISTRATION" == intent!!.action -> {
                    val registrationID = bundle.getString("cn.jpush.android.REGISTRATION_ID")
                    TLog.d(tag, "[MyReceiver] 接收Registration Id : " + registrationID!!)
                }
                "cn.jpush.android.intent.MESSAGE_RECEIVED" == intent!!.action -> TLog.d(tag, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE")!!)
                "cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent!!.action -> {
                    TLog.d(tag, "[MyReceiver] 接收到推送下来的通知")
                    val notificationId = bundle!!.getInt("cn.jpush.android.NOTIFICATION_ID")
                    TLog.d(tag, "[MyReceiver] 接收到推送下来的通知的ID: $notificationId")
                }
                "cn.jpush.android.intent.NOTIFICATION_OPENED" == intent!!.action -> {
                    TLog.d(tag, "[MyReceiver] 用户点击打开了通知")
                    // Stays null if the extra is missing or not JSON. A JSON extra without a uri
                    // field gives an empty string instead. The router call runs in every case.
                    var uriS:String? = null
                    try {
                        uriS = JSONObject(bundle!!.getString("cn.jpush.android.EXTRA")).optString("uri")
                    } catch ( e:Throwable){
                    }
                    DIntent.showRouterActivity(context,uriS)

                }
                "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" == intent!!.action -> TLog.d(tag, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle!!.getString("cn.jpush.android.EXTRA")!!)
                "cn.jpush.android.intent.CONNECTION" == intent!!.action -> {
                    // The connection state is read from the intent itself and defaults to false
                    // when absent.
                    val connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
                    TLog.w(tag, "[MyReceiver]" + intent.action + " connected state change to " + connected)
                }
                else -> TLog.d(tag, "[MyReceiver] Unhandled intent - " + intent!!.action!!)
            }
        } catch (e:Exception){

        }

    }

}
