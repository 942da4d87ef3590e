/*
 * Builds styled text. getBuilder starts a Builder, its setters record the options, and create()
 * turns them into a SpannableStringBuilder.
 */
package com.valtetor.dm78.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;

public class SpannableStringUtils {

    private SpannableStringUtils() {
    }

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    /** Styles one piece of text; create() gives it with the chosen spans over its whole length. */
    public static class Builder {
        private final CharSequence text;
        private boolean isBold;
        private ClickableSpan clickSpan;

        private Builder(CharSequence text) {
            // A null text is replaced by "", so create() never sees null.
            this.text = text == null ? "" : text;
        }

        public Builder setBold() {
            isBold = true;
            return this;
        }

        /**
         * Passing null clears a click span set earlier, so create() adds none.
         */
        public Builder setClickSpan(ClickableSpan clickSpan) {
            this.clickSpan = clickSpan;
            return this;
        }

        public SpannableStringBuilder create() {
            // A new builder is made on each call, so create() can be called again without stacking
            // spans.
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            int end = builder.length();
            // Text inserted later at either end of the range does not take on the bold or click
            // span.
            int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            if (isBold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, end, flag);
            }
            if (clickSpan != null) {
                // The TextView needs a LinkMovementMethod for the ClickableSpan to receive taps.
                builder.setSpan(clickSpan, 0, end, flag);
            }
            return builder;
        }
    }
}
