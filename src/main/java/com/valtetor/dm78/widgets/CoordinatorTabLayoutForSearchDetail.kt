/*
 * Builds a search header from one inflated layout: a text field, a clear icon, a cancel button and
 * a tab strip. User input goes to a single listener. Text edits pass through a 500 ms delayed
 * watcher, which reports the trimmed text and shows or hides the clear icon. Editor actions that
 * mean submit report a search request. Child views are looked up by id on every call and are not
 * cached.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager

import com.valtetor.dm78.R
import com.valtetor.dm78.common.debounce.DelayedTextWatcher

class CoordinatorTabLayoutForSearchDetail @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(mContext, attrs, defStyleAttr) {

    var mOnViewListener: OnCoorTabLayoutViewListener? = null

    interface OnCoorTabLayoutViewListener {
        fun onTextChanged(content: String)
        fun onGoSearch()
    }

    init {
        // Inflation is skipped in the layout editor preview, so the child views exist only at
        // runtime.
        if (!isInEditMode) {
            initView(mContext)
        }
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.coordinator_search, this, true)
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object: DelayedTextWatcher(500L){
            override fun afterTextChangedDelayed(s: Editable?) {
                // Reads the field again instead of using s and trims it, so input made only of
                // whitespace reaches the listener as an empty string.
                mOnViewListener?.onTextChanged(findViewById<EditText>(R.id.et_search).text.toString().trim())
                val isEmpty = findViewById<EditText>(R.id.et_search).text.toString().trim() == ""
                // The clear icon is hidden for empty or blank input and shown as soon as real text
                // appears.
                if (isEmpty) {
                    findViewById<ImageView>(R.id.iv_clear).visibility = View.GONE
                } else {
                    if (findViewById<ImageView>(R.id.iv_clear).visibility == View.GONE) {
                        findViewById<ImageView>(R.id.iv_clear).visibility = View.VISIBLE
                    }
                }
            }

            override fun beforeTextChangedDelayed(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChangedDelayed(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object: TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Send or Done from the keyboard, or a hardware Enter key-down, starts a search,
                // and returning true consumes the action. Any other action returns false and is
                // left to the default handling.
                return if (actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null
                            && event.keyCode == KeyEvent.KEYCODE_ENTER
                            && event.action == KeyEvent.ACTION_DOWN)
                ) {
                    mOnViewListener?.onGoSearch()
                    true
                } else {
                    false
                }
            }
        })
    }

    fun setSearchKeyWords(keyWords: String?) {
        // A null keyword leaves the field untouched. A non-null keyword replaces the text, so it
        // passes through the delayed watcher like typed input.
        if (keyWords != null) {
            findViewById<EditText>(R.id.et_search).setText(keyWords)
        }
    }

    fun getSearchKeyword(): String {
        return findViewById<EditText>(R.id.et_search).text.toString().trim()
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setupWithViewPager(viewPager: ViewPager): CoordinatorTabLayoutForSearchDetail {
        findViewById<SkinPagerSlidingTabStrip2>(R.id.pager_sliding_tab_strip).setUpWithViewPager(viewPager)
        return this
    }

    fun setChildViewClickListener(listener: OnClickListener) {
        // Cancel and clear share one listener, which has to tell them apart by view id.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(listener)
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener(listener)
    }

    fun notifyStripDataSetChanged() {
        // Forwards the change notice to the tab strip.
        findViewById<SkinPagerSlidingTabStrip2>(R.id.pager_sliding_tab_strip).notifyDataSetChanged()
    }

}
