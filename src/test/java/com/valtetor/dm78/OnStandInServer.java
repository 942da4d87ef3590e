package com.valtetor.dm78;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.soloader.SoLoader;
import com.valtetor.dm78.api.ApiService;
import com.valtetor.dm78.api.HttpCenter;
import com.valtetor.dm78.data.SessionCache;
import com.valtetor.dm78.ui.login.view.activity.LoginNewActivity;
import com.valtetor.dm78.ui.login.view.form.NormalLoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
        SessionCache.getInstance().saveUserInfo(null, HttpCenter.getInstance().getUid());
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

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Sets up the activity of controller, to be destroyed after the test, latest first. */
    protected <T extends Activity> T start(ActivityController<T> controller) {
        started.add(0, controller);
        return controller.setup().get();
    }

    @After
    public void destroyTheStartedActivities() {
        for (ActivityController<?> c : started) if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }

    /** The visible text view showing text under root, or null. */
    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the text under root, which its nearest clickable view takes, and settles. */
    protected static void tap(View root, String text) throws InterruptedException {
        View v = find(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    /** The view of the page shown by the outermost pager under root, or null. */
    protected static View shown(View root) {
        if (root instanceof ViewPager) {
            ViewPager pager = (ViewPager) root;
            return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).requireView();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View page = shown(((ViewGroup) root).getChildAt(i));
            if (page != null) return page;
        }
        return null;
    }

    /** The activity the app asked Android to start, set up as Android would, to be destroyed after the test. */
    protected <T extends Activity> T open(Class<T> type) {
        return start(Robolectric.buildActivity(type, nextStarted(type)));
    }

    /** The latest toast's text, or null. */
    protected static String toast() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** Logs user in with the test users' password on the login screen's ID form, the screen started with login. */
    protected static void logIn(Intent login, String user) throws InterruptedException {
        ActivityController<LoginNewActivity> screen = Robolectric.buildActivity(LoginNewActivity.class, login).setup();
        ((ViewPager) screen.get().findViewById(R.id.vp_content)).setCurrentItem(2, false);
        settle();
        View form = screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NormalLoginFragment).findFirst().get().requireView();
        ((EditText) form.findViewById(R.id.et_username)).setText(user);
        ((EditText) form.findViewById(R.id.et_password)).setText("test1234");
        form.findViewById(R.id.btn_login).performClick();
        settle();
        screen.pause().stop().destroy();
    }

    /** Touches list on target (a row or a view in one) with a finger's down and up, for lists that take their taps from touches. */
    protected static void touch(RecyclerView list, View target) {
        Rect at = new Rect(0, 0, target.getWidth(), target.getHeight());
        list.offsetDescendantRectToMyCoords(target, at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.exactCenterX(), at.exactCenterY(), 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
