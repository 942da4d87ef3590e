/*
 * Walks the app from its launcher entry to the main screen as a first-time user would, then visits
 * the main tabs. The launcher activity is resolved through the manifest as Android would resolve
 * it. The loop settles each screen, captures it, applies the user's tap, and then waits for the
 * next activity the app starts and builds it. It stops once that activity is MainV2Activity.
 * Screenshots are numbered through the shared shots counter, so the files sort in the order they
 * were visited.
 */
package com.valtetor.dm78;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.valtetor.dm78.ui.main.view.activity.MainV2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README, "Start the app"): does the host's part. It starts the stand-in server, launches the
 * manifest's launcher activity as Android would, starts each activity the app asks for, taps what a first-time user
 * taps (agree, the guide's enter button, the store tip, the tabs), and prints the visible texts and saves a screenshot
 * (target/screenshots) of each screen on the way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends OnStandInServer {

    /**
     * Running count of screenshots; its two-digit prefix keeps files in visiting order, e.g. the
     * third becomes 03_.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        // Naming the component lets launch load the class by name; NEW_TASK matches how a launcher
        // starts an app.
        launcher.setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity screen = launch(launcher);
        while (!(screen instanceof MainV2Activity)) {
            settle();
            show(screen, "");
            userStep(screen);
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) == null) settle();
            screen = launch(next);
        }
        settle();
        show(screen, "home");
        // Taps away the store tip's grey mask before the tabs are tapped.
        screen.findViewById(R.id.view_store_gray_mask).performClick();
        String[] tabs = {"info", "community", "mine"};
        // masks pairs with tabs by index, so each tab's click is followed by a screenshot named
        // after it.
        int[] masks = {R.id.view_info_click_mask, R.id.view_community_click_mask, R.id.view_mine_click_mask};
        for (int i = 0; i < tabs.length; i++) {
            screen.findViewById(masks[i]).performClick();
            settle();
            show(screen, tabs[i]);
        }
    }

    /** What a first-time user taps: agree on the agreement, the guide's enter button on its last page. */
    private static void userStep(Activity screen) {
        // An open agreement dialog comes first: its agree button is tapped and nothing else
        // happens this step.
        if (dialog(screen) != null) {
            dialog(screen).findViewById(R.id.tv_agree).performClick();
            return;
        }
        ViewPager guide = screen.findViewById(R.id.viewpager);
        if (guide != null && screen.findViewById(R.id.btn_enter) != null) {
            // Jumps to the guide's last page without animation, so the enter button is tapped
            // where a user would reach it.
            guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
            screen.findViewById(R.id.btn_enter).performClick();
        }
    }

    /** The dialog the screen shows, if any. */
    private static Dialog dialog(Activity screen) {
        // Returns the first support fragment that is a DialogFragment with a live dialog; dialogs
        // not held by a fragment are not found.
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) return ((DialogFragment) f).getDialog();
        }
        return null;
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        System.out.println("\n== start " + intent.getComponent().getShortClassName());
        // Loading the class from the component name lets any activity the app starts be built;
        // setup takes it to resumed.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private void show(Activity screen, String what) throws Exception {
        // When a dialog is up its window is captured instead of the activity's, because the dialog
        // draws in its own window.
        View root = (dialog(screen) != null ? dialog(screen).getWindow() : screen.getWindow()).getDecorView();
        // E.g. the fourth shot, taken on the home screen, is named 04_MainV2Activity_home; an
        // empty what drops the suffix.
        String name = String.format("%02d_%s%s", ++shots, screen.getClass().getSimpleName(), what.isEmpty() ? "" : "_" + what);
        // Sized from the decor view's laid-out size; native graphics mode makes draw render real
        // pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(name + ":" + texts(root, true) + "\n   screenshot: " + png.getPath());
    }
}
