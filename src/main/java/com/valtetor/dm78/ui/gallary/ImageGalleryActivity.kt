/*
 * Shows a list of image URLs from the intent extras "imgUrl" and "position" as full-screen,
 * zoomable pages in a ViewPager. One PhotoView per URL is built up front, but a page's image is
 * loaded only when that page is selected. Tapping a photo closes the gallery. A long press opens
 * one list dialog shared by all pages; choosing its entry requests storage permission and saves
 * the current page's image on an IO thread, with the result shown as a toast on the main thread.
 */
package com.valtetor.dm78.ui.gallary

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base2.BaseActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.PermissionCenter
import com.valtetor.dm78.utils.SaveUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.constant.PermissionCode
import com.valtetor.dm78.widgets.MaterialDialogUtils
import com.yanzhenjie.permission.PermissionListener
import rx.Observable
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import uk.co.senab.photoview.PhotoView
import uk.co.senab.photoview.PhotoViewAttacher

@SuppressLint("Registered")
class ImageGalleryActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    /**
     * Holds one entry per URL, in URL order, and the adapter is given this same list, so an index
     * means the same image in pagers, urls and the ViewPager.
     */
    private var pagers: ArrayList<PagerItem>? = null

    private var viewPager: ViewPager? = null
    private var startPosition = 0
    private var currentPosition = 0
    /**
     * Created on the first long press and reused for every page after that.
     */
    private var dialog: MaterialDialog? = null
    var urls: ArrayList<String>? = ArrayList()


    /**
     * Pairs a PhotoView built ahead of time with the URL it will load when its page is bound.
     */
    inner class PagerItem {
        var photoView: PhotoView? = null
        var url: String? = null
    }

    /**
     * Hands out the PhotoViews built ahead of time instead of inflating new ones, so pagers must
     * be set before setAdapter, because getCount dereferences it.
     */
    inner class PhotoPagerAdapter : PagerAdapter() {
         var pagers: ArrayList<PagerItem>? = null

        override fun getCount(): Int {
            return pagers!!.size
        }

        /**
         * instantiateItem returns the view itself as the page key, so an identity check is enough.
         */
        override fun isViewFromObject(view: View, o: Any): Boolean {
            return view === o
        }

        override fun instantiateItem(viewGroup: ViewGroup, i: Int): Any {
            return createItemView(viewGroup, i)
        }

        /**
         * Adds the same PhotoView instance each time its page is created; destroyItem removes it,
         * so it has no parent when it is added again.
         */
        fun createItemView(viewGroup: ViewGroup, i: Int): View {
            val pagerItem = pagers!![i]
            val view = pagerItem.photoView
            viewGroup.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            return view!!
        }

        override fun destroyItem(viewGroup: ViewGroup, i: Int, o: Any) {
            viewGroup.removeView(o as View)
        }
    }

    /**
     * Builds the views without loading any image; loading waits until bindPager runs.
     */
    private fun createPagers(arrayList: ArrayList<String>): ArrayList<PagerItem> {
        val pagers = ArrayList<PagerItem>()
        for (i in arrayList.indices) {
            val pagerItem = PagerItem()
            val photoView = PhotoView(this)
            val tapListener = object : PhotoViewAttacher.OnPhotoTapListener {
                override fun onPhotoTap(view: View, f: Float, f2: Float) {
                    // Finishes through AppActivityManager and then finishes this activity itself.
                    AppActivityManager.getAppManager().finishActivity()
                    finish()
                }

                fun onOutsidePhotoTap() {
                    finish()
                }
            }
            photoView.setOnPhotoTapListener(tapListener)
            // PhotoView 1.2.4 has no onOutsidePhotoTap: a tap outside the photo reaches the view
            // tap listener instead.
            photoView.setOnViewTapListener { _, _, _ -> tapListener.onOutsidePhotoTap() }
            pagerItem.photoView = photoView
            pagerItem.url = arrayList[i]
            pagers.add(pagerItem)
        }
        return pagers
    }

    /**
     * Runs on every selection of a page, so going back to a page loads its image again and sets
     * its long-press listener again.
     */
    private fun bindPager(pagerItem: PagerItem) {
        val imageView = pagerItem.photoView
        LoadImageUtils.loadImage(imageView!!, pagerItem.url)
        imageView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                if (dialog == null) {
                    dialog = dialogUtils?.showBasicList(this@ImageGalleryActivity, null, arrayOf("保存图片"), object : MaterialDialog.ListCallback {
                        override fun onSelection(materialDialog: MaterialDialog?, view: View?, i: Int, charSequence: CharSequence?) {
                            // Reads the page on screen when the entry is picked, not the page that
                            // was long-pressed; the two match only while the user stays on that
                            // page.
                            val position = viewPager!!.currentItem
                            // Saves only when the position is a valid index, for example position
                            // 2 with 3 URLs saves urls[2].
                            if (urls != null && position >= 0) {
                                if (position < urls!!.size) {
                                    checkPermissionAndSave(this@ImageGalleryActivity, urls!![position])
                                }
                            }
                        }
                    })
                }

                // Shows the dialog only while the activity window has focus.
                if (this@ImageGalleryActivity.hasWindowFocus()) {
                    dialog!!.show()
                }
                // Returning true consumes the long press so no other click handling follows.
                return true
            }
        })

    }

    fun selectPage(position: Int) {
        val pagerItem = pagers!![position]
        bindPager(pagerItem)
    }

    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        return LayoutInflater.from(this).inflate(R.layout.activity_view_pager, null)
    }

    override fun usesCustomStatusBar(): Boolean {
        return true
    }

    override fun initView() {
        val intent = getIntent()
        // With a null or empty list this returns early, leaving viewPager and pagers null, so no
        // pages are set up.
        urls = intent.getStringArrayListExtra("imgUrl")
        if (urls == null || urls!!.size == 0) {
            return
        }
        TLog.e(tag, "urls : " + urls!!)
        startPosition = intent.getIntExtra("position", 0)
        dialogUtils = MaterialDialogUtils.get()
        currentPosition = startPosition

        viewPager = findViewById<View>(R.id.view_pager) as ViewPager

        // ViewPager raises any limit below 1 up to 1, so the pages next to the current one stay
        // attached.
        viewPager!!.setOffscreenPageLimit(0)

        val pagerAdapter = PhotoPagerAdapter()
        pagers = createPagers(urls!!)
        pagerAdapter.pagers = pagers

        viewPager!!.setAdapter(pagerAdapter)
        viewPager!!.addOnPageChangeListener(this)
        // For a start position above 0 this fires onPageSelected, which binds the page; at 0 the
        // item does not change, so no callback fires.
        viewPager!!.setCurrentItem(startPosition)

        //如果从第一张开始加载，则手动调用 selectPage()
        if (startPosition == 0) {
            selectPage(0)
        }
    }

    override fun getPageName(): String {
        return this.resources.getString(R.string.image_gallery_page_name)
    }

    override fun onDestroy() {
        // A save dialog that is still open goes with the window.
        dialog?.takeIf { it.isShowing }?.dismiss()
        super.onDestroy()
        // The subscription is held in the companion object, so it is shared by every instance; it
        // is cleared only if it was still subscribed.
        subscription?.let {
            if (!it.isUnsubscribed) {
                it.unsubscribe()
                subscription = null
            }
        }
    }

    override fun onPageScrollStateChanged(i: Int) {

    }

    override fun onPageScrolled(i: Int, v: Float, i1: Int) {

    }

    override fun onPageSelected(position: Int) {
        currentPosition = position
        selectPage(position)
    }

    override fun onPause() {
        super.onPause()
        // Dismisses the dialog only if the window still has focus at pause time.
        if (dialog != null && this@ImageGalleryActivity.hasWindowFocus()) {
            dialog!!.dismiss()
        }
    }

    companion object {
        protected var dialogUtils: MaterialDialogUtils? = null
        private var subscription: Subscription? = null
        /**
         * Asks for write permission; on grant, saving runs on the IO scheduler and the toast is
         * shown on the main thread.
         */
        private fun checkPermissionAndSave(activity: ImageGalleryActivity,  url: String) {
            val callback = object : PermissionListener {
                override fun onFailed(requestCode: Int, deniedPermissions: MutableList<String>) {
                    ToastUtil.showShortToast("获取SD卡权限失败!")
                }

                override fun onSucceed(requestCode: Int, grantPermissions: MutableList<String>) {
                    // Emits only onNext, so onCompleted is never reached; an exception thrown
                    // while saving goes to onError, which shows the failure toast.
                    subscription = Observable.create(Observable.OnSubscribe<Any> { subscriber ->
                        SaveUtils.saveImageToGallery(activity, url)
                        subscriber.onNext("")
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Any> {
                        override fun onCompleted() {
                            TLog.e("ImageGalleryActivity", "保存 onCompleted")
                        }

                        override fun onError(t: Throwable) {
                            ToastUtil.showShortToast("保存失败")
                        }

                        override fun onNext(o: Any) {
                            ToastUtil.showShortToast("保存成功")
                        }
                    })
                }
            }
            PermissionCenter.manager.applyPermission(PermissionCode.WRITE_EXTERNAL_STORAGE, activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    null, callback, true)
        }
    }
}
