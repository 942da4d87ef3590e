/*
 * Posts a status-bar notification telling the user how many new messages there are, and tapping it
 * opens MainV2Activity. On Android O and later, postNotification creates the notification channel
 * itself before attaching its id, so callers need not call createChannelId first. Every post uses
 * notification id 0, so each new post replaces the one already shown.
 */
package com.valtetor.dm78.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity

/**
 *  消息通知栏
 */
object NotificationUtils{

    /**
     * A null manager skips both the group and the channel. On Android, creating a channel with an
     * id that already exists does not reset the settings the user has made, so this can run on
     * every post.
     */
    fun createChannelId(manager: NotificationManager?,channelId: String){
        //设置NotificationChannelGroup
        val group = NotificationChannelGroup("group_second", "通知渠道组2")
        manager?.createNotificationChannelGroup(group)
        val channel = NotificationChannel(channelId, "通知渠道2",
            NotificationManager.IMPORTANCE_DEFAULT)
        //设置指示灯颜色
        channel.lightColor = Color.GREEN
        //设置channel组别
        channel.group = "group_second"
        //设置锁屏可见性 VISIBILITY_PRIVATE
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        manager?.createNotificationChannel(channel)
    }

    fun postNotification(context: Context?,manager: NotificationManager?,count:Int,channelIdStr: String){
        val builder = Notification.Builder(context)
        val intent = Intent(context, MainV2Activity::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every post reuse one PendingIntent and
        // update it in place.
        val pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        //小图标
        builder.setSmallIcon(R.mipmap.app_icon128)
        builder.setLargeIcon(BitmapFactory.decodeResource(context?.resources, R.mipmap.app_icon128))
        builder.setContentTitle("您有新消息")
        builder.setContentText("您有${count}条新消息")
        builder.setWhen(System.currentTimeMillis())
        builder.setTicker("您有一条新消息")
        builder.setContentIntent(pi)
        //不能被清除
        builder.setOngoing(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannelId(manager,channelIdStr)
            builder.setChannelId(channelIdStr)
        }

        val notification = builder.build()
        // The flag is added after build(), so tapping the notification removes it even though
        // setOngoing keeps a swipe from clearing it.
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        manager?.notify(0, notification)
    }
}
