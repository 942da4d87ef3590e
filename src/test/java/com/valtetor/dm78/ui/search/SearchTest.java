/*
 * Drives the search flow in Robolectric using the inherited OnStandInServer helpers (settle,
 * nextStarted, await, texts). It taps the home search box and checks that an empty keyword only
 * raises a toast. It then submits a keyword, reads each of the three result tabs, and returns to
 * the keyword screen to find the keyword in the history and clear it. Each screen is built from
 * the intent the previous one started, so the steps must run in this order.
 */
package com.valtetor.dm78.ui.search;

import static org.hamcrest.CoreMatchers.allOf;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valtetor.dm78.OnStandInServer;
import com.valtetor.dm78.R;
import com.valtetor.dm78.ui.adapter.FragmentDataAdapter;
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity;
import com.valtetor.dm78.ui.search.view.activity.ActivitySearchCategory;
import com.valtetor.dm78.ui.search.view.activity.ActivitySearchDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search from the home page's search box: the keyword's results in the three tabs, and the history of keywords. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends OnStandInServer {

    @Test
    public void aKeywordFillsTheThreeTabsAndStaysInTheHistoryUntilClearedAndAnEmptyOneIsRefused() throws Exception {
        var main = Robolectric.buildActivity(MainV2Activity.class).setup();
        settle();
        main.get().findViewById(R.id.tv_search).performClick();
        var category = Robolectric.buildActivity(ActivitySearchCategory.class, nextStarted(ActivitySearchCategory.class)).setup();
        // Empties the queue of started activities, so the check below sees only what the empty
        // submit starts.
        shadowOf(getApplication()).clearNextStartedActivities();
        EditText box = category.get().findViewById(R.id.et_search);
        // Submitting while the box is still empty must show the please-input toast and start
        // nothing.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(category.get().getString(R.string.please_input_key_word), ((TextView) ShadowToast.getLatestToast().getView()).getText());
        assertNull(shadowOf(getApplication()).getNextStartedActivity());

        box.setText("强袭自由");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        var detail = Robolectric.buildActivity(ActivitySearchDetail.class, nextStarted(ActivitySearchDetail.class)).setup();
        ViewPager pager = detail.get().findViewById(R.id.viewpager);
        String[] tabs = new String[3];
        for (int i = 0; i < 3; i++) {
            // Selecting the page without animation lets the pager create its fragment; requireView
            // on the next line throws if the page has no view yet.
            pager.setCurrentItem(i, false);
            View page = ((FragmentDataAdapter) pager.getAdapter()).getDataItem(i).requireView();
            // Results arrive asynchronously, so each page is read only once its text contains the
            // keyword.
            await(() -> texts(page, false).contains("强袭自由"));
            tabs[i] = texts(page, false);
        }
        // Tab 0 holds both results, tab 1 only the first and tab 2 only the second, so each tab
        // filters differently.
        assertThat(tabs[0], allOf(containsString("MG 强袭自由 配色1"), containsString("PG 强袭自由 水贴心得")));
        assertThat(tabs[1], allOf(containsString("MG 强袭自由 配色1"), not(containsString("水贴心得"))));
        assertThat(tabs[2], allOf(containsString("PG 强袭自由 水贴心得"), not(containsString("MG 强袭自由 配色1"))));

        detail.pause().stop().destroy();
        // The keyword screen is resumed after the result screen closes, and its history list is
        // then awaited to hold the keyword exactly once.
        category.pause().resume();
        View history = category.get().findViewById(R.id.flow_history_search);
        await(() -> texts(history, false).equals(" | 强袭自由"));
        category.get().findViewById(R.id.fl_delete_history).performClick();
        await(() -> texts(history, false).isEmpty());
        category.pause().stop().destroy();
        main.pause().stop().destroy();
    }
}
