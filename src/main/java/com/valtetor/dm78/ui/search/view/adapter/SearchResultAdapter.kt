/*
 * Binds a mixed list of search results in a RecyclerView through BaseMultiItemQuickAdapter. Each
 * item's itemType picks both a layout and a custom holder class. Binding checks the entity class
 * and the holder class before filling a row, and a caller-set labelStyle changes how label rows
 * look. Tapping a post entry or a ct entry opens its screen through DIntent.
 */
package com.valtetor.dm78.ui.search.view.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CtInnerEntity
import com.valtetor.dm78.bean.PostTieEntity
import com.valtetor.dm78.bean.SearchLabelEntity
import com.valtetor.dm78.ui.common.holder.CoverCardViewHolder
import com.valtetor.dm78.ui.search.view.holder.SearchRecommendHolder
import com.valtetor.dm78.ui.search.view.holder.SearchResultHolder
import com.valtetor.dm78.utils.DIntent

class SearchResultAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null), BaseQuickAdapter.OnItemClickListener {
    /**
     * Set by the caller to change label rows. With null or any unmatched value, rows keep their
     * default look. A value of 1 hides the arrow on type-4 rows. A value of 2 swaps the background
     * and hides the arrow on type-5 rows. A value of 3 swaps the type-5 background only when the
     * data holds no CtInnerEntity.
     */
    var labelStyle: Int? = null

    /**
     * The type ids registered here have to match the ones in onCreateDefViewHolder and
     * convertItem, because those choose the holder and binding by the same numbers.
     */
    init {
        setOnItemClickListener(this)
        addItemType(2, R.layout.item_search)
        addItemType(1, R.layout.item_common_square_info)
        addItemType(4, R.layout.item_search_ct_label)
        addItemType(5, R.layout.item_search_tie_label)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        convertItem(helper, item)
    }

    /**
     * Any type outside 1, 2, 4 and 5 falls back to the tie-label layout with a
     * SearchRecommendHolder, so this never returns null.
     */
    override fun onCreateDefViewHolder(group: ViewGroup, i: Int): BaseViewHolder {
        var holder: BaseViewHolder? = null
        when (i) {
            2 -> {
                holder = SearchResultHolder(getItemView(R.layout.item_search, group))
            }
            1 -> {
                holder = CoverCardViewHolder(getItemView(R.layout.item_common_square_info, group))
            }
            4 -> {
                holder = SearchRecommendHolder(getItemView(R.layout.item_search_ct_label, group))
            }
            5 -> {
                holder = SearchRecommendHolder(getItemView(R.layout.item_search_tie_label, group))
            }
            else -> {
                holder = SearchRecommendHolder(getItemView(R.layout.item_search_tie_label, group))
            }
        }
        return holder
    }

    /**
     * item拿出来加个断言，提心吊胆, 这里应该换种写法，不好
     */
    protected fun convertItem(helper: BaseViewHolder, item: MultiItemEntity?) {
        // Gives the row's position within the data, leaving out header rows. For example, with one
        // header, layoutPosition 3 gives i = 2, which is passed to CoverCardViewHolder.bindData.
        val i = helper.layoutPosition - headerLayoutCount
        when (item?.itemType) {
            2 -> {
                // If the entity class or the holder class does not match the type, the row is left
                // unbound.
                if (item is PostTieEntity && helper is SearchResultHolder) {
                    val entity = item
                    helper.bindItem(entity.cover, entity.title, entity.content)
                    val con_container = helper.getView<View>(com.yinghua.acg.R.id.con_container)
                    // Sets 13dp of padding on both the left and the right, and zero on the top and
                    // bottom.
                    val padding = mContext.resources.getDimension(R.dimen.dp_13).toInt()
                    con_container.setPadding(padding, 0,
                            mContext.resources.getDimension(R.dimen.dp_13).toInt(), 0)
                }
            }
            1 -> {
                if (item is CtInnerEntity && helper is CoverCardViewHolder) {
                    val entity = item
                    helper.bindData(mContext, i, "", entity.cover, "", entity.release_date, entity.name, -1, "")
                }
            }
            4 -> {
                if (item is SearchLabelEntity && helper is SearchRecommendHolder) {
                    val entity = item
                    // Registers fl_go with the library's child-click mechanism; onItemClick here
                    // does not handle these clicks.
                    helper.addOnClickListener(R.id.fl_go)
                    helper.bindRecommend(entity.mTitle, entity.mIsGeViewVisible)
                    if (labelStyle != null && labelStyle == 1) {
                        val iv_arrow = helper.getView<View>(R.id.iv_arrow)
                        iv_arrow.visibility = View.GONE
                    }
                }
            }
            5 -> {
                if (item is SearchLabelEntity && helper is SearchRecommendHolder) {
                    val entity = item
                    helper.addOnClickListener(R.id.fl_go)
                    helper.bindRecommend(entity.mTitle, entity.mIsGeViewVisible)
                    if (labelStyle != null && labelStyle == 2) {
                        helper.getView<View>(R.id.ct_label).setBackgroundResource(R.drawable.bg_search_ct_label)
                        val iv_arrow = helper.getView<View>(R.id.iv_arrow)
                        iv_arrow.visibility = View.GONE
                    }

                    if (labelStyle != null && labelStyle == 3) {
                        // hasCtInner scans the whole data list each time a type-5 row is bound
                        // with labelStyle 3.
                        if (!hasCtInner()) {
                            helper.getView<View>(R.id.ct_label).setBackgroundResource(R.drawable.bg_search_ct_label)
                        }
                    }

                }
            }
        }
    }

    /**
     * Walks every item without stopping early and returns true if any item is a CtInnerEntity.
     * Empty data gives false.
     */
    fun hasCtInner(): Boolean {
        var hasCt = false
        for (comprehensive in data) {
            if (comprehensive is CtInnerEntity) {
                hasCt = true
            }
        }
        return hasCt
    }

    /**
     * Only PostTieEntity and CtInnerEntity items open a screen; label items and anything else do
     * nothing when tapped.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val comprehensive = adapter?.getItem(position)
        if (comprehensive is PostTieEntity) {
            DIntent.article(mContext, comprehensive.tid, comprehensive.fid,
                    mContext.resources.getString(R.string.search))
        } else if (comprehensive is CtInnerEntity) {
            DIntent.ctVocabulary(mContext, comprehensive.ctid,
                    comprehensive.name, mContext.resources.getString(R.string.search))
        }
    }

}
