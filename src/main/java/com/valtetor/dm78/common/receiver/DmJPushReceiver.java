/*
 * Handles JPush notification callbacks. Arrivals and action clicks are passed on to the JPush base
 * receiver. An opened notification has its extras parsed as JSON into NotifyMsgBean, and when that
 * bean carries a uri, RouterUtils.startActivity is asked to open the matching screen. Parse or
 * routing failures are caught and reported through TLog instead of propagating.
 */
package com.valtetor.dm78.common.receiver;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.valtetor.dm78.bean.message.NotifyMsgBean;
import com.valtetor.dm78.utils.RouterUtils;
import com.valtetor.dm78.utils.TLog;

public final class DmJPushReceiver extends JPushMessageReceiver {
    private final String tag = DmJPushReceiver.class.getName();

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        // The base handler only runs when the intent carries a data URI; without one, the call
        // goes straight to the TLog line.
        if (intent != null && intent.getData() != null) {
            super.onMultiActionClicked(context, intent);
        }
        TLog.d(tag, "onMultiActionClicked -> intent= ");
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        TLog.d(tag, "onNotifyMessageArrived -> intent= ");
        super.onNotifyMessageArrived(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        Boolean started = null;
        TLog.d(tag, "DmJPushReceiver onNotifyMessageOpened notificationContent=" + (notificationMessage == null ? null : notificationMessage.notificationContent));

        Throwable throwable = null;
        try {
            // Gson returns null for null extras, so a missing notification or absent extras skips
            // routing; malformed JSON throws and lands in the catch below.
            NotifyMsgBean model = new Gson().fromJson(notificationMessage == null ? null : notificationMessage.notificationExtras, NotifyMsgBean.class);
            if (model != null) {
                TLog.d(tag, "DmJPushReceiver onNotifyMessageOpened uri=" + model.getUri());
                String uri = model.getUri();
                if (uri != null) {
                    started = RouterUtils.startActivity(context, uri);
                }
            }
        } catch (Throwable e) {
            throwable = e;
        }
        if (throwable != null) {
            TLog.d(tag, "DmJPushReceiver onNotifyMessageOpened onFailure throwable msg = " + throwable.getMessage());
        }
    }
}
