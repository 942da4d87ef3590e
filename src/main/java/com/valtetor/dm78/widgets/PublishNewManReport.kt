/*
 * Lays out five labelled input rows in a vertical column (age, location, gender, hobby, feeling
 * words) and checks that each one is filled in. The location and gender rows cannot be typed into.
 * A tap on either row is passed to an optional listener, so the host can pick a value and write it
 * back through the gender or location setter. The other three values are read through read-only
 * properties. validateInput checks the rows from top to bottom and shows a toast for the first
 * empty one.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.StringRes
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.ToastUtil

class PublishNewManReport @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    private val mAgeView: PublishItemInputView
    private val mLocationView: PublishItemInputView
    private val mGenderView: PublishItemInputView
    private val mHobbyView: PublishItemInputView
    private val mFeelingWords: PublishItemInputView
    /**
     * Both listeners start as null, so taps on the gender or location row do nothing until the
     * host assigns one.
     */
    var mOnGenderViewClickListener: OnGenderViewClickListener? = null
    var mOnLocationViewClickListener: OnLocationViewClickListener? = null

    var gender: String?
        get() = mGenderView.content
        set(txt) {
            // The non-null assertion means assigning null throws a NullPointerException instead of
            // clearing the row; the same holds for location.
            mGenderView.content = txt!!
        }

    var location: String?
        get() = mLocationView.content
        set(txt) {
            mLocationView.content = txt!!
        }

    val age: String?
        get() = mAgeView.content

    val hobby: String?
        get() = mHobbyView.content

    val feeling: String?
        get() = mFeelingWords.content

    init {
        orientation = VERTICAL
        // One LayoutParams instance is shared by all five rows: full width, height from dp_44 and
        // a top margin from dp_6. The order of the addView calls sets the order of the rows on
        // screen.
        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, resources.getDimension(R.dimen.dp_44).toInt())
        layoutParams.topMargin = resources.getDimension(R.dimen.dp_6).toInt()
        mAgeView = PublishItemInputView(context)
        mLocationView = PublishItemInputView(context)
        mGenderView = PublishItemInputView(context)
        mHobbyView = PublishItemInputView(context)
        mFeelingWords = PublishItemInputView(context)
        addView(mAgeView, layoutParams)
        addView(mLocationView, layoutParams)
        addView(mGenderView, layoutParams)
        addView(mHobbyView, layoutParams)
        addView(mFeelingWords, layoutParams)

        mAgeView.setLabelText(resources.getString(R.string.age))
        // Age gets a numeric keyboard; the other editable rows keep the default input type.
        mAgeView.setInputType(InputType.TYPE_CLASS_NUMBER)
        // Editing is turned off, so these rows only get a value when the host calls a setter after
        // a click callback.
        mLocationView.setEnableEditText(false).setLabelText(resources.getString(R.string.location))
        mGenderView.setEnableEditText(false).setLabelText(resources.getString(R.string.gender))
        mHobbyView.setLabelText(resources.getString(R.string.love))
        mFeelingWords.setLabelText(resources.getString(R.string.recollections))

        mGenderView.setOnClickListener { if (mOnGenderViewClickListener != null) mOnGenderViewClickListener!!.onGenderViewClick() }
        mLocationView.setOnClickListener { if (mOnLocationViewClickListener != null) mOnLocationViewClickListener!!.onLocationViewClick() }
    }

    fun validateInput(): Boolean {
        @StringRes val stringId: Int
        // The first empty row wins and later rows are not checked. For example, if age is filled
        // and location is empty, the location_not_null toast appears and the method returns false.
        // It returns true with no toast only when all five rows are non-empty.
        stringId = if (!mAgeView.validateNotEmpty()) {
            R.string.age_not_null
        } else if (!mLocationView.validateNotEmpty()) {
            R.string.location_not_null
        } else if (!mGenderView.validateNotEmpty()) {
            R.string.gender_not_null
        } else if (!mHobbyView.validateNotEmpty()) {
            R.string.hobby_not_null
        } else {
            if (mFeelingWords.validateNotEmpty()) return true
            R.string.recollections_not_null
        }
        ToastUtil.showShortToast(resources.getString(stringId))
        return false
    }

    interface OnGenderViewClickListener {
        fun onGenderViewClick()
    }

    interface OnLocationViewClickListener {
        fun onLocationViewClick()
    }
}
