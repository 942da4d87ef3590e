/*
 * Checks that the measured text width of a TextView is 0 for empty text and grows as text is
 * added.
 */
package com.valtetor.dm78.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes text measuring use real font metrics, so widths depend on the glyphs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewUtilsTest {

    @Test
    public void textWidthGrowsWithTheTextAndIsZeroWhenEmpty() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        assertEquals(0, ViewUtils.getTextViewTxtWidth(view));

        view.setText("W");
        int one = ViewUtils.getTextViewTxtWidth(view);
        view.setText("WWWW");
        assertTrue(one > 0);
        assertTrue(ViewUtils.getTextViewTxtWidth(view) > one);
    }
}
