/*
 * Exercises the lists in the personal area against the server: a user's page reached from a post
 * avatar, the signed-in user's own lists, the @-mention picker and the collected toys. Most steps
 * find a view by id or by its row text, click it and check the intent or screen that is started
 * next. shown finds a visible view among the copies of an id that other tabs may hold, and row
 * finds a recycler row by its text. The inherited logIn is called with the login intent the app
 * started, or with a new one, and an account id string.
 */
package com.valtetor.dm78.ui.mine;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valtetor.dm78.OnStandInServer;
import com.valtetor.dm78.R;
import com.valtetor.dm78.ui.common.activity.CommonWebActivity;
import com.valtetor.dm78.ui.login.view.activity.LoginNewActivity;
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity;
import com.valtetor.dm78.ui.mine.detail.view.UserHeadDataActivity;
import com.valtetor.dm78.ui.mine.message.view.activity.AtUserListActivity;
import com.valtetor.dm78.ui.mine.relation.view.activity.UserRelationActivity;
import com.valtetor.dm78.ui.mine.toys.view.activity.CollectedToysActivity;
import com.valtetor.dm78.ui.post.view.activity.ActivityCtDetail;
import com.valtetor.dm78.ui.post.view.activity.ForumPostListActivity;
import com.valtetor.dm78.ui.publish.view.activity.PublishNewActivity;
import com.valtetor.dm78.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.IntStream;

/** The personal area: a user's home page, my lists, the @-mention picker and the collected toys. */
@RunWith(RobolectricTestRunner.class)
public class MineListsTest extends OnStandInServer {

