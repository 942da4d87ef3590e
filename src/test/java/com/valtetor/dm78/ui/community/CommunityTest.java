/*
 * Exercises the community tab of the main screen against the test server: editing which boards are
 * tabs, liking, reporting, publishing a post with photos and a classification, and collecting a
 * post. community() starts a main screen, stores it in main and returns the tab's view; the
 * helpers search that view for tabs and rows, and editBoards wraps the board editor. Actions taken
 * while logged out lead to the login screen, after which the test logs in and repeats them.
 * Results are checked on screen and in the server's own state, which atTheServer reads by
 * reflection.
 */
package com.valtetor.dm78.ui.community;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static java.util.Arrays.asList;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtetor.dm78.OnStandInServer;
import com.valtetor.dm78.R;
import com.valtetor.dm78.ui.community.view.activity.EditBoardActivity;
import com.valtetor.dm78.ui.community.view.tab.CommunityTabNewFragment;
import com.valtetor.dm78.ui.login.view.activity.LoginNewActivity;
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity;
import com.valtetor.dm78.ui.mine.relation.view.activity.UserRelationActivity;
import com.valtetor.dm78.ui.post.view.activity.ForumPostListActivity;
import com.valtetor.dm78.ui.publish.view.activity.PublishNewActivity;
import com.valtetor.dm78.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import stubserver.StubServer;
import takephoto.app.TakePhotoTest;

