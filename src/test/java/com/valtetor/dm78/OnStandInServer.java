package com.valtetor.dm78;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.valtetor.dm78.api.ApiService;
import com.valtetor.dm78.api.HttpCenter;
import com.valtetor.dm78.data.SessionCache;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the tests that run the app's network jobs: points the app's URL setting at one stand-in server (stubs/server)
 * before the app first builds its HTTP clients, which keep the URLs they were built with.
 */
public abstract class OnStandInServer {

    protected static StubServer server;

    @BeforeClass
    public static void pointTheAppAtTheStandInServer() {
        if (server == null) server = StubServer.start(0);
        ApiService.UrlConfig.setForumUrl(server.forumUrl());
        ApiService.UrlConfig.setAcgUrl(server.acgUrl());
        // Fresco's native loader needs the device's native library folder, which Robolectric lacks: SoLoader's own
        // test mode loads nothing
        SoLoader.setInTestMode();
    }

    /**
     * Each test starts logged out, as the settings screen's log-out leaves the app: the session lives in static fields,
     * which outlive a Robolectric test.
     */
    @Before
    public void startLoggedOut() {
        HttpCenter.getInstance().clearCredentials();
        SessionCache.getInstance().saveUserInfo(null, HttpCenter.getInstance().getUid2());
        HttpCenter.getInstance().setUid(-1);
    }

    /** Runs the main looper for about three seconds while the app's network and worker threads answer. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    /** Runs the main looper until done holds, failing after ten seconds. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The activity the app asked Android to start, which must be of the given class. */
    protected static Intent nextStarted(Class<?> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** The texts of the visible text views under view (onScreen: only those inside the screen), each after " | ". */
    protected static String texts(View view, boolean onScreen) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && (!onScreen || view.getGlobalVisibleRect(new Rect()))) {
            out.append(" | ").append(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i), onScreen));
        }
        return out.toString();
    }
}
