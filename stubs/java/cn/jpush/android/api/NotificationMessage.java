// Stand-in for JPush (cn.jiguang.sdk:jpush 3.x), which no registry here serves: only the members this app calls.
package cn.jpush.android.api;

public class NotificationMessage {
    /** The notification's text. */
    public String notificationContent;
    /** The notification's extra fields, as a JSON object string. */
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationContent='" + notificationContent
                + "', notificationExtras='" + notificationExtras + "'}";
    }
}
