package com.valtetor.dm78.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PhoneUtils {

    /** Mainland mobile number: 11 digits starting with 1 and 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneUtils() {
    }

    /**
     * true when the text is a mainland mobile number (e.g. 13800138000).
     */
    public static boolean judgePhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        return MOBILE.matcher(phoneNumber.trim()).matches();
    }
}
