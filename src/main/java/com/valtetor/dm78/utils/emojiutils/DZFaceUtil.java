package com.valtetor.dm78.utils.emojiutils;

import android.content.Context;
import android.content.res.Resources;

import com.shuyu.textutillib.SmileUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The face (emoji) table: each face code ("[微笑]", ":八马_笑:") and its drawable resource, taken
 * from the emoji library's table. Built once, at start (InitUtils), and kept.
 */
public class DZFaceUtil {

    private static Map<String, Integer> sFaceMap;

    private DZFaceUtil() {
    }

    /** Builds the table on the first call (only codes whose drawable exists) and returns it. */
    public static synchronized Map<String, Integer> getFaceConstant(Context context) {
        if (sFaceMap == null) {
            Map<String, Integer> map = new LinkedHashMap<>();
            Resources res = context.getResources();
            for (String code : SmileUtils.getTextList()) {
                int resId = SmileUtils.getRedId(code);
                if (resId == 0) {
                    continue;
                }
                try {
                    res.getResourceName(resId);
                    map.put(code, resId);
                } catch (Resources.NotFoundException ignore) {
                }
            }
            sFaceMap = Collections.unmodifiableMap(map);
        }
        return sFaceMap;
    }
}
