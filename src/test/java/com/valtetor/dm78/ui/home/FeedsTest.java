/*
 * Exercises the home feeds of the main screen against the test server: switching news categories
 * and loading a further page, board tabs under reviews and good posts, the activities list,
 * recommended posts and banners, and the info tab's classification down to an item. A fresh main
 * screen is started before each test. content, its fragment container, is where the tests find and
 * tap tabs, and each item's destination is checked through the intent nextStarted returns.
 */
package com.valtetor.dm78.ui.home;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valtetor.dm78.OnStandInServer;
import com.valtetor.dm78.R;
import com.valtetor.dm78.bean.RecommendEntity3;
import com.valtetor.dm78.ui.classify.view.activity.ClassifiyInfoSelectActivity;
import com.valtetor.dm78.ui.info.view.activity.ActivityAssembleDetailNew;
import com.valtetor.dm78.ui.info.view.activity.ActivityInfoDetail;
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity;
import com.valtetor.dm78.ui.post.view.activity.ActivityCtDetail;
import com.valtetor.dm78.ui.post.view.activity.ForumPostListActivity;
import com.valtetor.dm78.utils.Constants;
import com.valtetor.dm78.widgets.FragRecomHeaderView;
import com.valtetor.dm78.widgets.VpBannerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The home feeds (news by category, reviews and good posts by board, activities), where their items lead, and the
 * info tab's classification down to an item. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest extends OnStandInServer {

    private MainV2Activity main;
    /**
     * The main screen's fl_content container, under which all the feed tabs are searched.
     */
    private View content;

    @Before
    public void startTheMainScreen() throws InterruptedException {
        main = start(Robolectric.buildActivity(MainV2Activity.class));
        content = main.findViewById(R.id.fl_content);
        settle();
    }

    @Test
    public void aSecondNewsCategoryLoadsItsOwnListAndPullingUpAddsTheNextPage() throws Exception {
        tap(content, "新闻");
        View news = shown(content);
        tap(news, "展会动态");
        // Each category shows its own list: 展会动态's items, without 新品速报's.
        assertThat(texts(shown(news), false), containsString("新品预约提醒"));
        assertThat(texts(shown(news), false), not(containsString("万代公布七月新品")));

        tap(news, "新品速报");
        View first = shown(news);
        assertThat(texts(first, false), containsString("万代公布七月新品"));
        RecyclerView list = first.findViewById(R.id.rView);
        // Scrolling to the last item and idling brings the list to its end before the drag.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View layout = first.findViewById(R.id.easylayout);
        // Each pair is an action and a y: a down at 400, moves to 300 and 100, then an up.
        // Together they make an upward drag of 300 pixels across the middle of the layout, which
        // asks for the next page.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], layout.getWidth() / 2f, e[1], 0));
        }
        settle();
        assertEquals(21, list.getAdapter().getItemCount());
        assertThat(texts(first, false), containsString("模玩周报"));
    }

    @Test
    public void aBoardTabShowsThatBoardsReviewsOrGoodPosts() throws Exception {
        tap(content, "测评");
        View reviews = shown(content);
        // The 扭蛋食玩 board's reviews must show neither 猫咪食玩盒蛋 全收集, which its good-posts tab then
        // shows, nor 1/7 初音未来 开箱.
        tap(reviews, "扭蛋食玩");
        assertThat(texts(shown(reviews), false), containsString("迷你厨房扭蛋 全收集"));
        assertThat(texts(shown(reviews), false), not(containsString("猫咪食玩盒蛋 全收集")));
        assertThat(texts(shown(reviews), false), not(containsString("1/7 初音未来 开箱")));

        tap(content, "好帖");
        View good = shown(content);
        tap(good, "扭蛋食玩");
        assertThat(texts(shown(good), false), containsString("猫咪食玩盒蛋 全收集"));
    }

    @Test
    public void theActivitiesListOpensTheTappedActivitysPost() throws Exception {
        tap(content, "活动");
        RecyclerView list = shown(content).findViewById(R.id.rvTheme);
        // Six items are expected; touching the second visible child opens topic 77.
        assertEquals(6, list.getAdapter().getItemCount());
        touch(list, list.getChildAt(1));
        assertEquals(77, nextStarted(ForumPostListActivity.class).getIntExtra(Constants.TOPIC_ID, 0));
    }

    @Test
    public void aRecommendedPostOpensThePostAndABannerOpensItsItem() throws Exception {
        tap(shown(content), "万代公布七月新品");
        assertEquals(48, nextStarted(ForumPostListActivity.class).getIntExtra(Constants.TOPIC_ID, 0));

        VpBannerLayout banner = content.findViewById(com.yinghua.acg.R.id.banner_head);
        // Waits up to ten seconds of looper time for the banner to reach real position 1; the
        // bound keeps a banner that never gets there from looping forever.
        for (int i = 0; i < 10 && banner.getCurRealPosition() != 1; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        // The page shown at position 1 links to content 3001.
        assertEquals(3001, nextStarted(ActivityCtDetail.class).getIntExtra(Constants.CT_ID, 0));

        // after a refresh that brings other banners, a tap opens the new banner's item
        View header = banner;
        while (!(header instanceof FragRecomHeaderView)) header = (View) header.getParent();
        ((FragRecomHeaderView) header).setData(new Gson().fromJson("{\"data\":{\"banner\":[{\"link_type\":\"post\",\"link\":\"76\"},"
                + "{\"link_type\":\"ct\",\"link\":\"3023\"}]}}", RecommendEntity3.class).getData().getBanner());
        // With the new list, position 1 is the second banner, link_type ct and link 3023, so the
        // tap opens ActivityCtDetail with CT_ID 3023 rather than the old banner's 3001.
        for (int i = 0; i < 10 && banner.getCurRealPosition() != 1; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(3023, nextStarted(ActivityCtDetail.class).getIntExtra(Constants.CT_ID, 0));
    }

    @Test
    public void aClassificationsRegionListsItsSeriesWhoseItemsOpen() throws Exception {
        main.findViewById(R.id.view_info_click_mask).performClick();
        settle();
        // The info tab's more link opens the classification screen.
        content.findViewById(com.yinghua.acg.R.id.tv_classify_more).performClick();
        ClassifiyInfoSelectActivity classify = start(Robolectric.buildActivity(ClassifiyInfoSelectActivity.class, nextStarted(ClassifiyInfoSelectActivity.class)));
        settle();
        RecyclerView categories = classify.findViewById(R.id.recy_content);
        touch(categories, find(categories, "HG"));
        ActivityInfoDetail region = start(Robolectric.buildActivity(ActivityInfoDetail.class, nextStarted(ActivityInfoDetail.class)));
        settle();
        RecyclerView series = shown(region.getWindow().getDecorView()).findViewById(R.id.rl_index);
        // The region opened from HG must not list the MG series.
        assertThat(texts(series, false), not(containsString("MG 自由高达 2.0")));
        touch(series, find(series, "HG 巴巴托斯"));
        ActivityAssembleDetailNew detail = start(Robolectric.buildActivity(ActivityAssembleDetailNew.class, nextStarted(ActivityAssembleDetailNew.class)));
        settle();
        View items = detail.getWindow().getDecorView();
        tap(items, "HG 巴巴托斯 配色1");
        // The tapped colour variant opens its content page, id 3037.
        assertEquals(3037, nextStarted(ActivityCtDetail.class).getIntExtra(Constants.CT_ID, 0));
    }
}
