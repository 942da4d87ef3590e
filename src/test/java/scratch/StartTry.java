package scratch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.valtetor.dm78.api.ApiService;
import com.valtetor.dm78.ui.splash.view.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTry extends com.valtetor.dm78.OnStandInServer {

    static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append('[').append(((TextView) v).getText()).append("] ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("APP " + app.getClass());
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int step = 0; step < 6; step++) {
            for (int i = 0; i < 10; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); Thread.sleep(50); }
            StringBuilder sb = new StringBuilder();
            texts(a.getWindow().getDecorView(), sb);
            System.out.println("SCREEN " + a.getClass().getSimpleName() + " finishing=" + a.isFinishing() + " : " + sb);
            if (a instanceof androidx.fragment.app.FragmentActivity) for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                StringBuilder fs = new StringBuilder();
                if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) texts(((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView(), fs);
                else if (f.getView() != null) texts(f.getView(), fs);
                System.out.println("  FRAG " + f.getClass().getSimpleName() + " : " + fs);
                View agree = f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null ? ((androidx.fragment.app.DialogFragment) f).getDialog().findViewById(com.valtetor.dm78.R.id.tv_agree) : null;
                if (agree != null) { System.out.println("  click agree"); agree.performClick(); }
            }
            View enter = a.findViewById(com.valtetor.dm78.R.id.btn_enter);
            if (enter != null && enter.isShown()) { androidx.viewpager.widget.ViewPager vp = a.findViewById(com.valtetor.dm78.R.id.viewpager); vp.setCurrentItem(vp.getAdapter().getCount() - 1); System.out.println("  click enter"); enter.performClick(); }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) next = shadowOf(a).getNextStartedActivity();
            if (next == null) { System.out.println("no next"); continue; }
            System.out.println("NEXT " + next);
            Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            a = Robolectric.buildActivity(c, next).setup().get();
        }
    }
}
