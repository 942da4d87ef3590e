package com.valtetor.dm78.ui.post;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.valtetor.dm78.OnStandInServer;
import com.valtetor.dm78.PageRunner;
import com.valtetor.dm78.R;
import com.valtetor.dm78.api.ApiConstants;
import com.valtetor.dm78.api.HttpCallback;
import com.valtetor.dm78.api.HttpCallbackWrapper;
import com.valtetor.dm78.api.HttpCenter;
import com.valtetor.dm78.bean.ResultResponse;
import com.valtetor.dm78.data.SessionCache;
import com.valtetor.dm78.ui.common.activity.CommonWebActivity;
import com.valtetor.dm78.ui.gallary.ImageGalleryActivity;
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity;
import com.valtetor.dm78.ui.mine.detail.view.UserHeadDataActivity;
import com.valtetor.dm78.ui.post.view.activity.ActivityPostComment;
import com.valtetor.dm78.ui.post.view.activity.ForumPostListActivity;
import com.valtetor.dm78.utils.Constants;
import com.valtetor.dm78.utils.DIntent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** The post screen: its page, run in HtmlUnit, shows the post and its replies, and its controls reach the activity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageRunner.class)
public class ForumPostListActivityTest extends OnStandInServer {

    /** Logs the app in as the test user, as the login screen does: the login, then the profile it keeps. */
    private static void logIn() throws InterruptedException {
        // The callbacks do nothing, so the test polls the state: first until the uid is 10001, and
        // only then does it load the profile and wait for the cached user info.
        HttpCenter.getInstance().login("13800138000", "test1234", 0, "", ApiConstants.ACTION_LOGIN, answered());
        await(() -> HttpCenter.getInstance().getUid() == 10001);
        HttpCenter.getInstance().loadUserInfo(0, answered());
        await(() -> SessionCache.getInstance().getUserInfo() != null);
    }

    /**
     * Results are read from HttpCenter and SessionCache instead of these callbacks, so a failure
     * shows up only as a wait that never ends.
     */
    private static <T> HttpCallbackWrapper<T> answered() {
        return new HttpCallbackWrapper<>(RuntimeEnvironment.getApplication(), new HttpCallback<T>() {
            @Override
            public void onNetSuccessed(T data) {
            }

            @Override
            public void onNetFailed(ResultResponse rr) {
            }
        });
    }

    /** Publishes to the stand-in server as the user with that phone: the test's own topic and replies. */
    private static JSONObject topicAdmin(String phone, String act, JSONObject json) throws Exception {
        // Logs in by form as that phone, then sends the token and secret with the topicadmin
        // action and the encoded {"body":{"json":...}} envelope.
        JSONObject login = forum("user/login", "username=" + phone + "&password=test1234");
        return forum("forum/topicadmin", "act=" + act + "&accessToken=" + login.getString("token") + "&accessSecret="
                + login.getString("secret") + "&json=" + URLEncoder.encode(new JSONObject().put("body", new JSONObject().put("json", json)).toString(), "UTF-8"));
    }

