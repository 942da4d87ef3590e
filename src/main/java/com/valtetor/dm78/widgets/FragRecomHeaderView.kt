/*
 * Inflates a list header with a rounded banner carousel and a search field that opens the
 * search-label screen. setData turns each banner entity into a BizerBannerBean holding its raw
 * cover URL, a domain-replaced URL and its title. It then installs an image loader for those URLs
 * and gives the list to the carousel. On a banner tap, the entity at the carousel's current real
 * position is looked up, an MTA event is recorded, and the entity's link_type and link go to
 * JudgeUtils with the home-banner string.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.valtetor.dm78.R
import com.valtetor.dm78.bean.BizerBannerBean
import com.valtetor.dm78.bean.RecommendEntity3
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.HttpUtils
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.MTA

/**
 *  RecyclerView 头部
 */
class FragRecomHeaderView : FrameLayout, VpBannerLayout.OnBannerItemClickListener {

    private var TAG: String = FragRecomHeaderView::class.java.name
    private var mBannerBean: List<RecommendEntity3.DataEntity.BannerEntity>? = null
    /**
     * Unlike mBannerBean, which takes every argument to setData including null or empty lists,
     * this changes only when a non-empty list was shown. While it is null, the carousel has not
     * yet been started.
     */
    private var mPreBannerListBean: List<RecommendEntity3.DataEntity.BannerEntity>? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.recommend_header_layout, this, true)
        init()
    }

    private fun init() {
       // The listener is set at construction as well, so taps reach onBannerItemClick before any
       // data arrives, where they are ignored while mPreBannerListBean is null.
       findViewById<RoundVpBannerLayout>(R.id.banner_head).setOnBannerItemClickListener(this)
        findViewById<TextView>(R.id.tv_search).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                DIntent.showSearchLabelActivity(context)
            }
        })
    }

    override fun onBannerItemClick(position: Int) {
        //处理轮播图点击事件
        if (mPreBannerListBean != null) {
            val vpBanner = findViewById<RoundVpBannerLayout>(R.id.banner_head)
            // The index comes from the carousel's curRealPosition rather than from the position
            // argument.
            val realPosition = vpBanner.curRealPosition
            // The index is checked against mPreBannerListBean, the last non-empty list that setData
            // showed. Out-of-range taps are dropped.
            if (realPosition >= 0 && realPosition < mPreBannerListBean!!.size) {
                val bean = mPreBannerListBean!![realPosition]
                context?.let { MTA.eventHomeBannerClick(it) }
                val id = bean.link_type
                val link = bean.link
                JudgeUtils.judgeJumpType(id, link, getContext(), resources.getString(R.string.home_banenr))
            }
        }
    }

    fun setData(mBannerBean: List<RecommendEntity3.DataEntity.BannerEntity>?) {
        this.mBannerBean = mBannerBean
        val banner = findViewById<RoundVpBannerLayout>(R.id.banner_head)
        // A null or empty list changes nothing on screen: the carousel keeps its images and
        // mPreBannerListBean keeps the last shown list, although mBannerBean was already
        // overwritten above.
        if (banner != null && mBannerBean != null && mBannerBean.size > 0) {
            val bannerSize = mBannerBean.size
            val bannerImgList = ArrayList<BizerBannerBean>()
            for (i in 0 until bannerSize) {
                val bizerBannerBean = BizerBannerBean()
                val cover = mBannerBean[i].cover
                // An empty cover leaves both URLs unset, but the bean is still added so indices
                // match the entity list. With three entities where the second has no cover, three
                // beans are built and only the first and third carry URLs.
                if (!TextUtils.isEmpty(cover)) {
                    bizerBannerBean.originUrl = cover
                    // originUrl keeps the raw cover and realUrl the result of
                    // HttpUtils.replaceDomainImgUrl. The loader below hands both to
                    // LoadImageUtils.
                    val realUrl = HttpUtils.replaceDomainImgUrl(cover);
                    bizerBannerBean.realUrl = realUrl
                }

                bizerBannerBean.title = mBannerBean[i].title
                bannerImgList.add(bizerBannerBean)
            }

            // The loader is replaced on every non-empty call. For each page it loads the bean's
            // two URLs, with the banner error drawable as fallback.
            findViewById<RoundVpBannerLayout>(R.id.banner_head)?.setImageLoader(object : VpBannerLayout.ImageLoader {
                override fun displayImage(context: Context?, imgBean: BizerBannerBean?, imageView: ImageView?, position: Int) {
                    LoadImageUtils.loadImageWithListener(imageView, imgBean?.originUrl,imgBean?.realUrl, R.drawable.img_error_banner)
                }

            })

            findViewById<RoundVpBannerLayout>(R.id.banner_head)?.setBannerBeans(bannerImgList)
            // Only the first non-empty list registers the click listener and starts auto-play. Each
            // one is kept for click lookup.
            if (mPreBannerListBean == null) {
                findViewById<RoundVpBannerLayout>(R.id.banner_head)?.setOnBannerItemClickListener(this)
                findViewById<RoundVpBannerLayout>(R.id.banner_head)?.startAutoPlay()
            }
            mPreBannerListBean = mBannerBean
        }
    }


}
