package com.valtetor.dm78.ui.post;

import static java.util.Arrays.asList;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.valtetor.dm78.OnStandInServer;
import com.valtetor.dm78.PageRunner;
import com.valtetor.dm78.R;
import com.valtetor.dm78.bean.CollectToysBean;
import com.valtetor.dm78.data.SessionCache;
import com.valtetor.dm78.ui.common.activity.CommonWebActivity;
import com.valtetor.dm78.ui.common.activity.RouterActivity;
import com.valtetor.dm78.ui.gallary.ImageGalleryActivity;
import com.valtetor.dm78.ui.login.view.activity.LoginNewActivity;
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity;
import com.valtetor.dm78.ui.mine.detail.view.UserHeadDataActivity;
import com.valtetor.dm78.ui.mine.toys.view.activity.CollectedToysActivity;
import com.valtetor.dm78.ui.post.view.activity.ActivityCtComment;
import com.valtetor.dm78.ui.post.view.activity.ActivityCtDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The item screen: its page, run in HtmlUnit, shows the server's item and comments, and its taps reach
 * the activity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageRunner.class)
public class ActivityCtDetailTest extends OnStandInServer {

    /** Item 3023, the Info tab's first new item: three images and two comments in the server's seed, read only here. */
    private static final String ITEM = "MG 强袭自由 配色1";

    /** The item screen the app has just started, once its page shows the item. */
    private static ActivityController<ActivityCtDetail> openStarted() throws InterruptedException {
        ActivityController<ActivityCtDetail> ct = Robolectric.buildActivity(ActivityCtDetail.class, nextStarted(ActivityCtDetail.class)).setup();
        PageRunner page = page(ct);
        // Each poll first pumps the page's pending work; the rating marker appears only once the
        // item's data has been rendered.
        await(() -> {
            page.pump();
            return page.text().contains("人评分");
        });
        return ct;
    }

