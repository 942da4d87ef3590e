/*
 * Drives the app's two outside entry points under Robolectric and checks which activity each one
 * starts. A tapped push notification is simulated as a broadcast to the app's own package, with
 * the main looper idled so the receiver finishes. Links are first checked against the manifest's
 * resolution to RouterActivity, then RouterActivity is built directly with the link.
 */
package com.valtetor.dm78;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.valtetor.dm78.ui.common.activity.CommonWebActivity;
import com.valtetor.dm78.ui.common.activity.RouterActivity;
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity;
import com.valtetor.dm78.ui.post.view.activity.ActivityCtDetail;
import com.valtetor.dm78.ui.post.view.activity.ForumPostListActivity;
import com.valtetor.dm78.ui.splash.view.activity.AdverActivity;
import com.valtetor.dm78.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push notifications and dm78:// links reach the screens they name. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Builds the broadcast the push SDK sends when a notification is opened, with the
     * notification's JSON extras passed as one string; setPackage limits delivery to the app's own
     * receivers.
     */
    private static void open(String extras) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("cn.jpush.android.ACTION", "cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", extras));
        // Idling delivers the broadcast and runs whatever the receiver posts, so the started
        // activity is recorded before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anOpenedJPushNotificationShowsItsPostItsWebPageOrTheMainScreen() {
        // A post link carries the id 12, which must come back as the TOPIC_ID int extra.
        open("{\"uri\":\"dm78://post/12\"}");
        assertEquals(12, OnStandInServer.nextStarted(ForumPostListActivity.class).getIntExtra(Constants.TOPIC_ID, 0));
        // A web URI goes to the web screen, with the whole URI in the act extra.
        open("{\"uri\":\"https://example.com/a\"}");
        assertEquals("https://example.com/a", OnStandInServer.nextStarted(CommonWebActivity.class).getStringExtra("act"));
        // An empty uri falls back to the main screen; only the started class is checked here.
        open("{\"uri\":\"\"}");
        OnStandInServer.nextStarted(MainV2Activity.class);
    }

    @Test
    public void aLinkOpensItsItemAndOneWithNoRouteTheSplash() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dm78://ct/301"));
        // The link must resolve through the manifest to RouterActivity, as the system would route
        // it.
        assertEquals(RouterActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // setup runs the lifecycle up to resumed, during which the router starts its target as the
        // next line checks; destroy ends it before the next case.
        Robolectric.buildActivity(RouterActivity.class, link).setup().destroy();
        assertEquals(301, OnStandInServer.nextStarted(ActivityCtDetail.class).getIntExtra(Constants.CT_ID, 0));
        // A topic link has no route the router knows, so the splash activity is expected instead.
        Robolectric.buildActivity(RouterActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("dm78://topic/12"))).setup().destroy();
        OnStandInServer.nextStarted(AdverActivity.class);
    }
}
