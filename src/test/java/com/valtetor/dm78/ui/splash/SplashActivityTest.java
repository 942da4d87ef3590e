package com.valtetor.dm78.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.valtetor.dm78.OnStandInServer;
import com.valtetor.dm78.R;
import com.valtetor.dm78.data.SessionCache;
import com.valtetor.dm78.ui.splash.view.activity.AdverActivity;
import com.valtetor.dm78.ui.splash.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher: the user agreement on the first start, stored, then the splash advert. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends OnStandInServer {

    private static DialogFragment agreement(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) splash.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().orElse(null);
    }

    private static void nextIsAdvert() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdverActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void agreeingIsStoredAndTheNextStartGoesStraightOn() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DialogFragment dialog = agreement(first);
        assertNotNull(dialog);
        dialog.getDialog().findViewById(R.id.tv_agree).performClick();
        assertTrue(SessionCache.getInstance().isUserAgree());
        nextIsAdvert();
        assertTrue(first.isFinishing());

        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(agreement(second));
        nextIsAdvert();
    }

    @Test
    public void decliningIsStoredAndStillGoesOn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        agreement(splash).getDialog().findViewById(R.id.tv_dont_agree).performClick();
        assertFalse(SessionCache.getInstance().isUserAgree());
        nextIsAdvert();
        assertNotNull(agreement(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }
}
