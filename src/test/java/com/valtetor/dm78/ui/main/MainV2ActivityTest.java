/*
 * Checks the main activity against the server's data by switching tabs through their click masks
 * and looking for a known text in each tab's content. It then checks that the centre publish
 * button sends a logged-out user to the login screen, and that after an ID login the store opens
 * with the store URL. selectedTabs reads which tab label is marked after each step.
 */
package com.valtetor.dm78.ui.main;

import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.valtetor.dm78.OnStandInServer;
import com.valtetor.dm78.R;
import com.valtetor.dm78.ui.login.view.activity.LoginNewActivity;
import com.valtetor.dm78.ui.login.view.form.NormalLoginFragment;
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity;
import com.valtetor.dm78.ui.store.view.activity.StoreActivity;
import com.valtetor.dm78.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Stream;

/** The main screen: its four tabs filled from the server, one marked at a time, and the centre button's store behind
 * the login. */
@RunWith(RobolectricTestRunner.class)
public class MainV2ActivityTest extends OnStandInServer {

    /**
     * Returns the selected flags of the four tab labels in the order home, info, community, mine;
     * for example [false, false, false, true] means only mine is marked.
     */
    private static List<Boolean> selectedTabs(MainV2Activity main) {
        return Stream.of(R.id.tv_home, R.id.tv_info, R.id.tv_community, R.id.tv_mine)
                .map(id -> main.findViewById(id).isSelected()).collect(toList());
    }

    @Test
    public void theTabsShowTheServersDataAndTheStoreOpensAfterLoggingIn() throws Exception {
        MainV2Activity main = Robolectric.buildActivity(MainV2Activity.class).setup().get();
        settle();
        assertThat(texts(main.findViewById(R.id.fl_content), false), containsString("万代公布七月新品"));
        main.findViewById(R.id.view_info_click_mask).performClick();
        settle();
        assertThat(texts(main.findViewById(R.id.fl_content), false), containsString("MG 强袭自由"));
        main.findViewById(R.id.view_community_click_mask).performClick();
        settle();
        assertThat(texts(main.findViewById(R.id.fl_content), false), containsString("求推荐喷笔"));
        main.findViewById(R.id.view_mine_click_mask).performClick();
        settle();
        assertThat(texts(main.findViewById(R.id.fl_content), false), containsString("点击登录"));
        assertEquals(asList(false, false, false, true), selectedTabs(main));

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // While logged out, a tap on publish must leave the mine tab marked and start the login
        // screen instead of the store.
        main.findViewById(R.id.iv_publish).performClick();
        assertEquals(asList(false, false, false, true), selectedTabs(main));
        ActivityController<LoginNewActivity> login = Robolectric.buildActivity(LoginNewActivity.class, nextStarted(LoginNewActivity.class)).setup();
        ((ViewPager) login.get().findViewById(R.id.vp_content)).setCurrentItem(2, false);
        settle();
        View idLogin = login.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NormalLoginFragment).findFirst().get().requireView();
        ((EditText) idLogin.findViewById(R.id.et_username)).setText("10001");
        ((EditText) idLogin.findViewById(R.id.et_password)).setText("test1234");
        idLogin.findViewById(R.id.btn_login).performClick();
        settle();
        // The login screen is torn down first; the next started activity must then be
        // StoreActivity, and its WebView's last loaded URL must equal Constants.getStoreUrl().
        login.pause().stop().destroy();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, nextStarted(StoreActivity.class)).setup().get();
        assertEquals(Constants.getStoreUrl(), shadowOf((WebView) store.findViewById(R.id.wb_view)).getLastLoadedUrl());
    }
}
