package com.valtetor.dm78.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.LocationManager
import android.os.Build
import java.util.Locale

/**
 * Last known position of the device (from the system LocationManager, when location permission
 * is granted) and its address. Posts carry it as latitude, longitude and location.
 */
object LocationUtils {
    private const val TAG = "LocationUtils"

    class Location(
        @JvmField var latitude: Double = 0.0,
        @JvmField var longitude: Double = 0.0,
        /** Address text; "" until an address is known. */
        @JvmField var addrStr: String = ""
    )

    private var appContext: Context? = null
    private val location = Location()

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /**
     * Refreshes the position from the newest last-known fix of the system providers and returns
     * it (0,0 and "" when none is known). The address is looked up in the background when the
     * position changes.
     */
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun get(): Location {
        val context = appContext ?: return location
        if (!hasPermission(context)) return location
        try {
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return location
            var best: android.location.Location? = null
            for (provider in lm.getProviders(true)) {
                val l = lm.getLastKnownLocation(provider) ?: continue
                if (best == null || l.time > best.time) best = l
            }
            if (best != null && (best.latitude != location.latitude || best.longitude != location.longitude)) {
                location.latitude = best.latitude
                location.longitude = best.longitude
                location.addrStr = ""
                lookUpAddress(context, best.latitude, best.longitude)
            }
        } catch (e: Exception) {
            TLog.e(TAG, "get: ${e.message}")
        }
        return location
    }

    private fun hasPermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    private fun lookUpAddress(context: Context, latitude: Double, longitude: Double) {
        if (!Geocoder.isPresent()) return
        Thread {
            try {
                @Suppress("DEPRECATION")
                val list = Geocoder(context, Locale.CHINA).getFromLocation(latitude, longitude, 1)
                val address = list?.firstOrNull() ?: return@Thread
                val text = StringBuilder()
                for (i in 0..address.maxAddressLineIndex) text.append(address.getAddressLine(i) ?: "")
                if (location.latitude == latitude && location.longitude == longitude) {
                    location.addrStr = text.toString()
                }
            } catch (e: Exception) {
                TLog.e(TAG, "lookUpAddress: ${e.message}")
            }
        }.start()
    }
}
