/*
 * Drives the account screens under Robolectric against the server from OnStandInServer, and checks
 * both what the UI shows and what the server answers afterwards. post, serverLogin and register
 * talk to the server directly over HttpURLConnection, so a test can create an account or check a
 * password without going through any screen. page, phoneLogin, logIn and find work the login
 * activity and the other screens by view id or by label text. logIn must run before any screen
 * that needs a session. It also empties the queue of started activities, so a later nextStarted
 * sees only what the test itself launches.
 */
package com.valtetor.dm78.ui.login;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtetor.dm78.OnStandInServer;
import com.valtetor.dm78.R;
import com.valtetor.dm78.api.HttpCenter;
import com.valtetor.dm78.data.SessionCache;
import com.valtetor.dm78.ui.adapter.FragmentDataAdapter;
import com.valtetor.dm78.ui.login.view.activity.ForgetPwdActivity;
import com.valtetor.dm78.ui.login.view.activity.LoginNewActivity;
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity;
import com.valtetor.dm78.ui.mine.data.view.activity.UserDataActivity;
import com.valtetor.dm78.ui.mine.setting.SettingActivity;
import com.valtetor.dm78.ui.mine.setting.about.view.CrashInfoActivity;
import com.valtetor.dm78.ui.mine.setting.about.view.DeviceInfoActivity;
import com.valtetor.dm78.ui.mine.setting.logoff.LogOffActivity;
import com.valtetor.dm78.ui.mine.setting.security.view.AccountSecurityActivity;
import com.valtetor.dm78.ui.mine.setting.security.view.AlterPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import takephoto.app.TakePhotoTest;

