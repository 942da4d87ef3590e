package com.valtetor.dm78;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.caldalor.widget.NetErrorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /** Every screen is inflated into act_frag_base; its error view inflates its own layout and animation. */
    @Test
    public void baseLayoutInflatesWithTheViewsTheScreensLookUp() {
        View root = LayoutInflater.from(context).inflate(R.layout.act_frag_base, new FrameLayout(context), false);

        assertTrue(root.findViewById(R.id.view_net_error) instanceof NetErrorView);
        assertTrue(root.findViewById(R.id.fl_empty) instanceof LinearLayout);
        assertTrue(root.findViewById(R.id.fl_error) instanceof FrameLayout);
        // BaseActivity adds the content through the other R class: both must name the same view
        assertTrue(root.findViewById(com.yinghua.acg.R.id.fl_content_base) instanceof FrameLayout);
        assertEquals(R.id.fl_content_base, com.yinghua.acg.R.id.fl_content_base);
    }

    /** The code fills these with getString(id, arg) or String.format(getString(id), arg). */
    @Test
    public void formatStringsShowTheirArgument() {
        int[] ids = {R.string.connect_try_again, R.string.reminder_at, R.string.tv_reminder, R.string.user_coin,
                R.string.user_score, R.string.topic_replace, R.string.comment_replace};
        for (int id : ids) {
            assertTrue(context.getString(id), context.getString(id, "ARG").contains("ARG"));
        }
    }
}
