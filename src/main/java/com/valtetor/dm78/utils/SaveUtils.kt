package com.valtetor.dm78.utils

import android.app.Activity
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.Environment
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import java.io.File
import java.io.IOException

object SaveUtils {

    private val TAG = SaveUtils::class.java.name

    /**
     * Downloads the image through Glide's disk cache, copies it into the public Pictures folder
     * and asks the media scanner to index it. It blocks, so it must run off the main thread. Any
     * failure is thrown to the caller.
     */
    @JvmStatic
    fun saveImageToGallery(activity: Activity, url: String?): File {
        if (TextUtils.isEmpty(url)) {
            throw IllegalArgumentException("empty image url")
        }
        // Off the main thread Glide binds any request to the application context, so it is passed
        // directly.
        val source = Glide.with(activity.applicationContext).load(url)
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get()
        if (source == null || !source.exists()) {
            throw IOException("image download failed: $url")
        }
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        if (!dir.exists() && !dir.mkdirs()) {
            throw IOException("cannot create " + dir.absolutePath)
        }
        val dest = File(dir, "dm78_" + System.currentTimeMillis() + "." + imageExtension(source))
        source.copyTo(dest, true)
        TLog.d(TAG, "saveImageToGallery " + url + " -> " + dest.absolutePath)
        MediaScannerConnection.scanFile(activity.applicationContext, arrayOf(dest.absolutePath), null, null)
        return dest
    }

    /**
     * The cached file has no extension, so the type is read from the image header. Anything not
     * recognised is saved as jpg.
     */
    private fun imageExtension(file: File): String {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, options)
        return when (options.outMimeType) {
            "image/png" -> "png"
            "image/gif" -> "gif"
            "image/webp" -> "webp"
            else -> "jpg"
        }
    }
}
