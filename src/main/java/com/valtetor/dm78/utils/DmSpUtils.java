/*
 * Builds a fresh SPUtils for the Constants.SHARED_PATH store on each call.
 */
package com.valtetor.dm78.utils;

public class DmSpUtils {
    public static SPUtils getSp() {
        return new SPUtils(Constants.SHARED_PATH);
    }
}
