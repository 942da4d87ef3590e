/*
 * Shows two tag clouds, hot searches and past searches, inside an inflated layout and reports
 * picks through a single OnSelectListener. The init block inflates the layout and registers tap
 * handlers. setKeyWords, showHistory and clearHistory each replace one cloud's adapter to change
 * its tags, while showContent and hideContent toggle the content container. Taps pass the tag's
 * text to onSelect and the delete control calls onClearHistory; until setOnSelectListener is
 * called, these events are dropped.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.valtetor.dm78.R
import com.valtetor.dm78.bean.SearchHistory
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout
import com.zhy.view.flowlayout.TagAdapter

import kotlinx.android.synthetic.main.item_search_cate.view.*

class SearchCateContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    private var mOnSelectListener: OnSelectListener? = null

    init {
        // Attached to this view so the synthetic properties below resolve against the inflated
        // children; it must come before the listener setup.
        LayoutInflater.from(context).inflate(R.layout.item_search_cate, this, true)
        flow_hot_search.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                if (null != mOnSelectListener) {
                    // Hot tags hold plain strings, so the item is the keyword itself.
                    mOnSelectListener!!.onSelect(flow_hot_search!!.adapter.getItem(position) as String)
                }
                // Returning true marks the tap as handled.
                return true
            }
        })
        flow_history_search.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                if (null != mOnSelectListener) {

                    // History tags hold SearchHistory items, and only their text is reported.
                    mOnSelectListener!!.onSelect((flow_history_search!!.adapter?.getItem(position) as SearchHistory).text)
                }
                return true
            }
        })
        // Only notifies the listener; the tags stay until the caller calls clearHistory or
        // showHistory.
        fl_delete_history.setOnClickListener {mOnSelectListener?.onClearHistory()}
    }

    fun setKeyWords(keywords: List<String>?) {

        // Each call installs a new adapter, replacing all hot tags.
        flow_hot_search.setAdapter(object : TagAdapter<String>(keywords) {
            override fun getView(parent: FlowLayout, position: Int, text: String): View {
                val tv = LayoutInflater.from(context).inflate(R.layout.item_hot_search,
                        flow_hot_search, false) as TextView
                tv.text = text
                return tv
            }

        })
    }

    fun showContent(){
        content_container.visibility = View.VISIBLE
    }

    fun hideContent(){
        // GONE also frees the container's layout space, unlike INVISIBLE.
        content_container.visibility = View.GONE
    }

    fun showHistory(historys: List<SearchHistory>) {
        flow_history_search.setAdapter(object : TagAdapter<SearchHistory>(historys) {
            override fun getView(parent: FlowLayout, position: Int, history: SearchHistory): View {
                val tv = LayoutInflater.from(context).inflate(R.layout.item_hot_search,
                        flow_hot_search, false) as TextView
                tv.text = history.text
                return tv
            }

        })
    }

    fun clearHistory() {
        // An empty list leaves the history cloud without tags.
        flow_history_search.setAdapter(object : TagAdapter<SearchHistory>(mutableListOf()) {
            override fun getView(parent: FlowLayout?, position: Int, history: SearchHistory?): View {
                return LayoutInflater.from(context).inflate(R.layout.item_hot_search,
                        flow_hot_search, false) as TextView
            }

        })
    }

    interface OnSelectListener {
        fun onSelect(keyword: String)
        fun onClearHistory()
    }

    // Holds one listener; a later call replaces the earlier one.
    fun setOnSelectListener(mOnSelectListener: OnSelectListener) {
        this.mOnSelectListener = mOnSelectListener
    }

}