    private static JSONObject forum(String route, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.forumUrl() + "index.php?r=" + route).openConnection();
        // setDoOutput makes the connection send a POST, with the form as its body.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(UTF_8));
        // getInputStream throws on an HTTP error status, so a refused call fails the test here and
        // not later.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), UTF_8));
    }

    /** A text content item as the reply screen sends it. */
    private static String content(String text) throws Exception {
        // For example, content("hi") gives [{"type":0,"infor":"hi"}].
        return new JSONArray().put(new JSONObject().put("type", 0).put("infor", text)).toString();
    }

    @Test
    public void aPostFromTheCommunityListShowsItsTitleAndRepliesAndAFloorsReplyOpensTheReplyScreen() throws Exception {
        logIn();
        ActivityController<MainV2Activity> main = Robolectric.buildActivity(MainV2Activity.class).setup();
        main.get().findViewById(R.id.view_community_click_mask).performClick();
        settle();
        // findViewById returns the first con_root in the community list, which is the newest
        // seeded post.
        main.get().findViewById(R.id.fl_content).findViewById(R.id.con_root).performClick();
        ActivityController<ForumPostListActivity> post = Robolectric.buildActivity(ForumPostListActivity.class, nextStarted(ForumPostListActivity.class)).setup();
        PageRunner page = PageRunner.of(post.get().findViewById(R.id.wb_view));
        await(() -> page.text().contains("求推荐喷笔"));
        assertThat(page.text(), containsString("预算五百左右"));
        assertThat(page.text(), containsString("2楼"));
        assertThat(page.text(), containsString("我用的国产的，够用了"));

        // The selector picks the reply control of the second floor.
        page.click(".floor + .floor .reply");
        settle();
        Intent reply = nextStarted(ActivityPostComment.class);
        // The reply screen must keep the post's topic id, and it must name the current user's
        // display name as the one being replied to.
        assertEquals(post.getIntent().getIntExtra(Constants.TOPIC_ID, 0), reply.getIntExtra(Constants.TOPIC_ID, 0));
        assertEquals("测试用户", reply.getStringExtra(Constants.REPLY_NAME));
        post.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void thePagesControlsAndTheShareDialogsReportReachTheActivity() throws Exception {
        // replies of its own on a board's older post, so that the boards' newest posts stay as seeded
        int tid = 41;
        // One reply with a link is followed by 20 filler replies from the same phone; this is 21
        // in all, which pushes the last filler past the first page.
        topicAdmin("13800138005", "reply", new JSONObject().put("tid", tid).put("content", content("教程见 https://example.org/guide")));
        for (int i = 0; i < 20; i++) topicAdmin("13800138005", "reply", new JSONObject().put("tid", tid).put("content", content("路过第" + i + "次")));
        logIn();
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        // The post is opened through DIntent from a bare host activity, with tid 41.
        DIntent.article(host.get(), tid, 3, null, -1);
        ActivityController<ForumPostListActivity> post = Robolectric.buildActivity(ForumPostListActivity.class, nextStarted(ForumPostListActivity.class)).setup();
        PageRunner page = PageRunner.of(post.get().findViewById(R.id.wb_view));
        await(() -> page.text().contains("甜点扭蛋 全收集"));
        // Until more is loaded, the last filler reply must be off the page.
        assertThat(page.text(), not(containsString("路过第19次")));

        page.click(".body a");
        assertEquals("https://example.org/guide", nextStarted(CommonWebActivity.class).getStringExtra("act"));
        page.click(".body img");
        Intent gallery = nextStarted(ImageGalleryActivity.class);
        assertThat(gallery.getStringArrayListExtra("imgUrl").toString(), containsString("img/gacha-6.png"));
        // The body holds a single image, so the gallery gets a list of one item and position 0.
        assertEquals(1, gallery.getStringArrayListExtra("imgUrl").size());
        assertEquals(0, gallery.getIntExtra("position", -1));
        page.click(".avatar");
        // The first avatar belongs to the topic's author, 10002.
        assertThat(nextStarted(UserHeadDataActivity.class).getStringExtra("USER_HEAD_DATA_JUMP_KEY"), containsString("10002"));
        page.click(".floor .report");
        await(() -> "举报成功".equals(toast()));

        page.click("#more");
        // #more loads the next page, which brings in the last filler.
        await(() -> page.text().contains("路过第19次"));
        page.click(".author");
        // The author filter keeps only the author's floors, so every filler disappears while the
        // author's own text stays.
        await(() -> !page.text().contains("路过第"));
        assertThat(page.text(), containsString("甜点扭蛋终于凑齐了"));

        ShadowToast.reset();
        post.get().findViewById(R.id.fl_share).performClick();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        // The report entry is found by its label instead of a fixed index.
        shadowOf(share).clickOnItem(asList(shadowOf(share).getItems()).indexOf("举报"));
        await(() -> "举报成功".equals(toast()));
        post.pause().stop().destroy();
        host.pause().stop().destroy();
    }
}