/** The account: logging in with a phone, registering, a forgotten or changed password, the profile's avatar, the
 * log-off screen and the developer tools behind the settings' version row. Whoever registers or changes a password
 * does it with a phone of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends OnStandInServer {

    /** The text of the last toast, or null. */
    /** The stand-in server's answer to a form posted to path under its root. */
    private static JsonObject post(String path, String form) throws IOException {
        // Asking for the output stream with doOutput set turns the request into a POST. The form
        // goes out as raw UTF-8 bytes with no content type set and no URL encoding, so callers
        // must pass values that contain no & or =.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            // The whole body is read and parsed as one JSON object. An HTTP error status makes
            // getInputStream throw IOException, and a body that is not an object makes
            // getAsJsonObject throw; either one fails the calling test.
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The server's answer to a phone login: "200" when the password is right. */
    private static JsonObject serverLogin(String mobile, String password) throws IOException {
        // Callers compare the answer's "code" field as a string: "200" after a good login, and
        // other values such as "400" after a refused one.
        return post("v2/auth/login", "mobile=" + mobile + "&password=" + password);
    }

    /** Registers user "u" + mobile at the server as the register page does: a code, then the account. */
    private static void register(String mobile, String password) throws IOException {
        // The signup post sends the code that lastVerifyCode returns, and the server only has one
        // for this mobile after this request. Both answers are ignored, so a failed registration
        // only shows up when a later login is checked.
        post("v2/auth/verify-code", "mobile=" + mobile + "&exist=true");
        post("v2/auth/singup", "step=3&mobile=" + mobile + "&vertify_code=" + server.lastVerifyCode(mobile)
                + "&username=u" + mobile + "&password=" + password);
    }

    /** The login screen's page at position, shown. */
    private static View page(LoginNewActivity login, int position) {
        // Switching without a smooth scroll and then idling the main looper lets the pager attach
        // the page's fragment view; requireView throws if that fragment still has no view.
        ViewPager pager = login.findViewById(R.id.vp_content);
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter is cast to FragmentDataAdapter so the fragment at this exact position is
        // used, rather than whichever child view the pager holds.
        return ((FragmentDataAdapter) pager.getAdapter()).getDataItem(position).requireView();
    }

    /** Types the number and password into the phone login page and taps login. */
    private static void phoneLogin(LoginNewActivity login, String mobile, String password) {
        // Position 1 is the phone login form; position 0 holds the register form, as the register
        // test uses it.
        View page = page(login, 1);
        ((EditText) page.findViewById(R.id.phone_number)).setText(mobile);
        ((EditText) page.findViewById(R.id.et_password)).setText(password);
        // The click only starts the login; callers then wait for a toast or for isFinishing,
        // because the server's reply arrives later.
        page.findViewById(R.id.tv_login).performClick();
    }

    /** Logs the app in as the phone login page does, leaving no screen open. */
    private static void logIn(String mobile, String password) throws InterruptedException {
        // setup takes the activity through create, start and resume, so its pager and pages exist
        // before anything is typed.
        var login = Robolectric.buildActivity(LoginNewActivity.class).setup();
        phoneLogin(login.get(), mobile, password);
        // The login activity finishes itself once the server accepts the login, so waiting for
        // that means the session is in place before the screen is torn down.
        await(login.get()::isFinishing);
        login.pause().stop().destroy();
        // Clearing drops whatever the login started, so the caller's next nextStarted sees only
        // its own launches.
        shadowOf(getApplication()).clearNextStartedActivities();
    }

    /** The view on the activity's screen whose text holds the string. */
    private static View find(Activity activity, int string) {
        // FIND_VIEWS_WITH_TEXT matches every view whose text contains the string, ignoring case.
        // get(0) takes the first match in traversal order and throws IndexOutOfBoundsException
        // when nothing matches.
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(string), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void aPhoneAndItsPasswordLogInABadNumberIsRefusedAndAnUnregisteredOneIsOfferedRegistration() throws Exception {
        var login = Robolectric.buildActivity(LoginNewActivity.class).setup();
        phoneLogin(login.get(), "12345", "test1234");
        // "12345" is refused on the device before any request is sent, which is why the toast can
        // be read at once without waiting.
        assertEquals(login.get().getString(R.string.illegal_phone_num), toast());
        // A well-formed number the server does not know leads to a dialog. Its positive button
        // must switch the pager back to page 0, the register form.
        phoneLogin(login.get(), "15718180021", "test1234");
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(login.get().getString(R.string.phone_num_not_register), offer.getTitleView().getText().toString());
        offer.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(0, ((ViewPager) login.get().findViewById(R.id.vp_content)).getCurrentItem());

        // With this number and password the login must succeed, finish the screen and fill
        // HttpCenter's uid and SessionCache's user info from the server's answer.
        phoneLogin(login.get(), "13800138000", "test1234");
        await(login.get()::isFinishing);
        assertEquals(login.get().getString(R.string.login_success), toast());
        assertEquals(10001, HttpCenter.getInstance().getUid());
        assertEquals("测试用户", SessionCache.getInstance().getUserInfo().getName());
        login.pause().stop().destroy();
    }

    @Test
    public void registeringLogsTheNewUserInAndAWrongCodeIsRefused() throws Exception {
        String mobile = "15718180022";
        var login = Robolectric.buildActivity(LoginNewActivity.class).setup();
        // On page 0 the code button makes the server issue a code for the number, which the test
        // reads back with lastVerifyCode.
        View page = page(login.get(), 0);
        ((EditText) page.findViewById(R.id.tv_phone_input)).setText(mobile);
        page.findViewById(R.id.tv_get_vertify_code).performClick();
        await(() -> server.lastVerifyCode(mobile) != null);
        String code = server.lastVerifyCode(mobile);
        ((EditText) page.findViewById(R.id.tv_vertify_code_input)).setText(code.equals("123456") ? "654321" : "123456");
        ((EditText) page.findViewById(R.id.tv_input_user_name)).setText("u" + mobile);
        // With no password typed, the form is refused on the device with the input_password toast.
        page.findViewById(R.id.tv_confirm).performClick();
        assertEquals(login.get().getString(R.string.input_password), toast());
        ((EditText) page.findViewById(R.id.tv_set_pwd)).setText("pass0022");
        page.findViewById(R.id.tv_confirm).performClick();
        // The server refuses the wrong code. The direct login for the new number must then answer
        // "526", not "200".
        await(() -> "验证码错误或已过期".equals(toast()));
        assertEquals("526", serverLogin(mobile, "pass0022").get("code").getAsString());

        ((EditText) page.findViewById(R.id.tv_vertify_code_input)).setText(code);
        page.findViewById(R.id.tv_confirm).performClick();
        await(login.get()::isFinishing);
        assertEquals(login.get().getString(R.string.login_success), toast());
        assertEquals("u" + mobile, SessionCache.getInstance().getUserInfo().getName());
        assertEquals("200", serverLogin(mobile, "pass0022").get("code").getAsString());
        login.pause().stop().destroy();
    }

    @Test
    public void aForgottenPasswordIsResetAShortOneIsRefusedAndOnlyTheNewOneLogsIn() throws Exception {
        String mobile = "15718180023";
        // The account is created directly at the server, so the reset starts from a known old
        // password.
        register(mobile, "pass0023");
        var login = Robolectric.buildActivity(LoginNewActivity.class).setup();
        View page = page(login.get(), 1);
        // Clearing right before the tap makes nextStarted return the ForgetPwdActivity intent and
        // not one left over from setup.
        shadowOf(getApplication()).clearNextStartedActivities();
        page.findViewById(R.id.tv_forget_password).performClick();
        var reset = Robolectric.buildActivity(ForgetPwdActivity.class, nextStarted(ForgetPwdActivity.class)).setup();
        // a number the server refuses stops the countdown, and the next request counts down again
        ((EditText) reset.get().findViewById(R.id.phone_number)).setText("15718189999");
        reset.get().findViewById(R.id.btn_send_vertify_code).performClick();
        await(() -> "该手机号未注册".equals(toast()));
        ((EditText) reset.get().findViewById(R.id.phone_number)).setText(mobile);
        reset.get().findViewById(R.id.btn_send_vertify_code).performClick();
        await(() -> server.lastVerifyCode(mobile) != null);
        await(() -> !"(60)".contentEquals(((TextView) reset.get().findViewById(R.id.tv_count_down)).getText()));
        ((EditText) reset.get().findViewById(R.id.et_vertify_code)).setText(server.lastVerifyCode(mobile));
        ((EditText) reset.get().findViewById(R.id.et_password)).setText("short");
        // The five-letter password is refused on the device with the input_password_8 toast before
        // any request.
        reset.get().findViewById(R.id.tv_register).performClick();
        assertEquals(reset.get().getString(R.string.input_password_8), toast());

        ((EditText) reset.get().findViewById(R.id.et_password)).setText("newpass23");
        reset.get().findViewById(R.id.tv_register).performClick();
        // A successful reset finishes this screen and starts the main screen, which nextStarted
        // then checks.
        await(reset.get()::isFinishing);
        assertEquals(reset.get().getString(R.string.alter_pwd_success), toast());
        nextStarted(MainV2Activity.class);
        assertEquals("200", serverLogin(mobile, "newpass23").get("code").getAsString());
        // After the reset only the new password logs in; the old one gets "400".
        assertEquals("400", serverLogin(mobile, "pass0023").get("code").getAsString());
        reset.pause().stop().destroy();
        login.pause().stop().destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedPhotoIsUploadedAndBecomesTheAvatarOnTheProfileAndAtTheServer() throws Exception {
        String mobile = "15718180025";
        register(mobile, "pass0025");
        logIn(mobile, "pass0025");
        // A 300×300 solid red JPEG is written to the cache directory and passed to
        // TakePhotoTest.media before the profile screen opens.
        File photo = new File(getApplication().getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap red = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        TakePhotoTest.media(photo);
        // Storage and camera permissions are granted up front, so the avatar flow does not stop at
        // permission requests.
        shadowOf(getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);
        var data = Robolectric.buildActivity(UserDataActivity.class).setup();
        settle();
        assertThat(texts(data.get().findViewById(R.id.fr_content), false), containsString("u" + mobile));
        data.get().findViewById(R.id.fl_alter_avatar).performClick();
        settle();
        MaterialDialog choice = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the choice dialog starts an activity for result. Its intent goes to
        // TakePhotoTest.pick, and that result is fed back to the profile with receiveResult.
        choice.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        var album = shadowOf(data.get()).getNextStartedActivityForResult();
        ShadowActivity picked = TakePhotoTest.pick(album.intent, 2, 1);
        shadowOf(data.get()).receiveResult(album.intent, picked.getResultCode(), picked.getResultIntent());
        ImageView avatar = data.get().findViewById(R.id.iv_avatar);
        // On every poll the avatar is redrawn into a bitmap of its own size and the centre pixel
        // is read. Red above 200 and green below 60 allows for JPEG loss: a pure red (255, 0, 0)
        // passes, while a grey (128, 128, 128) fails.
        Bitmap shown = Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888);
        await(() -> {
            avatar.draw(new Canvas(shown));
            int centre = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            return Color.red(centre) > 200 && Color.green(centre) < 60;
        });
        assertEquals(data.get().getString(R.string.upload_avatar_success), toast());

        // The tokens from a fresh login are used to fetch the user's info. Its icon must lie under
        // the server's upload/ path, which shows the photo was stored at the server and not only
        // shown on the device.
        JsonObject tokens = serverLogin(mobile, "pass0025").getAsJsonObject("data");
        JsonObject me = post("mobcent/app/web/index.php?r=user/userinfo", "accessToken=" + tokens.get("accessToken").getAsString()
                + "&accessSecret=" + tokens.get("accessSecret").getAsString());
        assertThat(me.get("icon").getAsString(), startsWith(server.baseUrl() + "upload/"));
        data.pause().stop().destroy();
    }

    @Test
    public void aChangedPasswordLogsInAndMismatchedEntriesAreRefused() throws Exception {
        String mobile = "15718180026";
        register(mobile, "pass0026");
        logIn(mobile, "pass0026");
        var security = Robolectric.buildActivity(AccountSecurityActivity.class).setup();
        // The row is found by its label text, because find searches the screen for that string.
        find(security.get(), R.string.alter_pwd).performClick();
        var alter = Robolectric.buildActivity(AlterPwdActivity.class, nextStarted(AlterPwdActivity.class)).setup();
        // The form is reached through the submit button's parent. Children 1, 2 and 3 are taken as
        // the old password, the new one and its repeat, so this order must hold in the layout.
        View submit = find(alter.get(), R.string.agree);
        ViewGroup form = (ViewGroup) submit.getParent();
        ((EditText) form.getChildAt(1)).setText("pass0026");
        ((EditText) form.getChildAt(2)).setText("newpass26");
        ((EditText) form.getChildAt(3)).setText("newpass62");
        // Mismatched new entries are refused on the device, so the toast is read without waiting.
        submit.performClick();
        assertEquals("两次输入的新密码不一致", toast());

        ((EditText) form.getChildAt(3)).setText("newpass26");
        submit.performClick();
        await(alter.get()::isFinishing);
        assertEquals(alter.get().getString(R.string.alter_pwd_success), toast());
        assertEquals("200", serverLogin(mobile, "newpass26").get("code").getAsString());
        alter.pause().stop().destroy();
        security.pause().stop().destroy();
    }

    @Test
    public void theAccountSecurityRowOpensTheLogOffScreenWithItsText() {
        var settings = Robolectric.buildActivity(SettingActivity.class).setup();
        // Clearing after setup makes nextStarted return the intent that the account security row
        // starts.
        shadowOf(getApplication()).clearNextStartedActivities();
        settings.get().findViewById(R.id.fl_account_security).performClick();
        var security = Robolectric.buildActivity(AccountSecurityActivity.class, nextStarted(AccountSecurityActivity.class)).setup();
        find(security.get(), R.string.log_off_account).performClick();
        var logOff = Robolectric.buildActivity(LogOffActivity.class, nextStarted(LogOffActivity.class)).setup();
        assertEquals(logOff.get().getString(R.string.log_off_account_str),
                ((TextView) logOff.get().findViewById(R.id.tv_content)).getText().toString());
        logOff.pause().stop().destroy();
        security.pause().stop().destroy();
        settings.pause().stop().destroy();
    }

    @Test
    public void sevenTapsOnTheVersionOpenTheDeviceInfoWhoseSwitchTurnsTheCrashRecordOnAndOff() throws Exception {
        var settings = Robolectric.buildActivity(SettingActivity.class).setup();
        shadowOf(getApplication()).clearNextStartedActivities();
        View version = settings.get().findViewById(R.id.fl_setting_cur_version);
        // Six taps must start nothing; only the seventh opens DeviceInfoActivity.
        for (int i = 0; i < 6; i++) version.performClick();
        assertNull(shadowOf(getApplication()).getNextStartedActivity());
        version.performClick();
        var info = Robolectric.buildActivity(DeviceInfoActivity.class, nextStarted(DeviceInfoActivity.class)).setup();
        assertThat(((TextView) info.get().findViewById(R.id.tv_info)).getText().toString(), containsString("APP Version"));
        TextView crash = info.get().findViewById(R.id.btn_test_crash);
        // The switch label starts in the off state. One click turns it on and shows a popup whose
        // show-log button opens CrashInfoActivity.
        assertEquals("崩溃日志收集(关)", crash.getText().toString());
        crash.performClick();
        settle();
        assertEquals("崩溃日志收集(开)", crash.getText().toString());
        PopupWindow popup = shadowOf(getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_show_log).performClick();
        nextStarted(CrashInfoActivity.class);
        // A second click turns the switch off and must also dismiss the popup.
        crash.performClick();
        assertEquals("崩溃日志收集(关)", crash.getText().toString());
        assertFalse(popup.isShowing());
        info.pause().stop().destroy();
        settings.pause().stop().destroy();
    }
}
