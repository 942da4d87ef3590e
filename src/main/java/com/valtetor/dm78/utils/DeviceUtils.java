/*
 * Static getters report the device's build fields, Android release, SDK level and default
 * language. Each value is read from android.os.Build or the default Locale at call time, and the
 * private constructor keeps the class from being instantiated from outside.
 */
package com.valtetor.dm78.utils;

import android.os.Build;

import java.util.Locale;

/** Facts about the device, for the device-info screen. */
public class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceProduct() {
        return Build.PRODUCT;
    }

    public static String getDeviceBoard() {
        return Build.BOARD;
    }

    public static String getDeviceDevice() {
        return Build.DEVICE;
    }

    public static String getDeviceAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getDeviceSDk() {
        // The numeric API level, unlike the release name from the getter above.
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceDefaultLanguage() {
        // Only the language code, such as "zh", without the country part.
        return Locale.getDefault().getLanguage();
    }
}
