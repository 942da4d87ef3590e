package com.valtetor.dm78.ui.mine.setting;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.valtetor.dm78.OnStandInServer;
import com.valtetor.dm78.R;
import com.valtetor.dm78.api.ApiRepository;
import com.valtetor.dm78.api.HttpCenter;
import com.valtetor.dm78.data.SessionCache;
import com.valtetor.dm78.ui.common.activity.CommonWebActivity;
import com.valtetor.dm78.ui.common.activity.UserAgreementActivity;
import com.valtetor.dm78.ui.login.view.activity.BindPhoneNumActivity;
import com.valtetor.dm78.ui.login.view.activity.LoginNewActivity;
import com.valtetor.dm78.ui.login.view.activity.PhoneNumBindedActivity;
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity;
import com.valtetor.dm78.ui.mine.setting.currency.view.CurrencySettingActivity;
import com.valtetor.dm78.ui.mine.setting.security.view.AccountSecurityActivity;
import com.valtetor.dm78.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** From Mine: the settings screen's rows and log-out, and binding a phone through account security. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends OnStandInServer {

    private static void showMine(MainV2Activity main) throws InterruptedException {
        // The Mine tab is shown through its click mask, and settle() lets its content load before
        // callers look up its rows.
        main.findViewById(R.id.view_mine_click_mask).performClick();
        settle();
    }

    private SettingActivity openSettings(MainV2Activity main) throws InterruptedException {
        // The settings row is found by its label text inside the Mine item container, and the
        // settings activity that this starts is returned.
        tap(main.findViewById(R.id.mine_item_container), main.getString(R.string.user_setting));
        return open(SettingActivity.class);
    }

    @Test
    public void settingsClearTheCacheSwitchNightModeShowTheTermsJoinUsAndLogOut() throws Exception {
        MainV2Activity main = start(Robolectric.buildActivity(MainV2Activity.class));
        showMine(main);
        SettingActivity settings = openSettings(main);

        settings.findViewById(R.id.fl_add_us).performClick();
        // The join row hands off to another app through a custom scheme; only the scheme of the
        // started intent is checked.
        assertEquals("mqqopensdkapi", shadowOf(settings).getNextStartedActivity().getScheme());

        // A file is placed in the cache directory first, so that clearing has something to delete;
        // createNewFile returning true shows the file was not already there.
        File cached = new File(settings.getCacheDir(), "cached");
        assertTrue(cached.createNewFile());
        settings.findViewById(R.id.fl_setting_clear_cache).performClick();
        // Clearing finishes asynchronously, so the test waits for the success toast before
        // checking that the file is gone.
        await(() -> settings.getString(R.string.cache_clear_success).equals(toast()));
        assertFalse(cached.exists());

        settings.findViewById(R.id.fl_setting_currency).performClick();
        View nightMode = open(CurrencySettingActivity.class).findViewById(R.id.sb_switch_night_mode);
        // Night mode is switched on and then off again, with the skin checked after each click, so
        // the app is left in day mode.
        nightMode.performClick();
        assertTrue(Utils.Companion.isNightSkin());
        nightMode.performClick();
        assertFalse(Utils.Companion.isNightSkin());

        settings.findViewById(R.id.fl_user_agreement).performClick();
        WebView agreement = open(UserAgreementActivity.class).findViewById(R.id.wb_view);
        // The agreement is loaded as data with a base URL, and not at once, so the test waits
        // until some data has been loaded.
        await(() -> shadowOf(agreement).getLastLoadDataWithBaseURL() != null);
        assertThat(shadowOf(agreement).getLastLoadDataWithBaseURL().data, containsString("注册或登录即表示您同意本协议"));
        settings.findViewById(R.id.fl_user_policy).performClick();
        // The privacy row loads the server's privacy URL directly into the shared web activity.
        assertEquals(server.privacyUrl(), shadowOf((WebView) open(CommonWebActivity.class).findViewById(R.id.wb_view)).getLastLoadedUrl());

        // Logging in from the main screen's avatar keeps the settings screen open beneath it for
        // the next taps.
        main.findViewById(R.id.iv_login).performClick();
        logIn(nextStarted(LoginNewActivity.class), "10001");
        settings.findViewById(R.id.fl_add_us).performClick();
        // Once logged in, the same join row also logs an event; the event must carry its name and
        // the current user's name.
        assertTrue(ShadowLog.getLogsForTag("MTA").stream().anyMatch(l -> l.msg.contains("join_dm_test_qq_group") && l.msg.contains("user_name=测试用户")));

        // The queue is cleared so that nextStarted below finds the login screen that log-out
        // starts.
        shadowOf(settings).clearNextStartedActivities();
        settings.findViewById(R.id.btn_log_out).performClick();
        // Log-out must drop the login state and the cached user info, and must finish the main
        // screen.
        assertFalse(ApiRepository.isLoggedIn());
        assertNull(SessionCache.getInstance().getUserInfo());
        assertTrue(main.isFinishing());
        nextStarted(LoginNewActivity.class);
        // A fresh main screen is started after log-out, and its Mine tab must show the login
        // prompt again.
        MainV2Activity again = open(MainV2Activity.class);
        showMine(again);
        assertThat(texts(again.findViewById(R.id.fl_content), false), containsString("点击登录"));
    }

    @Test
    public void aPhoneBoundWithTheServersCodeIsTheOneAccountSecurityShowsAndAWrongCodeIsRefused() throws Exception {
        // before is the number registered and first bound to the account; bound is the number that
        // replaces it.
        long before = 13917170241L, bound = 13917170242L;
        // toBlocking().first() waits for the first answer, so each API call completes before the
        // next line runs.
        HttpCenter.getSecondaryApi().checkVerifyCode(before, true).toBlocking().first();
        // Registration uses the code that the server recorded for before, parsed to an int.
        HttpCenter.getSecondaryApi().register(3, before, Integer.parseInt(server.lastVerifyCode("" + before)), "绑定手机17", "test1234").toBlocking().first();
        MainV2Activity main = start(Robolectric.buildActivity(MainV2Activity.class));
        showMine(main);
        main.findViewById(R.id.iv_login).performClick();
        logIn(nextStarted(LoginNewActivity.class), "绑定手机17");
        SettingActivity settings = openSettings(main);
        settings.findViewById(R.id.fl_account_security).performClick();
        AccountSecurityActivity security = open(AccountSecurityActivity.class);
        // The bind row is found by its label anywhere in the account security window.
        tap(security.getWindow().getDecorView(), security.getString(R.string.bind_phone_num));
        PhoneNumBindedActivity shown = open(PhoneNumBindedActivity.class);
        // The shown text is the label with the registered number appended, for example the label
        // followed by 13917170241.
        assertEquals(shown.getString(R.string.phone_num_binded2) + before, ((TextView) shown.findViewById(R.id.tv_phone_num_binded)).getText().toString());

        shown.findViewById(R.id.btn_alter_phone_num).performClick();
        BindPhoneNumActivity bind = open(BindPhoneNumActivity.class);
        ((EditText) bind.findViewById(R.id.phone_number)).setText("" + bound);
        bind.findViewById(R.id.btn_send_vertify_code).performClick();
        await(() -> bind.getString(R.string.vertify_code_sended).equals(toast()));
        ((EditText) bind.findViewById(R.id.et_vertify_code)).setText("1");
        bind.findViewById(R.id.tv_register).performClick();
        await(() -> "验证码错误或已过期".equals(toast()));
        ((EditText) bind.findViewById(R.id.et_vertify_code)).setText(server.lastVerifyCode("" + bound));
        bind.findViewById(R.id.tv_register).performClick();
        await(() -> bind.getString(R.string.bind_phone_num_success).equals(toast()));
        // A successful bind finishes the bind screen and opens the bound-phone screen, which
        // open() consumes.
        assertTrue(bind.isFinishing());
        open(PhoneNumBindedActivity.class);

        // Opening the bind row again must now show the new number.
        tap(security.getWindow().getDecorView(), security.getString(R.string.bind_phone_num));
        shown = open(PhoneNumBindedActivity.class);
        assertEquals(shown.getString(R.string.phone_num_binded2) + bound, ((TextView) shown.findViewById(R.id.tv_phone_num_binded)).getText().toString());
    }
}
