/*
 * Wraps Glide request builders in one-call helpers that load a URL or a drawable resource into an
 * ImageView or a bitmap target, plus a lookup of a URL's file in a disk LRU cache. The helpers
 * that start a Glide request return silently unless SystemUtils.isCurrentMainThread() passes. They
 * take the Glide context from the view or the caller, and they print and swallow any exception
 * thrown while building the request, so callers get no error signal. The URL helpers differ in
 * cropping, transformation, placeholder and error drawables, and in whether an empty URL is
 * skipped. loadImageWithListener chains a second request through loadImage when the first fails.
 * loadImageByMatrix decodes once through loadImageTarget before it picks a scale mode.
 */
package com.valtetor.dm78.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.disklrucache.DiskLruCache
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.EmptySignature
import com.bumptech.glide.signature.StringSignature
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.glide.OriginalKey
import com.valtetor.dm78.bean.glide.SafeKeyGenerator
import com.valtetor.dm78.common.transform.CircleCropTransformation
import jp.wasabeef.glide.transformations.BlurTransformation
import java.io.File

object LoadImageUtils {
    const val ETAG = "ETag"
    /**
     * TAG holds the runtime class name of this object and is a mutable var, so other code can
     * reassign it.
     */
    var TAG: String? = this.javaClass.name
    /**
     * Decodes as a bitmap and skips only the memory cache; disk caching is left at Glide's
     * default, so a changed image at the same URL can still be served from disk.
     */
    fun loadImageSkipCache(imageView: ImageView, url: String?) {
        if (!SystemUtils.isCurrentMainThread()) {
            return
        }
        try {
            val context = imageView.context ?: return
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.img_place_holder)
                    .error(R.drawable.img_error).into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike loadImage(String?), a null or empty URL starts no request at all, so the view keeps
     * whatever it showed before.
     */
    fun loadImageCenterCrop(imageView: ImageView, url: String?) {
        if (!SystemUtils.isCurrentMainThread()) {
            return
        }
        try {
            if (!TextUtils.isEmpty(url)) {
                val context = imageView.context ?: return
                Glide.with(context)
                        .load(url)
                        .centerCrop()
                        .placeholder(R.drawable.img_place_holder)
                        .error(R.drawable.img_error).into(imageView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Decodes as a bitmap and center-crops it; the URL is passed on unchecked, so null or empty
     * reaches Glide as is. loadImageWithListener and loadImageByMatrix both fall back to this
     * overload.
     */
    fun loadImage(imageView: ImageView, url: String?) {
        if (!SystemUtils.isCurrentMainThread()) {
            return
        }
        try {
            val context = imageView.context ?: return
            Glide.with(context)
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.img_place_holder)
                .error(R.drawable.img_error)
                .into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Delegates to the three-argument overload with img_error as the error drawable.
     */
    fun loadCircleImage(imageView: ImageView, resource: Int) {
        loadCircleImage(imageView, resource, R.drawable.img_error)
    }

    /**
     * Loads a drawable resource id through CircleCropTransformation, with errorvalue replacing the
     * default error drawable.
     */
    fun loadCircleImage(imageView: ImageView, resource: Int, errorvalue: Int) {
        if (!SystemUtils.isCurrentMainThread()) {
            return
        }
        try {
            val context = imageView.context ?: return
            Glide.with(context)
                .load(resource)
                .placeholder(R.drawable.img_place_holder)
                .error(errorvalue)
                .transform(CircleCropTransformation(context))
                .into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadCircleImage(imageView: ImageView, url: String?) {
        // A null or empty URL returns before any Glide work, leaving the view unchanged.
        if (!SystemUtils.isCurrentMainThread() || TextUtils.isEmpty(url)) {
            return
        }
        try {
            val context = imageView.context ?: return
            Glide.with(context)
                .load(url)
                .placeholder(R.drawable.img_place_holder)
                .error(R.drawable.img_error)
                .transform(CircleCropTransformation(context)).into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same circle-crop load as above, but the caller picks the error drawable and there is no
     * empty-URL check.
     */
    fun loadCircleImage(imageView: ImageView, url: String, errorvalue: Int) {
        if (!SystemUtils.isCurrentMainThread()) {
            return
        }
        try {
            val context = imageView.context ?: return
            Glide.with(context)
                .load(url)
                .placeholder(R.drawable.img_place_holder)
                .error(errorvalue)
                .transform(CircleCropTransformation(context))
                .into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies only CenterCrop, with no rounding, and shows img_error_banner both while loading and
     * on failure.
     */
    fun loadRoundCenterCropImage(imageView: ImageView, url: String?) {
        if (!SystemUtils.isCurrentMainThread()) {
            return
        }
        try {
            val context = imageView.context ?: return
            Glide.with(context)
                .load(url)
                .asBitmap()
                .transform(CenterCrop(context))
                .placeholder(R.drawable.img_error_banner)
                .error(R.drawable.img_error_banner)
                .into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resource-id variant with no asBitmap and no crop transformation.
     */
    fun loadImage(imageView: ImageView, resource: Int) {
        if (!SystemUtils.isCurrentMainThread()) {
            return
        }
        try {
            val context = imageView.context ?: return
            Glide.with(context)
                .load(resource)
                .placeholder(R.drawable.img_place_holder)
                .error(R.drawable.img_error)
                .into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An empty URL sets icon_placeholder directly, without the main-thread check and without
     * Glide. A non-empty URL goes to loadImage(String?).
     */
    fun loadImageWithError(imageView: ImageView, url: String?) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.icon_placeholder)
        } else if (imageView.context != null) {
            loadImage(imageView, url)
        }
    }

    /**
     * Loads the URL rewritten by HttpUtils.replaceDomainImgUrl first and keeps the given url as
     * the fallback. An empty url shows errorResourceId at once.
     */
    fun loadImageWithErrorListener(imageView: ImageView, url: String?, errorResourceId: Int = R.drawable.img_error, placeholderResourceId: Int = R.drawable.img_place_holder) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(errorResourceId)
        } else if (imageView.context != null) {
            loadImageWithListener(imageView, url, HttpUtils.replaceDomainImgUrl(url), errorResourceId, placeholderResourceId)
        }
    }

    /**
     * 尝试加载新的地址，加载失败加载原地址，再失败则显示错误图片
     *
     * @param view 要加载到的view
     * @param originUrl 原地址，如果加载失败则用改地址
     * @param realUrl 要加载的地址
     * @param errorResourceId
     * @param placeholderResourceId
     */
    fun loadImageWithListener(view: ImageView?, originUrl: String?, realUrl: String?, errorResourceId: Int = R.drawable.img_error, placeholderResourceId: Int = R.drawable.img_place_holder) {
        if (!SystemUtils.isCurrentMainThread() || view == null) {
            return
        }
        try {
            val context = view.context ?: return
            Glide.with(context)
                    .load(realUrl)
                    .asBitmap()
                    .placeholder(placeholderResourceId)
                    .listener(object : RequestListener<String, Bitmap> {
                        // Returning false lets Glide put the bitmap into the view itself.
                        override fun onResourceReady(resource: Bitmap, model: String, target: Target<Bitmap>, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        override fun onException(e: Exception?, model: String?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                            // The fallback uses loadImage's own centerCrop and drawables, not
                            // errorResourceId or placeholderResourceId. loadImage sets no
                            // listener, so a failing originUrl ends at img_error and cannot retry
                            // in a loop.
                            loadImage(view, originUrl)
                            // Returning true tells Glide the failure is handled here, which leaves
                            // the view to the fallback request.
                            return true
                        }
                    })
                    .error(errorResourceId)
                    .into(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Has no placeholder or error drawable, so the view shows nothing new until the blurred bitmap
     * arrives.
     */
    fun loadImageTransform(imageView: ImageView, url: String, trans: BlurTransformation) {
        if (!SystemUtils.isCurrentMainThread()) {
            return
        }
        try {
            val context = imageView.context ?: return
            Glide.with(context).load(url).asBitmap().transform(trans).into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Delivers a center-cropped bitmap to the caller's target instead of a view. A null context or
     * an empty URL returns quietly, and the target then gets no callback at all.
     */
    fun loadImageTarget(context: Context?, target: SimpleTarget<Bitmap>, url: String?) {
        if (!SystemUtils.isCurrentMainThread()) {
            return
        }
        try {
            // The main-thread check is repeated here together with the URL and context checks.
            if (TextUtils.isEmpty(url) || context == null || !SystemUtils.isCurrentMainThread()) {
                return
            }
            try {
                Glide.with(context)
                        .load(url)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.img_place_holder)
                        .error(R.drawable.img_error)
                        .into(target)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fetches the bitmap once to inspect its shape, then either reloads it center-cropped or shows
     * it scaled to the given width.
     */
    fun loadImageByMatrix(context: Context?, imageView: ImageView, url: String?, width: Float) {
        loadImageTarget(context, object : SimpleTarget<Bitmap>() {

            override fun onResourceReady(bitmap: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                if (null != bitmap) {
                    // For example, a 300×200 bitmap has a ratio of 1.5 > 1.1, so it is reloaded
                    // through loadImage with CENTER_CROP. A square or tall bitmap takes the matrix
                    // branch.
                    if ((bitmap.width.toFloat() / bitmap.height) > 1.1) {
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        loadImage(imageView, url)
                    } else {
                        imageView.scaleType = ImageView.ScaleType.MATRIX
                        imageView.setImageBitmap(bitmap)
                        val matrix = Matrix()
                        // The scale factor fits the bitmap's width to width and keeps the aspect
                        // ratio. For example, a 200×400 bitmap with width 600 gets scale 3.0 and
                        // is drawn at 600×1200, starting from the top-left.
                        val scale = width / bitmap.width
                        matrix.setScale(scale, scale)
                        imageView.imageMatrix = matrix
                    }
                }
            }
        }, url)
    }

    fun loadImageSignature(imageView: ImageView, url: String?, signature: StringSignature) {
        loadImageSignature(imageView, url, signature, true)
    }

    /**
     * The signature becomes part of the cache identity, so a new signature value forces a fresh
     * load of the same URL. amn is always the placeholder, and deaultImage false builds no error
     * drawable.
     */
    fun loadImageSignature(imageView: ImageView, url: String?, signature: StringSignature, deaultImage: Boolean) {
        if (!SystemUtils.isCurrentMainThread()) {
            return
        }
        try {
            val context = imageView.context ?: return
            val builder = Glide.with(context)
                    .load(url)
                    .placeholder(R.drawable.amn)
                    .signature(signature)
            (if (deaultImage) builder.error(R.drawable.amn) else builder)
                    .into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resource-id variant that passes 4 as the second CircleCropTransformation argument.
     */
    fun loadRoundImage(imageView: ImageView, resource: Int) {
        if (!SystemUtils.isCurrentMainThread()) {
            return
        }
        try {
            val context = imageView.context ?: return
            Glide.with(context)
                    .load(resource)
                    .placeholder(R.drawable.img_place_holder)
                    .error(R.drawable.img_error)
                    .transform(CircleCropTransformation(context, 4))
                    .into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * URL variant of the same transformation, decoded as a bitmap.
     */
    fun loadRoundImage(imageView: ImageView, url: String?) {
        if (!SystemUtils.isCurrentMainThread()) {
            return
        }
        try {
            val context = imageView.context ?: return
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .transform(CircleCropTransformation(context,  4))
                    .placeholder(R.drawable.img_place_holder)
                    .error(R.drawable.img_error)
                    .into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the on-disk file for url, or null when it cannot be found or read.
     */
    fun getCacheFile(context: Context, url:String): File? {
        // Pairs url with EmptySignature before deriving the file-name key.
        val originalKey = OriginalKey(url, EmptySignature.obtain())
        val safeKeyGenerator = SafeKeyGenerator()
        val cacheKey = safeKeyGenerator.getSafeKey(originalKey)// 使用glide的方法解析缓存文件名
        // This single 1 serves as both the app version and the value count, so index 0 passed to
        // getFile is the only value slot.
        val versionAndValueCount = 1
        try {
            // The maximum size is 1024×1024×250 = 262,144,000 bytes; the cache directory is
            // image_manager_disk_cache under DataCleanManager.getCacheDir(context).
            val diskLruCache = DiskLruCache.open(File(DataCleanManager.getCacheDir(context), "image_manager_disk_cache"), versionAndValueCount, versionAndValueCount, (1024 * 1024 * 250).toLong())// 250M
            // use closes the cache right after the get; the snapshot is read after that.
            val snapshot = diskLruCache.use { it.get(cacheKey) }
            // A key with no entry gives a null snapshot. The resulting NullPointerException from
            // getFile lands in the catch, so the method returns null.
            return snapshot.getFile(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }
}