    /** The first shown view under view with the given id. */
    private static View shown(View view, int id) {
        // The search is depth first: the view itself, then its children in order. isShown requires
        // the view and all of its ancestors to be visible, so copies of the id in hidden tabs are
        // skipped. It returns null when none is shown.
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of list that shows text. */
    private static View row(RecyclerView list, String text) {
        // Only the RecyclerView's attached children are searched. A row that is not laid out is
        // never found, and findFirst().get() then throws NoSuchElementException.
        return IntStream.range(0, list.getChildCount()).mapToObj(list::getChildAt)
                .filter(row -> texts(row, false).contains(text)).findFirst().get();
    }

    @Test
    public void anAvatarOpensTheUsersPageWithItsCountsOnceLoggedInAndAddFriendOpensTheAddPage() throws Exception {
        ActivityController<MainV2Activity> main = Robolectric.buildActivity(MainV2Activity.class).setup();
        settle();
        main.get().findViewById(R.id.view_community_click_mask).performClick();
        settle();
        RecyclerView posts = (RecyclerView) shown(main.get().findViewById(R.id.fl_content), R.id.rl_index);
        View row = row(posts, "万代公布七月新品");
        row.findViewById(R.id.iv_avatar).performClick();
        // Before login the avatar tap only gives the "请先登录" toast and the login screen; after
        // logging in as 10001, the same row opens UserHeadDataActivity.
        assertEquals("请先登录", toast());
        logIn(nextStarted(LoginNewActivity.class), "10001");
        row.findViewById(R.id.iv_avatar).performClick();
        ActivityController<UserHeadDataActivity> page = Robolectric.buildActivity(UserHeadDataActivity.class, nextStarted(UserHeadDataActivity.class)).setup();
        settle();
        // The expected text lists the user's name and then the topic and reply counts, in the
        // order the page shows them.
        assertThat(texts(page.get().getWindow().getDecorView(), false), containsString(" | 版主小林 | 主题 45 | 回复 37 | 资料 | "));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The add-friend button sits inside the tab layout. It must start a CommonWebActivity
        // whose "act" extra is a URL with r=user/useradminview, uid 10006 and act=add.
        page.get().findViewById(R.id.coor_tablayout).findViewById(R.id.fl_add_friend).performClick();
        String friendPage = nextStarted(CommonWebActivity.class).getStringExtra("act");
        assertThat(friendPage, containsString("r=user/useradminview&"));
        assertThat(friendPage, containsString("&uid=10006&act=add"));
        page.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void myListsShowTheServersRowsForTheUser() throws Exception {
        ActivityController<MainV2Activity> main = Robolectric.buildActivity(MainV2Activity.class).setup();
        settle();
        main.get().findViewById(R.id.view_mine_click_mask).performClick();
        settle();
        main.get().findViewById(R.id.iv_login).performClick();
        logIn(nextStarted(LoginNewActivity.class), "10001");
        // Pausing and resuming the main screen lets it pick up the new session before its rows are
        // clicked.
        main.pause().resume();
        settle();
        ViewGroup rows = main.get().findViewById(R.id.ll_root);
        // LinkedHashMap keeps the click order. Each entry maps a view to a text its list must
        // contain: the two mine entries, then children 0, 1 and 3 of ll_root.
        Map<View, String> lists = new LinkedHashMap<>();
        lists.put(main.get().findViewById(R.id.tv_mine_topic), "PG 强袭自由 水贴心得");
        lists.put(main.get().findViewById(R.id.tv_mine_post_tie), "已经剁手 | @高达老王 | MG 自由高达 素组完成");
        lists.put(rows.getChildAt(0), "高达老王 | 拼了二十年高达");
        lists.put(rows.getChildAt(1), "RG 独角兽 涂装记录");
        lists.put(rows.getChildAt(3), "MG 自由高达 2.0 配色1 | 颜色很正");
        for (Map.Entry<View, String> entry : lists.entrySet()) {
            entry.getKey().performClick();
            // Each click must start a UserRelationActivity, which is destroyed before the next
            // entry is clicked.
            ActivityController<UserRelationActivity> list = Robolectric.buildActivity(UserRelationActivity.class, nextStarted(UserRelationActivity.class)).setup();
            settle();
            assertThat(texts(list.get().findViewById(R.id.fr_content), false), containsString(entry.getValue()));
            list.pause().stop().destroy();
        }
        // a topic opens in its own board
        main.get().findViewById(R.id.tv_mine_topic).performClick();
        ActivityController<UserRelationActivity> topics = Robolectric.buildActivity(UserRelationActivity.class, nextStarted(UserRelationActivity.class)).setup();
        settle();
        row(topics.get().findViewById(R.id.rl_index), "Q版 艾伦 入手").findViewById(R.id.con_root).performClick();
        // The topic row must open ForumPostListActivity with BOARD_ID 2. The default of 0 is used
        // if the extra is missing, and that makes the assertion fail.
        assertEquals(2, nextStarted(ForumPostListActivity.class).getIntExtra(Constants.BOARD_ID, 0));
        topics.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void aMentionNeedsEnoughScoreAndInsertsTheChosenUser() throws Exception {
        // Account 10005 gets the "暂时无法@好友" toast and no picker. Account 10001 then opens the
        // picker with text already typed.
        logIn(new Intent(RuntimeEnvironment.getApplication(), LoginNewActivity.class), "10005");
        ActivityController<PublishNewActivity> publish = Robolectric.buildActivity(PublishNewActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        publish.get().findViewById(R.id.iv_at).performClick();
        assertEquals("暂时无法@好友", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        publish.pause().stop().destroy();

        logIn(new Intent(RuntimeEnvironment.getApplication(), LoginNewActivity.class), "10001");
        publish = Robolectric.buildActivity(PublishNewActivity.class).setup();
        ((EditText) publish.get().findViewById(R.id.et_emoji_desc)).setText("问一下");
        publish.get().findViewById(R.id.iv_at).performClick();
        Intent pick = nextStarted(AtUserListActivity.class);
        ActivityController<AtUserListActivity> users = Robolectric.buildActivity(AtUserListActivity.class, pick).setup();
        settle();
        RecyclerView list = users.get().findViewById(R.id.recycler);
        String shown = " | 我的好友 | 高达老王 | 手办控 | 我的关注 | 扭蛋达人 | 拼装新手";
        assertThat(texts(list, false), containsString(shown));
        // a row bound again alone keeps its group's title as it was
        list.getAdapter().notifyItemChanged(1);
        settle();
        assertThat(texts(list, false), containsString(shown));
        // Touching a row picks that user. The picker's result is passed back to the publish
        // screen, which must append "@扭蛋达人 " after the typed "问一下".
        touch(list, row(list, "扭蛋达人"));
        shadowOf(publish.get()).receiveResult(pick, shadowOf(users.get()).getResultCode(), shadowOf(users.get()).getResultIntent());
        assertEquals("问一下@扭蛋达人 ", ((EditText) publish.get().findViewById(R.id.et_emoji_desc)).getText().toString());
        users.pause().stop().destroy();
        publish.pause().stop().destroy();
    }

    @Test
    public void aCollectedToyIsListedOpensItsItemAndIsDeletedForGood() throws Exception {
        Intent item = new Intent(RuntimeEnvironment.getApplication(), ActivityCtDetail.class)
                .putExtra(Constants.CT_ID, 3005).putExtra(Constants.VOCABULARY_TITLE, "RG 收藏测试");
        ActivityController<ActivityCtDetail> detail = Robolectric.buildActivity(ActivityCtDetail.class, item).setup();
        // The first collect tap while logged out starts the login screen; the tap after logging in
        // asks the page for the item.
        detail.get().findViewById(R.id.iv_collect).performClick();
        logIn(nextStarted(LoginNewActivity.class), "10001");
        detail.get().findViewById(R.id.iv_collect).performClick();
        // the page answers touchCollection by calling the app's JavaScript interface with the item; a second one
        // collected before the first is written is kept beside it
        ActivityCtDetail page = (ActivityCtDetail) shadowOf((WebView) detail.get().findViewById(R.id.wb_view)).getJavascriptInterface("android");
        page.callTouchCollectionFromJs("{\"id\":3005,\"title\":\"RG 收藏测试\",\"src\":\"\"}");
        page.callTouchCollectionFromJs("{\"id\":3006,\"title\":\"MG 收藏测试\",\"src\":\"\"}");
        settle();
        assertEquals("已加入我的玩具", toast());
        // Once the item is collected, the collect button must open CollectedToysActivity.
        detail.get().findViewById(R.id.iv_collect).performClick();
        ActivityController<CollectedToysActivity> toys = Robolectric.buildActivity(CollectedToysActivity.class, nextStarted(CollectedToysActivity.class)).setup();
        settle();
        RecyclerView list = toys.get().findViewById(R.id.rl_index);
        View row = row(list, "RG 收藏测试");
        row.findViewById(R.id.con_content).performClick();
        assertEquals(3005, nextStarted(ActivityCtDetail.class).getIntExtra(Constants.CT_ID, 0));
        // ll_right deletes the row. The fresh CollectedToysActivity below shows the deletion lasts
        // beyond this screen, while item 3006 is still listed.
        row.findViewById(R.id.ll_right).performClick();
        settle();
        assertThat(texts(list, false), not(containsString("RG 收藏测试")));
        toys.pause().stop().destroy();
        toys = Robolectric.buildActivity(CollectedToysActivity.class).setup();
        settle();
        assertThat(texts(toys.get().findViewById(R.id.rl_index), false), not(containsString("RG 收藏测试")));
        assertThat(texts(toys.get().findViewById(R.id.rl_index), false), containsString("MG 收藏测试"));
        toys.pause().stop().destroy();
        detail.pause().stop().destroy();
    }
}
