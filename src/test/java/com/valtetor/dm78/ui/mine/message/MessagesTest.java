package com.valtetor.dm78.ui.mine.message;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.hamcrest.CoreMatchers.containsString;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.valtetor.dm78.OnStandInServer;
import com.valtetor.dm78.R;
import com.valtetor.dm78.ui.common.activity.CommonWebActivity;
import com.valtetor.dm78.ui.login.view.activity.LoginNewActivity;
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity;
import com.valtetor.dm78.ui.mine.message.view.activity.MessageActivity;
import com.valtetor.dm78.ui.mine.message.view.activity.MessageCommentAtActivity;
import com.valtetor.dm78.ui.mine.message.view.activity.MessageFriendActivity;
import com.valtetor.dm78.ui.mine.message.view.holder.MessageBadgeViewHolder;
import com.valtetor.dm78.ui.post.view.activity.ForumPostListActivity;
import com.valtetor.dm78.utils.Constants;
import com.valtetor.dm78.utils.polling.PollingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.stream.IntStream;

/** The messages of a user (10005, who hears from 10003 here): the heart's badges, the @ and friend lists, the polling. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest extends OnStandInServer {

    /** The forum API's answer to r=query, asked as another client of the server. */
    private static String ask(String query) throws IOException {
        // The query is appended without encoding, so it must already be URL-safe; post() encodes
        // its JSON for this reason. The whole answer is read as UTF-8, and try-with-resources
        // closes the stream even when reading throws.
        try (InputStream in = new URL(server.forumUrl() + "index.php?r=" + query).openStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    /**
     * Logs in with the shared test password and returns the token and secret as a suffix that
     * starts with '&', so it can be appended to any route, for example
     * "user/useradminview&uid=10005&act=add" + session.
     */
    private static String session(String uid) throws IOException {
        JsonObject r = new Gson().fromJson(ask("user/login&type=login&password=test1234&username=" + uid), JsonObject.class);
        return "&accessToken=" + r.get("token").getAsString() + "&accessSecret=" + r.get("secret").getAsString();
    }

    private static String post(String session, String act, String json) throws IOException {
        // The caller's json is placed verbatim inside the {"body":{"json":...}} envelope and only
        // then encoded, so it must already be valid JSON text.
        return ask("forum/topicadmin&act=" + act + session + "&json=" + URLEncoder.encode("{\"body\":{\"json\":" + json + "}}", UTF_8));
    }

    /** Whether the message home's row draws its red badge. */
    private static boolean badged(RecyclerView rows, int row) {
        // Idling the main looper first lets pending adapter updates and layout run; until a row is
        // laid out, findViewHolderForLayoutPosition has no holder to return.
        shadowOf(Looper.getMainLooper()).idle();
        View badge = (View) ((MessageBadgeViewHolder) rows.findViewHolderForLayoutPosition(row)).badge;
        // The bitmap takes the badge's laid-out size; a badge that was never measured has width or
        // height 0, and createBitmap rejects that with an exception.
        Bitmap drawn = Bitmap.createBitmap(badge.getWidth(), badge.getHeight(), Bitmap.Config.ARGB_8888);
        badge.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        // With native graphics mode these are real pixels, so the answer depends on what the badge
        // actually paints and not only on its visibility flag. Any single pixel of this exact
        // opaque colour counts as a badge.
        return IntStream.of(pixels).anyMatch(p -> p == 0xFFE84E40);
    }

    @Test
    public void anotherUsersReplyMentionAndFriendRequestShowWithBadgesAndOpenTheirPages() throws Exception {
        // mine is the session of 10005, who receives everything below; theirs is the session of
        // 10003, who sends it.
        String mine = session("10005"), theirs = session("10003");
        // These lists are read as 10005 before any of the new events below are created.
        for (String type : new String[]{"at", "post", "friend"}) ask("message/notifylist&type=" + type + mine);
        // The tid of this new topic in forum 1 is kept, because the entry in the @ list must later
        // open this same topic.
        int tid = new Gson().fromJson(post(mine, "new", "{\"fid\":1,\"title\":\"新手求助帖\",\"content\":\"请多指教\"}"),
                JsonObject.class).get("tid").getAsInt();
        // This single reply from 10003 is what the test expects to light both the first and the
        // second row of the message home.
        post(theirs, "reply", "{\"tid\":" + tid + ",\"content\":\"@拼装新手 欢迎入坑\"}");
        // The friend request from 10003 to 10005 is the third event, and the friend row picks it
        // up.
        ask("user/useradminview&uid=10005&act=add" + theirs);

        logIn(new Intent(RuntimeEnvironment.getApplication(), LoginNewActivity.class), "10005");
        // getNextStartedService returns the intent that login queued, and the assertion checks
        // that it targets the polling service.
        Intent polling = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PollingService.class.getName(), polling.getComponent().getClassName());
        // The service is built from that exact intent and gets one start command (flags 0, startId
        // 1), which runs a single poll.
        ServiceController<PollingService> poll = Robolectric.buildService(PollingService.class, polling).create().startCommand(0, 1);
        settle();
        Notification note = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        // Three events (the mention, the reply and the friend request) give the count 3 in this
        // text.
        assertEquals("您有3条新消息", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // the started service stays on for the next ticks instead of stopping itself after its start
        assertFalse(shadowOf(poll.get()).isStoppedBySelf());
        // Destroying the service keeps it from polling again during the rest of the test.
        poll.destroy();

        ActivityController<MainV2Activity> main = Robolectric.buildActivity(MainV2Activity.class).setup();
        main.get().findViewById(R.id.view_mine_click_mask).performClick();
        settle();
        // Clearing the queue of started activities ensures that nextStarted below sees the
        // activity opened by this tap, not one from earlier.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((ViewGroup) ((ViewGroup) main.get().findViewById(R.id.mine_item_container)).getChildAt(0)).getChildAt(2).performClick();
        // nextStarted checks that the next started activity is MessageActivity, and its intent is
        // used to build the message home.
        ActivityController<MessageActivity> home = Robolectric.buildActivity(MessageActivity.class, nextStarted(MessageActivity.class)).setup();
        RecyclerView rows = home.get().findViewById(R.id.rl_index);
        // The badges appear only after the asynchronous load, so the test polls until all three
        // rows are badged.
        await(() -> badged(rows, 0) && badged(rows, 1) && badged(rows, 2));

        touch(rows, rows.getChildAt(0));
        ActivityController<MessageCommentAtActivity> at = Robolectric.buildActivity(MessageCommentAtActivity.class,
                nextStarted(MessageCommentAtActivity.class)).setup();
        RecyclerView ats = at.get().findViewById(R.id.recycler);
        await(() -> ats.getChildCount() > 0);
        assertThat(texts(ats, false), containsString("手办控"));
        touch(ats, ats.getChildAt(0));
        // A missing extra would read as 0 and fail, so the entry must carry the tid created at the
        // start.
        assertEquals(tid, nextStarted(ForumPostListActivity.class).getIntExtra(Constants.TOPIC_ID, 0));
        // Opening row 0 clears only its own badge, while row 1 stays lit; this shows the rows are
        // cleared independently.
        assertFalse(badged(rows, 0));
        assertTrue(badged(rows, 1));

        touch(rows, rows.getChildAt(1));
        // Only the started intent is consumed here; the activity is never built, so the badge must
        // clear on the tap alone.
        nextStarted(MessageCommentAtActivity.class);
        assertFalse(badged(rows, 1));
        assertTrue(badged(rows, 2));

        touch(rows, rows.getChildAt(2));
        ActivityController<MessageFriendActivity> friends = Robolectric.buildActivity(MessageFriendActivity.class,
                nextStarted(MessageFriendActivity.class)).setup();
        RecyclerView requests = friends.get().findViewById(R.id.recycler);
        await(() -> requests.getChildCount() > 0);
        assertThat(texts(requests.getChildAt(0), false), containsString("手办控"));
        touch(requests, requests.getChildAt(0).findViewById(R.id.tv_apply));
        Intent add = nextStarted(CommonWebActivity.class);
        // The accept control's page URL names the sender 10003 and the add action.
        assertThat(add.getStringExtra("act"), containsString("&uid=10003&act=add"));
        assertFalse(badged(rows, 2));
        ActivityController<CommonWebActivity> page = Robolectric.buildActivity(CommonWebActivity.class, add).setup();
        WebView web = page.get().findViewById(R.id.wb_view);
        // The same accept URL is requested directly, and the server's answer must report the
        // friendship as made.
        try (InputStream in = new URL(add.getStringExtra("act")).openStream()) {
            assertThat(new String(in.readAllBytes(), UTF_8), containsString("已成为好友"));
        }
        // This calls the page's alert the way the WebView would, with a no-op result; the alert's
        // positive button is then pressed to dismiss it.
        shadowOf(web).getWebChromeClient().onJsAlert(web, add.getStringExtra("act"), "已成为好友", new JsResult(result -> { }));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        page.pause().stop().destroy();
        // After the web page is destroyed, the friend list must drop the accepted sender.
        await(() -> !texts(requests, false).contains("手办控"));
        // the empty list that is left gives way to a new request on a refresh
        assertEquals(View.VISIBLE, friends.get().findViewById(R.id.fl_empty).getVisibility());
        // A request from 10004 goes through its own session, so there is again a pending request
        // for 10005.
        ask("user/useradminview&uid=10005&act=add" + session("10004"));
        // onRefreshing is called directly, standing in for the pull gesture.
        friends.get().onRefreshing();
        await(() -> texts(requests, false).contains("扭蛋达人"));
        assertEquals(View.GONE, friends.get().findViewById(R.id.fl_empty).getVisibility());

        // The activities are torn down in the reverse order of opening.
        friends.pause().stop().destroy();
        at.pause().stop().destroy();
        home.pause().stop().destroy();
        main.pause().stop().destroy();
    }
}
