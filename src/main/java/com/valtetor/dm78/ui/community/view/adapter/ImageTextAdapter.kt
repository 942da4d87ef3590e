/*
 * Binds community posts that mix text and images. Each row shows the avatar, author, title,
 * counters, reply time, a Lottie like animation, the body and a nested image grid. convert
 * registers child clicks and calls bindContent inside a try block, so any exception during binding
 * is only printed. The companion builder inflates one RecyclerView grid per row and pads it to
 * whole rows of three. It sends taps to an image viewer, or to the post itself for padding cells.
 */
package com.valtetor.dm78.ui.community.view.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.bean.ImageTextMixBean
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.DensityUtil
import com.valtetor.dm78.utils.EmojiUtils
import com.valtetor.dm78.utils.HttpUtils
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.TimeUtils
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.decoration.GridDividerItemDecoration

import java.util.ArrayList
import java.util.Date

/**
 * 图文
 */
class ImageTextAdapter : BaseQuickAdapter<ImageTextMixBean, BaseViewHolder>(R.layout.item_image_text) {

    /**
     * A null bean returns before any binding, so the recycled row keeps its earlier content.
     */
    override fun convert(helper: BaseViewHolder, bean: ImageTextMixBean?) {
        if (bean == null) {
            return
        }
        try {
            // These ids are reported through the adapter's item child click listener, which the
            // owning screen sets.
            helper.addOnClickListener(com.yinghua.acg.R.id.iv_avatar)
                .addOnClickListener(com.yinghua.acg.R.id.con_root)
                .addOnClickListener(R.id.point_group)
                .addOnClickListener(R.id.view_like_mask)

            bindContent(helper, bean)

            val position = helper.layoutPosition - headerLayoutCount
            TLog.d(TAG, "Index2Adapter convert position =$position")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun bindContent(helper: BaseViewHolder, entity: ImageTextMixBean) {
        // Header views are excluded, so position is the post's index in the data list.
        val position = helper.layoutPosition - headerLayoutCount
        val container: ViewGroup = helper.getView(com.yinghua.acg.R.id.con_root) as ViewGroup
        // Both branches set the top padding because recycled rows keep their old padding. The
        // first post gets dp_23 and every later post gets dp_11.
        if (position == 0) {
            container.setPadding(
                container.paddingLeft,
                mContext.resources.getDimensionPixelOffset(R.dimen.dp_23),
                container.paddingRight,
                container.paddingBottom
            )
        } else {
            container.setPadding(
                container.paddingLeft,
                mContext.resources.getDimensionPixelOffset(R.dimen.dp_11),
                container.paddingRight,
                container.paddingBottom
            )
        }
        entity.imgTxtBean?.apply {
            if (!TextUtils.isEmpty(last_reply_date)) {
                // Characters up to and including space are trimmed, and the rest is parsed as
                // epoch milliseconds. A non-numeric value makes toLong throw, and convert catches
                // it, skipping the rest of the binding.
                val datelineStr: String? = last_reply_date?.trim { it <= ' ' }
                if (datelineStr != null && !TextUtils.isEmpty(datelineStr)) {
                    val timeMills: Long = datelineStr.toLong()
                    helper.setText(R.id.tv_time, TimeUtils.friendlyTime(Date(timeMills)))
                }
            }
        }
        // Left Con
        LoadImageUtils.loadCircleImage(helper.getView(com.yinghua.acg.R.id.iv_avatar) as ImageView,
            HttpUtils.replaceDomainImgUrl(entity.imgTxtBean?.userAvatar))
        // A missing like record shows 0.
        helper.setText(R.id.tv_like_num, (entity.likeBean?.total ?: 0).toString())
        helper.setText(R.id.tv_name, entity.imgTxtBean?.user_nick_name)
        helper.setText(com.yinghua.acg.R.id.tv_title, entity.imgTxtBean?.title)
        helper.setText(R.id.tv_comment_num, entity.imgTxtBean?.replies.toString())
        // The layout may lack tv_read_num, so hits are set only when the view exists.
        if (helper.getView<View>(R.id.tv_read_num) != null) {
            helper.setText(R.id.tv_read_num, entity.imgTxtBean?.hits.toString())
        }

        //点赞动画
        val pointExt: LottieAnimationView = helper.getView(com.yinghua.acg.R.id.iv_like) as LottieAnimationView
        // A recycled view that already has an asset folder skips this one-time setup.
        if (pointExt.imageAssetsFolder == null) {
            pointExt.imageAssetsFolder = "anim"
            pointExt.setAnimation(R.raw.community_like)
        }
        // Progress is restored from the bean so the like state shows without replaying. The
        // animation plays only when isPlayLikeAnim is true.
        pointExt.progress = entity.likeBean?.likeViewProgress ?: 0F
        if (entity.likeBean?.isPlayLikeAnim == true) {
            pointExt.playAnimation()
        }

        //正文内容
        if (!TextUtils.isEmpty(entity.imgTxtBean?.subject)) {
            val hideContentStr: String = mContext.getString(R.string.if_see_hide_content)
            val spannableStr : SpannableStringBuilder?
            //添加锁定内容的提示语
            if(entity.imgTxtBean?.subject?.contains(hideContentStr) == true){
                spannableStr = EmojiUtils.transStr2Emoji(mContext, StringBuilder().
                    append(SessionCache.getInstance().userInfo?.name).append("，").append(hideContentStr).toString())
            }else{
                spannableStr = EmojiUtils.transStr2Emoji(mContext, entity.imgTxtBean?.subject)
            }

            helper.setText(R.id.tv_desc, spannableStr)
        }
        //有无正文
        helper.setGone(R.id.tv_desc, !TextUtils.isEmpty(entity.imgTxtBean?.subject))
        // Rows are recycled, so the container is emptied on every bind to keep grids from earlier
        // posts from piling up.
        val views: LinearLayout = helper.getView(R.id.ll_includ) as LinearLayout
        views.removeAllViews()
        val bean = entity.imgTxtBean
        if (bean != null) {
            // The list is copied so the padding blanks appended by buildImageGrid never reach the
            // bean's own list.
            ImageGridBuilder.buildImageGrid(mContext, views, ArrayList(bean.imageList), bean.topic_id, position)
        }
    }

    /**
     * 构建9宫格
     */
    companion object ImageGridBuilder {

        /**
         * Hides the container when there are no images. For two or more images, blanks are
         * appended up to a multiple of three: 4 or 5 images become 6 cells. 10 images become 12
         * entries, but ImageGridAdapter shows only 9. A single image stays unpadded, and its grid
         * is resized to a dp_230 square.
         */
        fun buildImageGrid(
            context: Context,
            llInclude: LinearLayout,
            imageList: ArrayList<String>,
            topicId: Int,
            position: Int
        ) {
            if (imageList.size == 0) {
                llInclude.visibility = View.GONE
                return
            }
            // Saved before padding, because imageList grows below.
            val imgCount = imageList.size
            //填充数据
            val gridLayout: RecyclerView = LayoutInflater.from(context)
                .inflate(R.layout.item_9_recy, llInclude, false) as RecyclerView
            val adapter = ImageGridAdapter()

            //不是3的倍数, 添加空数据  1 虽然是 商数0 余1 但是单张图片不需要处理
            if (imageList.size % 3 != 0 && imgCount != 1) {
                val emptyCount = 3 - imageList.size % 3
                for (i in 0 until emptyCount) {
                    imageList.add("")
                }
            }
            adapter.setNewData(imageList)
            val gridLayoutManager = GridLayoutManager(context, 3)
            gridLayout.adapter = adapter
            gridLayout.layoutManager = gridLayoutManager
            gridLayout.addItemDecoration(
                GridDividerItemDecoration(
                    DensityUtil.dip2px(context, 4.6f),
                    DensityUtil.dip2px(context, 4.6f),
                    Utils.getDecorationColor(context)
                )
            )
            adapter.setOnItemClickListener(ImageClickListener(context, topicId, position))
            llInclude.visibility = View.VISIBLE
            llInclude.addView(gridLayout)

            if (imgCount == 1) {
                val params: ViewGroup.LayoutParams = gridLayout.layoutParams
                params.width = context.resources.getDimensionPixelOffset(R.dimen.dp_230)
                params.height = context.resources.getDimensionPixelOffset(R.dimen.dp_230)
                gridLayout.layoutParams = params
            }
        }

        class ImageClickListener(
            private val context: Context,
            private val topicId: Int,
            private val position: Int
        ) : BaseQuickAdapter.OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                val items = (adapter as ImageGridAdapter).data
                // Tapping a blank padding cell opens the post, passing its topic id and list
                // position.
                if (TextUtils.isEmpty(items[i])) {
                    //position 代表第几条帖子
                    DIntent.article(context, topicId, 1, context.getString(R.string.mta_event_community_click), position)
                } else {
                    // Blanks are only ever appended at the end. So index i in the full list is
                    // also the tapped image's index in this filtered list.
                    val list: ArrayList<String?> = ArrayList()
                    for (url in items) {
                        if (!TextUtils.isEmpty(url)) {
                            list.add(url)
                        }
                    }
                    DIntent.showImage(context, list, i)
                }
            }
        }
    }

}
