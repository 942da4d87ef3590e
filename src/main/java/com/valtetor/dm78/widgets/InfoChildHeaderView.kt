/*
 * Inflates a header holding a horizontal list of region entries backed by a CircleAdapter. The
 * adapter is created in init during construction, so the click-listener and data setters that
 * follow it reach an existing adapter. setRegionData swaps in the whole list at once.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.InfoEntity2
import com.valtetor.dm78.ui.info.view.adapter.CircleAdapter
import com.valtetor.dm78.utils.decoration.LinearDecoration

class InfoChildHeaderView : FrameLayout {

    private var mInfoRegionAdapter: CircleAdapter? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.frag_info_new_headerview, this, true)
        init()
    }

    fun init() {
        mInfoRegionAdapter = CircleAdapter()
        findViewById<PullableRecyclerView>(R.id.rv_region).layoutManager = LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false)
        // Item spacing is the dp_8 dimension converted to whole pixels by truncation.
        val decoration = LinearDecoration(context, LinearLayoutManager.HORIZONTAL, resources.getDimension(R.dimen.dp_8).toInt())
        decoration.setIsDraw(false)
        findViewById<PullableRecyclerView>(R.id.rv_region).addItemDecoration(decoration)
        findViewById<PullableRecyclerView>(R.id.rv_region).adapter = mInfoRegionAdapter
    }

    fun setInfoRegionItemClickListener(listener: BaseQuickAdapter.OnItemClickListener) {
        // Every constructor chains to the three-argument one that runs init, so the adapter exists
        // by the time this is called.
        mInfoRegionAdapter?.setOnItemClickListener(listener)
    }

    fun setRegionData(region: List<InfoEntity2.DataBean.SeriesCateBean>?) {
        // Replaces all items rather than appending to them.
        mInfoRegionAdapter?.setNewData(region)
    }
}
