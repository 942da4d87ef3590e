/*
 * Shows a four-column grid of expression images and inserts the tapped code into an attached
 * EditText. setNetDataKeyWords fills mKeyWords, which serves both as the adapter's data and as the
 * lookup for clicks, so a grid position and its code match. setEditTextSmile names the target
 * field; while no field is attached, taps do nothing.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView

import com.shuyu.textutillib.SmileUtils
import com.shuyu.textutillib.TextCommonUtils
import com.shuyu.textutillib.utils.ScreenUtils

/**=========================================================
 * 描述：八马表情面板（KeyboardBaseActivity 底部），每格一个表情，点击把表情插入
 * setEditTextSmile 设置的输入框光标处
 * ========================================================
 */
class BamaExpressionLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private var mEditText: EditText? = null
    /**
     * Holds only codes that start with BAMA_PREFIX and have a nonzero drawable id, in the order
     * they were given.
     */
    private val mKeyWords = ArrayList<String>()
    private val mCellHeight = ScreenUtils.dip2px(context, 72f)
    private val mPadding = ScreenUtils.dip2px(context, 6f)

    private val mAdapter = object : BaseAdapter() {
        override fun getCount(): Int = mKeyWords.size

        override fun getItem(position: Int): Any = mKeyWords[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Recycled cells are reused as ImageViews and every property is set again, so a reused
            // cell does not keep the previous code's image or description.
            val image = convertView as? ImageView ?: ImageView(context)
            image.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellHeight)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            image.setPadding(mPadding, mPadding, mPadding, mPadding)
            image.setImageResource(SmileUtils.getRedId(mKeyWords[position]))
            image.contentDescription = mKeyWords[position]
            return image
        }
    }

    init {
        val grid = GridView(context)
        grid.numColumns = 4
        grid.gravity = Gravity.CENTER
        grid.stretchMode = GridView.STRETCH_COLUMN_WIDTH
        grid.setPadding(mPadding, mPadding, mPadding, mPadding)
        grid.clipToPadding = false
        grid.adapter = mAdapter
        grid.setOnItemClickListener { _, _, position, _ -> insertKeyWord(mKeyWords[position]) }
        addView(grid, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setEditTextSmile(editText: EditText?) {
        mEditText = editText
    }

    /**
     * 设置表情关键字（SmileUtils 的全部表情码），面板只显示其中有图片的八马表情。
     */
    fun setNetDataKeyWords(keyWords: List<String>?) {
        mKeyWords.clear()
        // A null list leaves the panel empty. Codes for which SmileUtils.getRedId returns 0 are
        // dropped, so no blank cell appears.
        keyWords?.filterTo(mKeyWords) { it.startsWith(BAMA_PREFIX) && SmileUtils.getRedId(it) != 0 }
        mAdapter.notifyDataSetChanged()
    }

    // 替换输入框中选中的文字，没有选中时插入到光标处
    private fun insertKeyWord(keyWord: String) {
        val editText = mEditText ?: return
        val text = editText.text ?: return
        var start = editText.selectionStart
        var end = editText.selectionEnd
        // A negative selection means the field has no cursor, so the code is appended at the end
        // of the text.
        if (start < 0 || end < 0) {
            start = text.length
            end = text.length
        }
        // min and max handle a selection dragged backwards, where start comes after end; for
        // example, start 5 and end 2 replaces characters 2 to 5. When the two values are equal,
        // the code is simply inserted at the cursor.
        text.replace(Math.min(start, end), Math.max(start, end), TextCommonUtils.getEmojiText(editText.context, keyWord))
    }

    companion object {
        // 八马表情码的前缀，例如 ":八马_笑:"
        private const val BAMA_PREFIX = ":八马_"
    }
}
