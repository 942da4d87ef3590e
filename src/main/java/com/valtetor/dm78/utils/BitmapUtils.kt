/*
 * Reads bitmap dimensions, renders drawables and views into bitmaps, and writes bitmaps as image
 * files to external storage or the app's files directory. The save functions return the file's
 * absolute path on success and Constants.NO_SDCARD when writing throws. saveDrawableById picks a
 * location from the storage state, returns an existing file untouched, and otherwise writes
 * internally itself or passes external writes to saveBitmap. No state is kept between calls.
 */
package com.valtetor.dm78.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Environment
import android.view.View
import com.valtetor.dm78.SampleApplicationLike
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

object BitmapUtils {

    /**
     * 读取图片宽高（不解码像素）
     */
    private fun computeBmpSize(srcFile: File): IntArray {
        // Index 0 holds the width and index 1 the height; with inJustDecodeBounds set, decodeFile
        // only fills outWidth and outHeight, which Android sets to -1 when the file cannot be
        // decoded.
        var size = IntArray(2)
        val WIDHT = 0
        val HEIGHT = 1
        val newOpts = BitmapFactory.Options()
        //只读取边界信息，不加载图片像素
        newOpts.inJustDecodeBounds = true
        newOpts.inSampleSize = 1
        BitmapFactory.decodeFile(srcFile.absolutePath, newOpts)
        //当前的宽高
        size[WIDHT] = newOpts.outWidth
        size[HEIGHT] = newOpts.outHeight

        return size
    }


    private fun getBmpMsg(srcFile: File, str: String) {
        val size = computeBmpSize(srcFile)
        // shr 10 turns bytes into whole kilobytes, e.g. 5000 bytes logs as 4k.
        TLog.e("TAG", "$str ： ${String.format(Locale.CHINA, "参数：%d*%d, %dk", size[0], size[1], srcFile.length() shr 10)}")
    }

    /**
     * 通过 drawable 获取图片 bitmap
     * @param resId  资源id
     */
    fun getBitmap(context: Context, resId: Int): Bitmap {
        var bitmap: Bitmap
        // Only API 22 and above take the drawing branch; API 21 and below decode the resource
        // directly.
        if (Build.VERSION.SDK_INT > 21) {
            //版本高于 LOLLIPOP（5.0）
            var vectorDrawable = context.getDrawable(resId)!!;
            // The bitmap takes the drawable's intrinsic pixel size; a drawable reporting -1 (no
            // intrinsic size) makes createBitmap throw.
            bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth,
                    vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888);
            var canvas = Canvas(bitmap);
            // Bounds equal to the bitmap make the drawable fill it exactly.
            vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            vectorDrawable.draw(canvas);
        } else {
            //5.0 及以下
            bitmap = BitmapFactory.decodeResource(context.resources, resId);
        }
        return bitmap
    }


    /**
     * 获取 View 的缓存图
     */
    fun getViewImageCache(view: View): Bitmap? {
        // 设置允许获取缓存
        view.setDrawingCacheEnabled(true);
        // 获取手动缓存
        view.buildDrawingCache();
        // 获取缓存下来的Bitmap
        val bitmap = view.getDrawingCache();
        if (bitmap != null) {
            // A copy is returned because destroyDrawingCache releases the cached bitmap; drawing
            // cache stays enabled on the view afterwards.
            val bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
            // 释放缓存
            view.destroyDrawingCache()
            return bitmap2
        }
        return null
    }

    /**
     * 保存文件
     */
    fun saveBitmap(bm: Bitmap, picName: String): String {

        // mkdir creates only this one level under the external storage root.
        val FILE_PATH = Environment.getExternalStorageDirectory().toString() + "/dm78"
        val f = File(FILE_PATH)
        if (!f.exists()) {
            f.mkdir()
        }

        val file = File(FILE_PATH, picName)
        try {
            val out = FileOutputStream(file)
            // PNG is lossless, so the quality value 100 has no effect here.
            bm.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()
            return file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A failed write gives Constants.NO_SDCARD instead of a path.
        return Constants.NO_SDCARD
    }


    /**
     * 保存文件
     */
    fun saveBmpToFile(context: Context, bm: Bitmap?, picName: String): String {
        val dir = context.filesDir
        val f = File(dir.absolutePath, picName)
        try {
            val out = FileOutputStream(f)
            // If bm is null nothing is compressed, but the empty file is still created and its
            // path returned.
            bm?.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
            return f.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Constants.NO_SDCARD
    }





    /**
     * 根据提供的drawable id保存文件
     */
    fun saveDrawableById(context: Context, drawableId: Int, title: String): String? {
        var path: String = ""
        path = if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            TLog.e("BitmapUtils", "没有 sdcard")
            SampleApplicationLike.staticApplication.getFilesDir().toString() + "/dm78/" + title
        } else {
            Environment.getExternalStorageDirectory().toString() + "/dm78/" + title
        }

        // An existing file is returned as is, so a different drawable saved under the same title
        // is not written.
        if (File(path).exists()) {
            return path;
        }

        var drawable = context.resources.getDrawable(drawableId)
        if (drawable != null) {
            // The resource must be a BitmapDrawable; vector or shape drawables make this cast
            // throw.
            var bitmapDrawable = (drawable as BitmapDrawable)
            if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
                try {
                    // mkdirs creates the missing dm78 folder inside the files directory; use
                    // closes the stream even when compress throws.
                    File(path).parentFile?.mkdirs()
                    FileOutputStream(path).use { bitmapDrawable.bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return Constants.NO_SDCARD
                }
                return path
            }
            // saveBitmap rebuilds the same external dm78/title path on its own.
            return saveBitmap(bitmapDrawable.bitmap, title)
        } else {
            return null
        }
    }
}