/** The community tab: followed boards, publishing, and a post's like, collect and report. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest extends OnStandInServer {

    /**
     * Set by community() and used afterwards by tests to reach the bottom tabs and the mine
     * screen.
     */
    private MainV2Activity main;

    /** The community tab of a newly started main screen. */
    private View community() throws InterruptedException {
        main = start(Robolectric.buildActivity(MainV2Activity.class));
        // requireView throws if the fragment has no view yet, so settle runs before the lookup.
        main.findViewById(R.id.view_community_click_mask).performClick();
        settle();
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommunityTabNewFragment).findFirst().get().requireView();
    }

    private static String tabs(View community) {
        // Joins the texts of the tab strip, so tests can check which board titles are tabs.
        return texts(community.findViewById(R.id.pager_sliding_tab_strip), false);
    }

    /** The row of the shown board's list that holds the title. */
    private static View row(View community, String title) {
        // Climbs from the view holding the title to the list's direct child, the whole row, so
        // tests can reach its buttons; a title outside a RecyclerView fails the cast once the
        // climb passes the root view.
        View v = find(shown(community), title);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The stand-in server's state of that name, as JSON. */
    private static String atTheServer(String name) throws Exception {
        // Two reflective steps: the server's private store field, then the named field of that
        // state object.
        Field store = StubServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object state = store.get(server);
        Field field = state.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // Serialized while holding the state's monitor, so code that synchronizes on the same
        // object cannot change it halfway through.
        synchronized (state) {
            return new Gson().toJson(field.get(state));
        }
    }

    /**
     * An interface of its own so the lambdas can throw InterruptedException, which Consumer's
     * accept does not allow.
     */
    private interface Taps {
        void on(EditBoardActivity edit) throws InterruptedException;
    }

    /** Opens the board editor from the community tab, does the taps there and closes it. */
    private static void editBoards(View community, Taps taps) throws InterruptedException {
        community.findViewById(R.id.view_board_select_mask).performClick();
        var edit = Robolectric.buildActivity(EditBoardActivity.class, nextStarted(EditBoardActivity.class)).setup();
        settle();
        taps.on(edit.get());
        // The editor is closed through its own close control and then destroyed; the tabs are read
        // only after the settle that follows.
        edit.get().findViewById(R.id.view_close_mask).performClick();
        edit.pause().stop().destroy();
        settle();
    }

    @Test
    public void removedAndChosenBoardsAreTheTabsAlsoAfterANewStart() throws Exception {
        View community = community();
        editBoards(community, edit -> {
            // Edit mode first; then tapping titles in the user's list removes those two boards,
            // and tapping one in the recommended list adds it back, so only 站务公告 ends up removed.
            tap(edit.findViewById(R.id.tv_edit), "编辑");
            tap(edit.findViewById(R.id.recy_mine_board), "站务公告");
            tap(edit.findViewById(R.id.recy_mine_board), "活动专区");
            tap(edit.findViewById(R.id.recy_recommend_board), "活动专区");
        });
        assertThat(tabs(community), containsString("活动专区"));
        assertThat(tabs(community), not(containsString("站务公告")));
        // The tabs are checked again on a newly started main screen, so the choice has to be
        // stored rather than held by the old screen.
        destroyTheStartedActivities();
        community = community();
        assertThat(tabs(community), containsString("活动专区"));
        assertThat(tabs(community), not(containsString("站务公告")));

        editBoards(community, edit -> tap(edit.findViewById(R.id.recy_recommend_board), "站务公告"));
        assertThat(tabs(community), containsString("站务公告"));
    }

    @Test
    public void aLikeCountsOnTheListAndAtTheServerOnceLoggedIn() throws Exception {
        View community = community();
        // The first like, made while logged out, leads to the login screen and is not counted, as
        // the 0 below shows.
        row(community, "求推荐喷笔").findViewById(R.id.view_like_mask).performClick();
        settle();
        logIn(nextStarted(LoginNewActivity.class), "10003");
        assertEquals("0", ((TextView) row(community, "求推荐喷笔").findViewById(R.id.tv_like_num)).getText().toString());
        row(community, "求推荐喷笔").findViewById(R.id.view_like_mask).performClick();
        settle();
        assertEquals("1", ((TextView) row(community, "求推荐喷笔").findViewById(R.id.tv_like_num)).getText().toString());
        // The server records the like under post 84 with the id of the user who logged in.
        assertThat(atTheServer("likes"), containsString("\"84\":[10003]"));
    }

    @Test
    public void aReportOfThePostAndOfItsAuthorReachTheServer() throws Exception {
        View community = community();
        // Logging in here goes through the mine tab's login button before returning to the
        // community tab.
        main.findViewById(R.id.view_mine_click_mask).performClick();
        settle();
        main.findViewById(R.id.iv_login).performClick();
        logIn(nextStarted(LoginNewActivity.class), "10006");
        main.findViewById(R.id.view_community_click_mask).performClick();
        settle();
        // The row's two report options are tried in turn, with the row's menu opened anew for
        // each.
        for (int id : new int[]{R.id.tv_report_tie, R.id.tv_report_user}) {
            row(community, "求推荐喷笔").findViewById(R.id.point_group).performClick();
            settle();
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
            settle();
            assertThat(toast(), containsString("举报成功"));
        }
        // The server keeps both reports, one for post 84 and one for user 10003, the post's
        // author.
        assertThat(atTheServer("reports"), containsString("{\"uid\":10006,\"idType\":\"post\",\"id\":84,"));
        assertThat(atTheServer("reports"), containsString("{\"uid\":10006,\"idType\":\"user\",\"id\":10003,"));
    }

    /**
     * NATIVE graphics mode makes bitmap drawing and JPEG compression real, so the photo written
     * here is an actual JPEG file.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPublishedPostWithPhotosAndAClassificationHeadsItsBoard() throws Exception {
        File photo = new File(getApplication().getCacheDir(), "kit.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        TakePhotoTest.media(photo);
        // Camera and storage permissions are granted up front, before the photo picker is opened.
        shadowOf(getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);
        View community = community();
        tap(community, "扭蛋食玩");
        View button = community.findViewById(R.id.suspend_button);
        // The floating button gets a raw down and up at (5, 5) rather than performClick; the first
        // pair, while logged out, leads to the login screen, and the second opens the publishing
        // screen.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        }
        settle();
        logIn(nextStarted(LoginNewActivity.class), "10004");
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        }
        settle();
        PublishNewActivity publish = start(Robolectric.buildActivity(PublishNewActivity.class, nextStarted(PublishNewActivity.class)));
        settle();
        publish.findViewById(R.id.con_right).performClick();
        assertThat(toast(), containsString("请输入标题"));

        ((EditText) publish.findViewById(com.yinghua.acg.R.id.et_title_input)).setText("盒蛋开箱 新到的一批");
        ((EditText) publish.findViewById(com.yinghua.acg.R.id.et_emoji_desc)).setText("今天收到的盒蛋");
        // a board cleared after it was chosen stops the post until one is chosen again
        publish.findViewById(R.id.iv_select_community_board).performClick();
        settle();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_login_pop_security0).performClick();
        publish.findViewById(R.id.con_right).performClick();
        assertEquals(publish.getString(R.string.please_input_community), toast());
        publish.findViewById(R.id.iv_select_community_board).performClick();
        settle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "扭蛋食玩");
        RecyclerView photos = publish.findViewById(R.id.recy_photos);
        // The first cell of the photo grid is the add button; it is touched at its own position
        // plus 5 pixels, in the grid's coordinates.
        View plus = photos.getChildAt(0);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            photos.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, plus.getX() + 5, plus.getY() + 5, 0));
        }
        // The album picker is started for a result; its answer comes from TakePhotoTest.pick and
        // is delivered back to the publishing screen.
        var album = shadowOf(publish).getNextStartedActivityForResult();
        ShadowActivity picked = TakePhotoTest.pick(album.intent, 2, 1);
        shadowOf(publish).receiveResult(album.intent, picked.getResultCode(), picked.getResultIntent());
        settle();
        publish.findViewById(com.yinghua.acg.R.id.publish_select_classify_view).performClick();
        settle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "晒图");
        publish.findViewById(R.id.con_right).performClick();
        settle();
        assertTrue(publish.isFinishing());
        // Picks the new topic out of the server's topics map by its title.
        JsonObject topic = new JsonParser().parse(atTheServer("topics")).getAsJsonObject().entrySet().stream()
                .map(e -> e.getValue().getAsJsonObject()).filter(t -> t.get("title").getAsString().equals("盒蛋开箱 新到的一批")).findFirst().get();
        // Board, author and classification ids are compared as one list, so a failure shows all
        // three.
        assertEquals(asList(3, 10004, 2), asList(topic.get("fid").getAsInt(), topic.get("uid").getAsInt(), topic.get("typeId").getAsInt()));
        // A content block of type 1 whose infor is an upload URL on the server shows that a photo
        // was uploaded and used.
        assertThat(topic.get("content").toString(), containsString("{\"type\":1,\"infor\":\"" + server.baseUrl() + "upload/"));
        main.findViewById(R.id.view_community_click_mask).performClick();
        settle();
        RecyclerView list = shown(community).findViewById(R.id.rl_index);
        assertThat(texts(list.getChildAt(0), false), containsString("盒蛋开箱 新到的一批"));
    }

    @Test
    public void aCollectedPostHasItsStarIsAtTheServerAndInMyFavouritesUntilUncollected() throws Exception {
        View community = community();
        // The row's body opens the post, with board id 5 in the intent.
        row(community, "万代公布七月新品").findViewById(com.yinghua.acg.R.id.con_root).performClick();
        Intent opened = nextStarted(ForumPostListActivity.class);
        assertEquals(5, opened.getIntExtra(Constants.BOARD_ID, 0));
        ForumPostListActivity post = start(Robolectric.buildActivity(ForumPostListActivity.class, opened));
        settle();
        LottieAnimationView star = post.findViewById(R.id.iv_collect);
        // The first tap, logged out, leads to login; the second, after logging in as 10005,
        // collects the post.
        star.performClick();
        logIn(nextStarted(LoginNewActivity.class), "10005");
        star.performClick();
        settle();
        // The star's animation progress, above 0 when collected and 0 when not, is how the state
        // is checked on screen.
        assertTrue(star.getProgress() > 0);
        assertThat(toast(), containsString("收藏成功"));
        // The server keeps user 10005's favourites as a list of topic ids, here post 48.
        assertThat(atTheServer("favorites"), containsString("\"10005\":[48]"));
        main.findViewById(R.id.view_mine_click_mask).performClick();
        settle();
        // The mine tab's 我的收藏 entry opens UserRelationActivity, whose window should list the
        // collected post.
        tap(main.findViewById(R.id.fl_content), "我的收藏");
        UserRelationActivity mine = start(Robolectric.buildActivity(UserRelationActivity.class, nextStarted(UserRelationActivity.class)));
        settle();
        assertThat(texts(mine.getWindow().getDecorView(), false), containsString("万代公布七月新品"));
        // The same star, tapped again with the favourites screen open, removes the post from the
        // server's list.
        star.performClick();
        settle();
        assertEquals(0, star.getProgress(), 0);
        assertThat(toast(), containsString("已取消收藏"));
        assertThat(atTheServer("favorites"), containsString("\"10005\":[]"));
    }
}
