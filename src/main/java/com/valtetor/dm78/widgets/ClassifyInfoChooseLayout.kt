/*
 * Shows a vertical list of text rows and highlights one chosen row with a left-side indicator
 * drawable and the selected state. setData rebuilds the rows from strings, tags each row with its
 * index and spaces the rows by the ge_height gap. A click or setSelectedPos then runs one shared
 * selection path: it clears the row at mPrePos, marks the new row, stores its index and notifies
 * the listener. Rows must exist before any selection, because selecting casts the child at that
 * index to TextView.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.DensityUtil
import com.valtetor.dm78.utils.Utils

class ClassifyInfoChooseLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private var mOnLeftSelectLayoutClickListener: OnLeftSelectLayoutClickListener? = null
    /**
     * Index of the row selected last; it starts at 0, so the first selection also resets row 0 to
     * the unselected look.
     */
    private var mPrePos = 0
    /**
     * Gap in pixels placed below every row except the last.
     */
    private var mGeHeight = 0
    private lateinit var mContext: Context

    interface OnLeftSelectLayoutClickListener{

        fun OnLeftSelectItemClick(position: Int)

    }

    init {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int){
        this.mContext = context
        this.orientation = VERTICAL
        val typeArray = context.theme.obtainStyledAttributes(attrs, R.styleable.LeftSelectLayoutGeHeight, defStyleAttr, 0)
        // Reads ge_height as the gap between rows, defaulting to 5dp.
        mGeHeight = typeArray.getDimension(R.styleable.LeftSelectLayoutGeHeight_ge_height, DensityUtil.dip2px(context,5f).toFloat()).toInt()
        typeArray.recycle()
    }

    /**
     * Clears the old row before marking the new one, so picking the index that is already selected
     * leaves it selected, and the listener fires even then.
     */
    private fun setSelectWithListener(position: Int){
        setSelected(mPrePos, false)
        setSelected(position, true)
        mPrePos = position
        if(mOnLeftSelectLayoutClickListener != null){
            mOnLeftSelectLayoutClickListener!!.OnLeftSelectItemClick(position)
        }
    }

    private fun setSelected(position: Int, flag: Boolean){
        // Relies on the children added by setData; the cast fails for a child of any other type.
        val tv = getChildAt(position) as TextView
        if(flag){
            val drawableBg = resources.getDrawable(R.drawable.classify_choose_tv_select_left)
            // setCompoundDrawables draws with the bounds exactly as given, so the bounds are set
            // from the drawable's minimum size first.
            drawableBg.setBounds(0, 0, drawableBg.minimumWidth, drawableBg.minimumHeight)
            tv.setCompoundDrawables(drawableBg, null, null, null)
            tv.isSelected = true
        }else{
            // The night or day unselected indicator is picked on every call, so it follows
            // whichever skin is active at that moment.
            var drawableBg: Drawable = if (Utils.isNightSkin()) {
                resources.getDrawable(R.drawable.classify_choose_tv_unselect_left_night)
            } else {
                resources.getDrawable(R.drawable.classify_choose_tv_unselect_left)
            }
            drawableBg.setBounds(0, 0, drawableBg.minimumWidth, drawableBg.minimumHeight)
            tv.setCompoundDrawables(drawableBg, null, null, null)
            tv.isSelected = false
        }
    }

    override fun onClick(v: View) {
        // The tag is the row index that setData stored.
        val position = v.tag as Int
        setSelectWithListener(position)
    }

    fun setData(list: List<String>){
        val size = list.size
        removeAllViews()
        for(i in 0 until size){
            // Inflating against this parent without attaching gives LinearLayout.LayoutParams from
            // the row layout, which the cast below needs.
            val tv = LayoutInflater.from(mContext).inflate(R.layout.left_select_child_view, this, false) as TextView
            tv.tag = i
            tv.text = list[i]
            tv.setOnClickListener(this)
            this.addView(tv)
            val lp = tv.layoutParams as LinearLayout.LayoutParams
            // With three items, rows 0 and 1 get the gap and row 2 gets none, so no space trails
            // the list. The params object is the one the child holds, so changing it after addView
            // still takes effect.
            if(i != size - 1){
                lp.bottomMargin = mGeHeight
            }
        }
    }

    fun setOnLeftSelectLayoutClickListener(listener: OnLeftSelectLayoutClickListener?){
        this.mOnLeftSelectLayoutClickListener = listener
    }

    fun setSelectedPos(pos: Int){
        // An empty list or an out-of-range index returns silently; a valid index takes the same
        // path as a click, so the listener is called too.
        if(childCount == 0 || pos < 0 || pos >= childCount){
            return
        }
        setSelectWithListener(pos)
    }

}
