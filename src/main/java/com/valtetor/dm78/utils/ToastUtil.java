/*
 * Forwards short toast messages to the ToastUtils library's show call; the private constructor
 * blocks instances.
 */
package com.valtetor.dm78.utils;

import com.hjq.toast.ToastUtils;

public class ToastUtil {

    private ToastUtil() {
    }

    public static void showShortToast(CharSequence text) {
        ToastUtils.show(text);
    }
}
