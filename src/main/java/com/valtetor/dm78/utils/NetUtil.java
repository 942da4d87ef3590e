/*
 * Sorts the current connection into a coarse kind. getNetState asks ConnectivityManager for the
 * active network through the application context from Utils. No manager, no network or a network
 * that is not connected gives NET_NO, and Wi-Fi gives NET_WIFI. A mobile network is placed in 2G,
 * 3G or 4G by its radio subtype. Everything else is NET_UNKNOWN.
 */
package com.valtetor.dm78.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetUtil {

    public enum NetState {
        NET_NO, NET_2G, NET_3G, NET_4G, NET_WIFI, NET_UNKNOWN
    }

    private NetUtil() {
    }

    /** Kind of the active network connection; NET_NO when there is none. */
    @SuppressWarnings("deprecation")
    public static NetState getNetState() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NetState.NET_NO;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // isConnected excludes a network that exists but is still connecting or has dropped.
        if (info == null || !info.isConnected()) {
            return NetState.NET_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetState.NET_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // The subtype is a TelephonyManager network-type constant, and each group below maps
            // those radio technologies to one generation.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NetState.NET_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return NetState.NET_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NetState.NET_4G;
                // Subtypes not listed here, such as NR or an unknown value, land here.
                default:
                    return NetState.NET_UNKNOWN;
            }
        }
        return NetState.NET_UNKNOWN;
    }
}
