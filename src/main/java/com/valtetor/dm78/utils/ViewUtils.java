/*
 * Measures the text shown in a TextView using that view's own paint, so the results follow its
 * font size and typeface but ignore padding.
 */
package com.valtetor.dm78.utils;

import android.graphics.Rect;
import android.text.TextPaint;
import android.widget.TextView;

public class ViewUtils {
    /**
     * 得到控件中文字的宽度
     */
    public static int getTextViewTxtWidth(TextView textView) {
        String str = textView.getText().toString();
        Rect bounds = new Rect();
        TextPaint paint = textView.getPaint();
        // getTextBounds gives the tight box around the drawn glyphs, not the advance width, so
        // leading and trailing spaces add little; empty text leaves the Rect at 0.
        paint.getTextBounds(str, 0, str.length(), bounds);
        //tvwidth即是文字的宽度
        int tvwidth = bounds.width();
        return tvwidth;
    }

    /**
     * 得到控件中文字的高度
     */
    public static int getTextViewTxtHeight(TextView textView) {
        String str = textView.getText().toString();
        Rect bounds = new Rect();
        TextPaint paint = textView.getPaint();
        // The height is the ink extent of these particular characters rather than the font's line
        // height, so text without descenders measures shorter.
        paint.getTextBounds(str, 0, str.length(), bounds);
        //tvheight即是文字的高度
        int tvheight = bounds.height();
        return tvheight;
    }
}
