// Stand-in for textutillib, a fork of GSYRickText (com.shuyu:textUtilsLib:1.0.6), which no registry here
// serves: only the members this app calls.
package com.shuyu.textutillib;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.shuyu.textutillib.listener.SpanAtUserCallBack;
import com.shuyu.textutillib.listener.SpanUrlCallBack;
import com.shuyu.textutillib.model.UserModel;
import com.shuyu.textutillib.utils.ScreenUtils;

import java.util.List;
import java.util.regex.Matcher;

/** Turns plain text into display text: emoji codes become pictures, @users and URLs become links. */
public final class TextCommonUtils {
    private static final float EMOJI_SIZE_DP = 20f;

    private TextCommonUtils() {
    }

    /** The text with every emoji code drawn as its picture; null gives an empty text. */
    public static Spannable getEmojiText(Context context, String text) {
        Spannable spannable = new SpannableString(text == null ? "" : text);
        SmileUtils.addSmiles(context, spannable, ScreenUtils.dip2px(context, EMOJI_SIZE_DP));
        return spannable;
    }

    /**
     * The text with emoji pictures, "@name" of each listed user as a link in the given colour that calls
     * spanAtUserCallBack, and web URLs as links that call spanUrlCallBack (both callbacks may be null).
     * textView, if given, sets the emoji size and, unless it is an EditText, is made to follow link taps.
     */
    public static Spannable getUrlSmileText(Context context, String text, List<UserModel> listUser,
                                            TextView textView, int color, boolean needUnderLine,
                                            SpanAtUserCallBack spanAtUserCallBack,
                                            SpanUrlCallBack spanUrlCallBack) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        String plain = builder.toString();
        int emojiSize = textView != null ? Math.round(textView.getTextSize() * 1.2f)
                : ScreenUtils.dip2px(context, EMOJI_SIZE_DP);
        SmileUtils.addSmiles(context, builder, emojiSize);

        if (listUser != null) {
            for (UserModel user : listUser) {
                if (user == null || user.getUser_name() == null || user.getUser_name().isEmpty()) {
                    continue;
                }
                String mention = "@" + user.getUser_name();
                for (int start = plain.indexOf(mention); start >= 0;
                     start = plain.indexOf(mention, start + mention.length())) {
                    builder.setSpan(new LinkSpan(color, needUnderLine) {
                        @Override
                        public void onClick(View widget) {
                            if (spanAtUserCallBack != null) {
                                spanAtUserCallBack.onClick(user);
                            }
                        }
                    }, start, start + mention.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        Matcher matcher = Patterns.WEB_URL.matcher(plain);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            if (builder.getSpans(start, end, ClickableSpan.class).length > 0) {
                continue; // already part of a mention
            }
            String url = matcher.group();
            builder.setSpan(new LinkSpan(color, needUnderLine) {
                @Override
                public void onClick(View widget) {
                    if (spanUrlCallBack != null) {
                        spanUrlCallBack.onClick(url);
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // An EditText keeps its own movement method, or the cursor could no longer be moved.
        if (textView != null && !(textView instanceof EditText)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return builder;
    }

    private abstract static class LinkSpan extends ClickableSpan {
        private final int color;
        private final boolean underline;

        LinkSpan(int color, boolean underline) {
            this.color = color;
            this.underline = underline;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(underline);
        }
    }
}
