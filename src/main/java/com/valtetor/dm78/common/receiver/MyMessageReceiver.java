/*
 * Receives Tencent XG push callbacks for registration, unregistration, tag changes, pass-through
 * text messages and notification display or click. Each result handler builds a status text,
 * writes it through TLog.e and hands it to showMessage, which does nothing, so logging is the only
 * visible output. A shown notification also has its fields copied into an XGNotification with a
 * local timestamp and triggers a broadcast of updateListIntent. A clicked notification clears the
 * app's notifications.
 */
package com.valtetor.dm78.common.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.utils.XGNotification;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageReceiver extends XGPushBaseReceiver {

    // 用于数据的展示
    private Intent updateListIntent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");

    // 不做任何展示
    private void showMessage(Context context, String msg) {
    }

    /**
     * 通知被点击
     *
     * @param context 上下文
     * @param message 消息
     */
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        TLog.e("MyMessageReceiver", "+++++++++++++++ onNotifactionClickedResult \u901a\u77e5\u88ab\u70b9\u51fb \u8df3\u8f6c\u5230\u6307\u5b9a\u9875\u9762\u3002" + message);
        // cancelAll removes every notification this app has posted, not only the one that was
        // clicked.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();//取消所有消息通知

    }

    /**
     * 通知被展示
     */
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {
        // Both values are needed below: context to send the broadcast and message for every field
        // copy.
        if (context == null || message == null) {
            return;
        }
        XGNotification notific = new XGNotification();
        notific.setMsg_id(message.getMsgId());
        notific.setTitle(message.getTitle());
        notific.setContent(message.getContent());


        notific.setNotificationActionType(message.getNotificationActionType());
        notific.setActivity(message.getActivity());
        // Formats the device's current local time with the "yyyy-MM-dd HH:mm:ss" pattern, so hour
        // 9 and minute 5 render as 09:05.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        notific.setUpdate_time(format.format(Calendar.getInstance().getTime()));
        context.sendBroadcast(updateListIntent);
        showMessage(context, "\u60a8\u67091\u6761\u65b0\u6d88\u606f, " + "\u901a\u77e5\u88ab\u5c55\u793a \uff0c " + message.toString());
        TLog.e("MyMessageReceiver", "+++++++++++++++++++++++++++++" + "\u5c55\u793a\u901a\u77e5\u7684\u56de\u8c03" + message);
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // An errorCode of 0 marks success, and that is the only branch where the device token is
        // read from the result; any other code is folded into the failure text.
        if (errorCode == 0) {
            // 在这里拿token
            text = message + "\u6ce8\u518c\u6210\u529f";
            TLog.e("MyMessageReceiver", "onRegisterResult token=" + message.getToken());
        } else {
            text = message + "\u6ce8\u518c\u5931\u8d25\u9519\u8bef\u7801\uff1a" + errorCode;
        }
        TLog.e("MyMessageReceiver", "onRegisterResult " + text);
        showMessage(context, text);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // 获取自定义key-value
        String text = "onTextMessage \u6536\u5230\u6d88\u606f:" + message.toString();
        TLog.e("MyMessageReceiver", text);
        String customContent = message.getCustomContent();
        // Custom content is treated as a JSON object. isNull is true both for a missing "custom"
        // key and for an explicit JSON null, and getString turns a number or boolean value into
        // its string form.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("custom")) {
                    String value = obj.getString("custom");
                    TLog.e("MyMessageReceiver", "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        TLog.e("LC", "++++++++++++++++\u900f\u4f20\u6d88\u606f");
        showMessage(context, text);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        TLog.e("MyMessageReceiver", "+++++++++++++++ onUnregisterResult \u53cd\u6ce8\u518c\u7684\u56de\u8c03");
        // Unlike the register callback, the log line above is written before the context check, so
        // it appears even when context is null.
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\u53cd\u6ce8\u518c\u6210\u529f";
        } else {
            text = "\u53cd\u6ce8\u518c\u5931\u8d25" + errorCode;
        }
        TLog.e("MyMessageReceiver", text);
        showMessage(context, text);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        TLog.e("MyMessageReceiver", "+++++++++++++++ onSetTagResult \u8bbe\u7f6etag\u7684\u56de\u8c03");
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"\u8bbe\u7f6e\u6210\u529f";
        } else {
            text = "\"" + tagName + "\"\u8bbe\u7f6e\u5931\u8d25,\u9519\u8bef\u7801\uff1a" + errorCode;
        }
        TLog.e("MyMessageReceiver", text);
        showMessage(context, text);
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        TLog.e("MyMessageReceiver", "+++++++++++++++ onDeleteTagResult \u5220\u9664tag\u7684\u56de\u8c03");
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"\u5220\u9664\u6210\u529f";
        } else {
            text = "\"" + tagName + "\"\u5220\u9664\u5931\u8d25,\u9519\u8bef\u7801\uff1a" + errorCode;
        }
        TLog.e("MyMessageReceiver", text);
        showMessage(context, text);
    }
}
