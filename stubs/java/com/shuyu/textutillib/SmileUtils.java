// Stand-in for textutillib, a fork of GSYRickText (com.shuyu:textUtilsLib:1.0.6), which no registry here
// serves: only the members this app calls.
package com.shuyu.textutillib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The emoji table: text codes and the pictures drawn for them. "[...]" codes are the small emoji, ":八马_...:"
 * codes the Bama expressions. The stand-in has no pictures of its own, so it borrows framework drawables.
 */
public final class SmileUtils {
    private static final Map<String, Integer> EMOTIONS = new LinkedHashMap<>();

    static {
        EMOTIONS.put("[微笑]", android.R.drawable.btn_star_big_on);
        EMOTIONS.put("[泪]", android.R.drawable.ic_dialog_info);
        EMOTIONS.put("[抓狂]", android.R.drawable.ic_dialog_alert);
        EMOTIONS.put(":八马_笑:", android.R.drawable.star_big_on);
        EMOTIONS.put(":八马_哭:", android.R.drawable.star_big_off);
        EMOTIONS.put(":八马_呵呵:", android.R.drawable.ic_menu_help);
    }

    private SmileUtils() {
    }

    /** The drawable resource of an emoji code, 0 for an unknown code. */
    public static int getRedId(String code) {
        Integer id = code == null ? null : EMOTIONS.get(code);
        return id == null ? 0 : id;
    }

    /** Every emoji code, in table order. */
    public static List<String> getTextList() {
        return new ArrayList<>(EMOTIONS.keySet());
    }

    /** Puts an ImageSpan of sizePx square over every emoji code in the text. */
    static void addSmiles(Context context, Spannable text, int sizePx) {
        String plain = text.toString();
        for (Map.Entry<String, Integer> entry : EMOTIONS.entrySet()) {
            String code = entry.getKey();
            for (int start = plain.indexOf(code); start >= 0; start = plain.indexOf(code, start + code.length())) {
                Drawable drawable = context.getResources().getDrawable(entry.getValue(), context.getTheme());
                drawable.setBounds(0, 0, sizePx, sizePx);
                text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, start + code.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
