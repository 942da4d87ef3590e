// Stand-in for JPush (cn.jiguang.sdk:jpush 3.x), which no registry here serves: only the members this app calls.
// onReceive hands JPush's deliveries (RECEIVE_MESSAGE, which the app's manifest declares for its subclass, naming the
// notification broadcast it carries in EXTRA_ACTION) and notification broadcasts to the callbacks below; the callbacks
// do nothing by default.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    // The broadcast actions and extras JPush uses (the same names DmOwnJpushReceiver reads).
    static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    static final String ACTION_NOTIFICATION_CLICK_ACTION = "cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION";
    static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    static final String EXTRA_ACTION = "cn.jpush.android.ACTION";
    static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (ACTION_RECEIVE_MESSAGE.equals(intent.getAction()) ? String.valueOf(intent.getStringExtra(EXTRA_ACTION))
                : intent.getAction()) {
            case ACTION_NOTIFICATION_RECEIVED:
                onNotifyMessageArrived(context, toMessage(intent));
                break;
            case ACTION_NOTIFICATION_OPENED:
                onNotifyMessageOpened(context, toMessage(intent));
                break;
            case ACTION_NOTIFICATION_CLICK_ACTION:
                onMultiActionClicked(context, intent);
                break;
            default:
                break;
        }
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    private static NotificationMessage toMessage(Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.notificationContent = intent.getStringExtra(EXTRA_ALERT);
        message.notificationExtras = intent.getStringExtra(EXTRA_EXTRA);
        return message;
    }
}