    /** The item screen a dm78:// link opens, as RouterActivity opens it, once its page shows the item. */
    private static ActivityController<ActivityCtDetail> openLink(int id) throws InterruptedException {
        Robolectric.buildActivity(RouterActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("dm78://ct/" + id))).setup().destroy();
        return openStarted();
    }

    private static PageRunner page(ActivityController<ActivityCtDetail> ct) {
        return PageRunner.of(ct.get().findViewById(R.id.wb_view));
    }

    @Test
    public void anItemFromTheInfoTabShowsTheServersDataAndCollectsIntoMine() throws Exception {
        ActivityController<MainV2Activity> main = Robolectric.buildActivity(MainV2Activity.class).setup();
        settle();
        main.get().findViewById(R.id.view_info_click_mask).performClick();
        settle();
        ArrayList<View> found = new ArrayList<>();
        // get(0) throws if nothing matches, so the item must appear in the Info tab's first load.
        main.get().findViewById(R.id.fl_content).findViewsWithText(found, ITEM, View.FIND_VIEWS_WITH_TEXT);
        View tile = found.get(0);
        while (!tile.hasOnClickListeners()) tile = (View) tile.getParent();
        tile.performClick();
        ActivityController<ActivityCtDetail> ct = openStarted();
        PageRunner page = page(ct);
        // Every one of these seeded values must appear; the rating line reflects two raters and
        // the count reflects two comments.
        for (String shown : asList(ITEM, "拼装模型", "万代", "2024-12-01", "★★★★★ 9分 2人评分", "评论 2", "扭蛋达人 ★★★★☆", "配色很亮眼，关节可动性不错")) {
            assertThat(page.text(), containsString(shown));
        }
        // The seed gives the item three images, and all of them must be in the gallery.
        assertEquals(3, page.page().querySelectorAll(".gallery img").size());

        page.click(".buy");
        // The buy control opens a search for the item, with its name appended as it stands.
        assertEquals("taobao://s.taobao.com/search?q=" + ITEM, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // collecting asks for a login first; then the page hands the item to the app, and a second tap opens Mine's list
        ct.get().findViewById(R.id.iv_collect).performClick();
        // The first collect tap asks for a login.
        logIn(nextStarted(LoginNewActivity.class), "10001");
        // The second tap collects the item, and settle() lets that finish; the third tap opens
        // Mine's list of collected items.
        ct.get().findViewById(R.id.iv_collect).performClick();
        settle();
        ct.get().findViewById(R.id.iv_collect).performClick();
        ActivityController<CollectedToysActivity> toys = Robolectric.buildActivity(CollectedToysActivity.class, nextStarted(CollectedToysActivity.class)).setup();
        settle();
        assertThat(texts(toys.get().findViewById(R.id.rl_index), false), containsString(ITEM));

        // The collection is undone in the session cache before teardown; the bean passed to
        // removeCollectToy carries only the id 3023.
        CollectToysBean collected = new CollectToysBean();
        collected.setId(3023);
        SessionCache.getInstance().removeCollectToy(collected);
        toys.pause().stop().destroy();
        ct.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    /** Posts message on the comment screen the item screen has just started, hands its result back and waits for the
     * message on the page; answers the hint the comment screen showed. */
    private static String comment(ActivityController<ActivityCtDetail> ct, String message) throws InterruptedException {
        // The started intent is kept because receiveResult needs the original request to deliver
        // the result to the item screen.
        Intent started = nextStarted(ActivityCtComment.class);
        ActivityController<ActivityCtComment> comment = Robolectric.buildActivity(ActivityCtComment.class, started).setup();
        EditText box = comment.get().findViewById(R.id.et_comment_msg);
        // The hint is read before typing; for a reply it is the prompt that names the comment's
        // author.
        String hint = String.valueOf(box.getHint());
        box.setText(message);
        comment.get().findViewById(R.id.tv_publish).performClick();
        // The test waits until publishing has finished the comment screen, so that its result code
        // and intent are set.
        await(() -> comment.get().isFinishing());
        // The result is handed to the item screen as onActivityResult would deliver it; the page
        // shows the new message only after this.
        shadowOf(ct.get()).receiveResult(started, shadowOf(comment.get()).getResultCode(), shadowOf(comment.get()).getResultIntent());
        comment.pause().stop().destroy();
        PageRunner page = page(ct);
        await(() -> {
            page.pump();
            return page.text().contains(message);
        });
        return hint;
    }

    @Test
    public void aCommentAndAReplyShowOnThePageWhenTheCommentScreenReturns() throws Exception {
        // item 3001, whose comments this test writes
        ActivityController<ActivityCtDetail> ct = openLink(3001);
        ct.get().findViewById(R.id.et_commment).performClick();
        logIn(nextStarted(LoginNewActivity.class), "10001");
        ct.get().findViewById(R.id.et_commment).performClick();
        // nanoTime makes the text unique, so that the wait cannot match a comment left earlier on
        // the shared server.
        String message = "评论" + System.nanoTime();
        comment(ct, message);

        // This opens the reply control on comment c70001.
        page(ct).click("#c70001 [data-act=reply]");
        String reply = "回复" + System.nanoTime();
        // The reply screen's prompt must name the author of c70001.
        assertEquals("回复 高达老王 :", comment(ct, reply));
        // The reply line shows the current user, the author replied to, and the text.
        assertThat(page(ct).text(), containsString("测试用户 回复 高达老王：" + reply));
        ct.pause().stop().destroy();
    }

    @Test
    public void aReplyToOnesOwnCommentIsRefusedAgainOnRetry() throws Exception {
        ActivityController<ActivityCtDetail> ct = openLink(3001);
        // The test logs in as 10002, the user whose own comment c70001 is, according to the test's
        // name and the refusal it expects.
        logIn(new Intent(RuntimeEnvironment.getApplication(), LoginNewActivity.class), "10002");
        page(ct).click("#c70001 [data-act=reply]");
        ActivityController<ActivityCtComment> reply = Robolectric.buildActivity(ActivityCtComment.class, nextStarted(ActivityCtComment.class)).setup();
        ((EditText) reply.get().findViewById(R.id.et_comment_msg)).setText("自己回复自己");
        // The toast is reset before each try, so that the second refusal must raise a toast of its
        // own instead of leaving the first one in place.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            reply.get().findViewById(R.id.tv_publish).performClick();
            settle();
            assertEquals(reply.get().getString(R.string.cannot_reply_self), toast());
        }
        reply.pause().stop().destroy();
        ct.pause().stop().destroy();
    }

    @Test
    public void thePagesControlsReachTheActivity() throws Exception {
        ActivityController<ActivityCtDetail> ct = openLink(3023);
        PageRunner page = page(ct);
        // The second image must open the gallery at position 1, with the full image list passed
        // along.
        page.click(".gallery img:nth-child(2)");
        Intent gallery = nextStarted(ImageGalleryActivity.class);
        assertEquals(server.baseUrl() + "img/ct-3023-side.png", gallery.getStringArrayListExtra("imgUrl").get(1));
        assertEquals(1, gallery.getIntExtra("position", -1));
        // A link inside comment c70007 opens in the shared web activity.
        page.click("#c70007 a[href]");
        assertEquals(server.baseUrl() + "post/1.html", nextStarted(CommonWebActivity.class).getStringExtra("act"));
        // The category control must make the page's category element visible.
        ct.get().findViewById(R.id.tv_show_category).performClick();
        assertTrue(page.page().getElementById("category").isDisplayed());

        // reporting asks for a login first; the page's report and the share dialog's each file the item
        page.click("[data-act=report]");
        // The first report tap goes to the login screen; the second tap files the report.
        logIn(nextStarted(LoginNewActivity.class), "10001");
        page.click("[data-act=report]");
        settle();
        assertEquals("举报成功", toast());
        // The toast is reset so that the next check sees only the toast raised by the share
        // dialog's report.
        ShadowToast.reset();
        ct.get().findViewById(R.id.fl_share).performClick();
        // Item 5 of the share dialog is the report entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        settle();
        assertEquals("举报成功", toast());

        // The avatar on comment c70006 opens the user page for 10004.
        page.click("#c70006 .avatar");
        assertThat(nextStarted(UserHeadDataActivity.class).getStringExtra("USER_HEAD_DATA_JUMP_KEY"), containsString("10004"));
        ct.pause().stop().destroy();
    }
}
