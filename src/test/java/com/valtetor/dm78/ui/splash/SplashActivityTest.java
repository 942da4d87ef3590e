/*
 * Runs the launch sequence in Robolectric, building each screen from the intent the previous one
 * started: the agreement dialog, the advert screen, the guide pages and the main screen. Settings
 * stored on a first launch, such as the agreement and the guide flag, decide what a later launch
 * in the same test does. Further tests cover skipping the advert, the advert's image fetch, a
 * cut-off download, declining, and a launch over a running task.
 */
package com.valtetor.dm78.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.valtetor.dm78.OnStandInServer;
import com.valtetor.dm78.R;
import com.valtetor.dm78.common.service.SplashDownLoadService;
import com.valtetor.dm78.data.SessionCache;
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity;
import com.valtetor.dm78.ui.post.view.activity.ForumPostListActivity;
import com.valtetor.dm78.ui.splash.view.activity.AdverActivity;
import com.valtetor.dm78.ui.splash.view.activity.GuideActivity;
import com.valtetor.dm78.ui.splash.view.activity.SplashActivity;
import com.valtetor.dm78.utils.Constants;
import com.valtetor.dm78.utils.DmSpUtils;
import com.valtetor.dm78.utils.DownLoadFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/** The launcher: the user agreement on the first start, stored, then the guide once, later the splash advert and its countdown. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends OnStandInServer {

    /**
     * Runs pending main-looper work so the dialog's fragment transaction is committed, then
     * returns the first DialogFragment attached to the splash screen, or null if there is none.
     */
    private static DialogFragment agreement(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) splash.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().orElse(null);
    }

    /**
     * Polls every 100 ms for up to seconds × 10 tries, idling the main looper each time. For
     * example, 6 gives 60 tries, about six seconds of real time. Returns null if nothing starts.
     */
    private static Intent startedWithin(int seconds) throws InterruptedException {
        Intent next = null;
        for (int i = 0; next == null && i < seconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void firstStartGoesThroughTheGuideToTheMainScreenAndLaterStartsThroughTheAdvertsCountdown() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        agreement(splash).getDialog().findViewById(R.id.tv_agree).performClick();
        // Agreeing closes the splash screen; on this first launch the advert screen also closes at
        // once and hands on to the guide.
        assertTrue(splash.isFinishing());
        AdverActivity advert = Robolectric.buildActivity(AdverActivity.class, nextStarted(AdverActivity.class)).setup().get();
        assertTrue(advert.isFinishing());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, nextStarted(GuideActivity.class)).setup().get();
        guide.findViewById(R.id.btn_enter).performClick();
        // Tapping enter on the first guide page starts nothing; only after jumping to the last
        // page does it open the main screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ViewPager pages = guide.findViewById(R.id.viewpager);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        guide.findViewById(R.id.btn_enter).performClick();
        nextStarted(MainV2Activity.class);

        // A second launch in the same test: the advert now stays open, and its countdown starts
        // the main screen within six seconds.
        Robolectric.buildActivity(SplashActivity.class).setup();
        advert = Robolectric.buildActivity(AdverActivity.class, nextStarted(AdverActivity.class)).setup().get();
        assertFalse(advert.isFinishing());
        assertEquals(MainV2Activity.class.getName(), startedWithin(6).getComponent().getClassName());
    }

    @Test
    public void skippingTheAdvertGoesToTheMainScreenOnce() throws Exception {
        // Presets the guide flag before building the advert directly, with no splash or guide run
        // first.
        DmSpUtils.getSp().putString(Constants.IS_SHOW_GUIDE, "0");
        AdverActivity advert = Robolectric.buildActivity(AdverActivity.class).setup().get();
        advert.findViewById(R.id.iv_jump).performClick();
        nextStarted(MainV2Activity.class);
        // After the skip, nothing else starts within five seconds, so the countdown does not open
        // the main screen a second time.
        assertNull(startedWithin(5));
    }

    @Test
    public void theAdvertFetchesTheNextStartsSplashWhoseTapOpensItsPost() throws Exception {
        DmSpUtils.getSp().putString(Constants.IS_SHOW_GUIDE, "0");
        ActivityController<AdverActivity> first = Robolectric.buildActivity(AdverActivity.class).setup();
        first.get().findViewById(R.id.iv_welcome).performClick();
        // Tapping the image starts the fetch service and no activity; its intent is kept so the
        // service can be run by hand below.
        Intent fetch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        first.pause().stop().destroy();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildService(SplashDownLoadService.class, fetch).create().startCommand(0, 1);
        await(new File(Constants.INSTANCE.getSPLASH_PATH(), "splash.srr")::exists);
        Robolectric.buildActivity(AdverActivity.class).setup().get().findViewById(R.id.iv_welcome).performClick();
        // The next advert's image tap opens the post list with topic id 76 in its intent.
        assertEquals(76, nextStarted(ForumPostListActivity.class).getIntExtra(Constants.TOPIC_ID, 0));
    }

    @Test
    public void anImageCutOffMidwayIsNotHandedOnAsDownloaded() throws Exception {
        // A one-connection loopback server on a free port. It reads the request headers up to the
        // blank line, announces a 0x400 (1024) byte chunk, sends only 10 bytes, then closes.
        ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket s = cut.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                while (!request.readLine().isEmpty()) ;
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n0123456789".getBytes());
            } catch (IOException ignored) {
            }
        }).start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<List<String>> handed = new ArrayList<>();
        DownLoadFileUtils.downLoad(Constants.INSTANCE.getSPLASH_PATH(), handed::add, "http://127.0.0.1:" + cut.getLocalPort() + "/cut.png");
        await(() -> !handed.isEmpty());
        // The callback is still called for the cut-off image, but with an empty list rather than a
        // path.
        assertEquals(List.of(), handed.get(0));
        cut.close();
    }

    @Test
    public void decliningIsStoredAndStillGoesOn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        agreement(splash).getDialog().findViewById(R.id.tv_dont_agree).performClick();
        // Declining is stored as not agreed, the launch still goes on to the advert, and the next
        // launch asks again.
        assertFalse(SessionCache.getInstance().isUserAgree());
        nextStarted(AdverActivity.class);
        assertNotNull(agreement(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }

    @Test
    public void aLaunchOverTheRunningAppOnlyFinishes() {
        ActivityController<SplashActivity> launch = Robolectric.buildActivity(SplashActivity.class);
        // Marked as not the task root before create so onCreate sees it; the splash then only
        // finishes and starts nothing.
        shadowOf(launch.get()).setIsTaskRoot(false);
        launch.create();
        assertTrue(launch.get().isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
