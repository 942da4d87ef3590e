package com.valtetor.dm78.ui.common;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtetor.dm78.OnStandInServer;
import com.valtetor.dm78.R;
import com.valtetor.dm78.ui.common.activity.CommonWebActivity;
import com.valtetor.dm78.ui.common.activity.RouterActivity;
import com.valtetor.dm78.ui.common.activity.UserAgreementActivity;
import com.valtetor.dm78.ui.gallary.ImageGalleryActivity;
import com.valtetor.dm78.ui.login.view.activity.LoginNewActivity;
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity;
import com.valtetor.dm78.ui.post.view.activity.ForumPostListActivity;
import com.valtetor.dm78.ui.splash.view.activity.AdverActivity;
import com.valtetor.dm78.ui.splash.view.activity.SplashActivity;
import com.valtetor.dm78.ui.store.view.activity.StoreActivity;
import com.valtetor.dm78.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Screens the app shares: the store's bridge, WeChat mini-program jumps, the image gallery, sharing and web pages. */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest extends OnStandInServer {

    /**
     * The WeChat app as the WeChat SDK reaches it: the package with Tencent's certificate, which the SDK checks, and
     * the content provider it asks to launch a mini-program, which keeps the page path asked for.
     */
    public static class WeChatApp extends ContentProvider {
        /**
         * Turned into the package's one signature through the Signature hex constructor; changing
         * any character changes the signature the package manager reports.
         */
        static final String CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
        /**
         * Static because Robolectric creates the provider instance the SDK queries, so the test
         * reaches the result only through the class; install clears it so a test never sees an
         * earlier test's launch.
         */
        static String launchedPath;

        /**
         * Call before the screen that asks for WeChat is built: the package has to be installed
         * and the provider registered by the time the SDK looks for them.
         */
        static void install() {
            PackageInfo app = new PackageInfo();
            app.packageName = "com.tencent.mm";
            app.signatures = new Signature[] {new Signature(CERTIFICATE)};
            launchedPath = null;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
            // setupContentProvider creates an instance, runs onCreate and registers it under the
            // authority the SDK queries.
            Robolectric.setupContentProvider(WeChatApp.class, "com.tencent.mm.sdk.comm.provider");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the mini-program launch is recorded, taking the third selection argument, which
            // holds the page path as the asserts show; any other query is ignored, and the null
            // return hands the caller no cursor.
            if (uri.getPath().equals("/launchWXMiniprogram")) launchedPath = args[2];
            return null;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports a successful start, so the provider can be queried.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theStoresUserInfoRequestIsAnsweredToThePageWithTheLoggedInUser() throws Exception {
        ActivityController<MainV2Activity> main = Robolectric.buildActivity(MainV2Activity.class).setup();
        // Tapping the publish button while logged out starts LoginNewActivity; only after logging
        // in as 10001 does StoreActivity start, and its intent is used to build the store screen.
        main.get().findViewById(R.id.iv_publish).performClick();
        logIn(nextStarted(LoginNewActivity.class), "10001");
        ActivityController<StoreActivity> store = Robolectric.buildActivity(StoreActivity.class, nextStarted(StoreActivity.class)).setup();
        // Both requests go through this view's WebViewClient, and each answer is read from its
        // last evaluated JavaScript.
        WebView page = store.get().findViewById(R.id.wb_view);
        // the page asks through a dm-js URL; its app id is left empty, for which the app sends its own
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "dm-js://getUserInfo?app_id="));
        // The true return above means the app took over the dm-js URL instead of loading it; the
        // answer is evaluated afterwards, so the test waits for the DMSDK.handleRequest call.
        await(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("javascript:DMSDK.handleRequest("));
        String answer = shadowOf(page).getLastEvaluatedJavascript();
        // One substring holds all four fields, so it checks their order and adjacency in the JSON
        // as well as their values.
        assertThat(answer, containsString("\"uid\":10001,\"open_id\":\"stub-dm78-10001\",\"app_id\":\"dm78\",\"username\":\"测试用户\""));
        // and so is a request without the parameter
        page.evaluateJavascript("", null);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "dm-js://getUserInfo"));
        await(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("javascript:DMSDK.handleRequest("));
        assertThat(shadowOf(page).getLastEvaluatedJavascript(), containsString("\"app_id\":\"dm78\""));
        store.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void theRecommendTileAndAMiniAppLinkOpenTheirMiniProgramPages() throws Exception {
        // Installed before the main screen is built, so the SDK finds the package and provider
        // when the tile is tapped.
        WeChatApp.install();
        ActivityController<MainV2Activity> main = Robolectric.buildActivity(MainV2Activity.class).setup();
        settle();
        RecyclerView feed = main.get().findViewById(R.id.recy_data);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) feed.getAdapter();
        // The lottery tile is the last adapter position, headers included: with 1 header and 4
        // data rows it is 1 + 4 - 1 = 4.
        int lottery = rows.getHeaderLayoutCount() + rows.getData().size() - 1;
        feed.scrollToPosition(lottery);
        // Running the main looper lets the scroll lay out the target row; before that,
        // findViewHolderForAdapterPosition can return null for an off-screen position.
        shadowOf(Looper.getMainLooper()).idle();
        feed.findViewHolderForAdapterPosition(lottery).itemView.performClick();
        assertEquals("pages/share/lotteryList/lotteryList?sharerId=100003385", WeChatApp.launchedPath);
        main.pause().stop().destroy();

        Robolectric.buildActivity(RouterActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("dm78://miniApp/pages/goods/detail?id=7"))).setup().destroy();
        assertEquals("pages/goods/detail?id=7", WeChatApp.launchedPath);
        // A link with an unknown host is expected to lead to AdverActivity instead.
        Robolectric.buildActivity(RouterActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("dm78://nowhere/7"))).setup().destroy();
        nextStarted(AdverActivity.class);
    }

    @Test
    public void anImageHandedOverByAPostOpensTheGalleryThereAndALongPressSavesIt() throws Exception {
        Intent post = new Intent(RuntimeEnvironment.getApplication(), ForumPostListActivity.class)
                .putExtra(Constants.TOPIC_ID, 1).putExtra(Constants.BOARD_ID, 1);
        ActivityController<ForumPostListActivity> thread = Robolectric.buildActivity(ForumPostListActivity.class, post).setup();
        // the page hands the tapped image over through the bridge's JavaScript interface
        Object bridge = shadowOf((WebView) thread.get().findViewById(R.id.wb_view)).getJavascriptInterface("_JsBridgeAndroid");
        // The message's data is itself a JSON string, hence the double escaping: it lists two
        // image URLs on the server and index 1, the image that was tapped.
        bridge.getClass().getMethod("send", String.class).invoke(bridge, "{\"handlerName\":\"bigImageHandler\",\"data\":"
                + "\"{\\\"imgs\\\":[\\\"" + server.baseUrl() + "img/gundam-1.png\\\",\\\"" + server.baseUrl() + "img/gundam-1b.png\\\"],\\\"index\\\":1}\"}");
        // Idling the main looper lets the handler run and start the gallery before nextStarted
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<ImageGalleryActivity> gallery = Robolectric.buildActivity(ImageGalleryActivity.class, nextStarted(ImageGalleryActivity.class)).setup();
        ViewPager pages = gallery.get().findViewById(R.id.view_pager);
        assertEquals(1, pages.getCurrentItem());
        settle();
        // Permission and mounted external storage are set before the long press, as saving writes
        // to the public pictures directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        View photo = pages.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A down event, one second of looper time, then an up event timed 1000 ms later: longer
        // than the long-press timeout, so the view's long click fires and opens the menu.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("[保存图片]", menu.getItems().toString());
        menu.getRecyclerView().getChildAt(0).performClick();
        // The save completes only after the click returns, so the test waits for the toast before
        // checking the result.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("保存成功", toast());
        // A saved file is recognised in the pictures directory by the dm78_ prefix and a non-zero
        // length.
        assertTrue(Arrays.stream(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles())
                .anyMatch(f -> f.getName().startsWith("dm78_") && f.length() > 0));
        gallery.pause().stop().destroy();
        thread.pause().stop().destroy();
    }

    @Test
    public void aPostsShareDialogCopiesThePostsLink() throws Exception {
        Intent post = new Intent(RuntimeEnvironment.getApplication(), ForumPostListActivity.class)
                .putExtra(Constants.TOPIC_ID, 2).putExtra(Constants.BOARD_ID, 1);
        ActivityController<ForumPostListActivity> thread = Robolectric.buildActivity(ForumPostListActivity.class, post).setup();
        settle();
        thread.get().findViewById(R.id.fl_share).performClick();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        // Item 4, counted from 0, is the copy-link entry; the test fails if the dialog's items
        // change order.
        assertEquals("复制链接", shadowOf(share).getItems()[4]);
        shadowOf(share).clickOnItem(4);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is built from the server's base URL and the topic id 2 given in the
        // intent.
        assertEquals(server.baseUrl() + "post/2.html", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("链接已复制", toast());
        thread.pause().stop().destroy();
    }

    @Test
    public void theAgreementsLinksOpenTheAgreementAndPrivacyPagesAndAJsAlertClosesAWebPage() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Idling lets the splash screen show its agreement dialog fragment, which the next
        // statement finds among the fragments.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment agreement = (DialogFragment) splash.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        TextView text = agreement.getDialog().findViewById(R.id.tv_content);
        // The clickable spans are taken in text order: the first opens the user agreement, the
        // second the privacy policy.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        ActivityController<UserAgreementActivity> terms = Robolectric.buildActivity(UserAgreementActivity.class, nextStarted(UserAgreementActivity.class)).setup();
        // The user agreement arrives as data loaded with a base URL rather than by URL, and only
        // after setup, so the test waits for it.
        await(() -> shadowOf((WebView) terms.get().findViewById(R.id.wb_view)).getLastLoadDataWithBaseURL() != null);
        assertThat(shadowOf((WebView) terms.get().findViewById(R.id.wb_view)).getLastLoadDataWithBaseURL().data, containsString("<h3>用户协议</h3>"));
        terms.pause().stop().destroy();
        links[1].onClick(text);
        ActivityController<CommonWebActivity> privacy = Robolectric.buildActivity(CommonWebActivity.class, nextStarted(CommonWebActivity.class)).setup();
        WebView web = privacy.get().findViewById(R.id.wb_view);
        // The privacy page, by contrast, is loaded straight from the server's privacy URL.
        assertEquals(server.privacyUrl(), shadowOf(web).getLastLoadedUrl());
        assertThat(texts(privacy.get().getWindow().getDecorView(), false), containsString(" | 隐私政策"));

        // A JavaScript alert is passed to the page's WebChromeClient by hand; the JsResult's
        // receiver does nothing, as only the dialog's effect is checked.
        shadowOf(web).getWebChromeClient().onJsAlert(web, server.privacyUrl(), "已阅读", new JsResult(result -> { }));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the alert dialog is expected to finish the privacy screen.
        assertTrue(privacy.get().isFinishing());
        privacy.pause().stop().destroy();
        splash.pause().stop().destroy();
    }
}
