// Stand-in for textutillib, a fork of GSYRickText (com.shuyu:textUtilsLib:1.0.6), which no registry here
// serves: only the members this app calls.
package com.shuyu.textutillib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

/** The Bama expression panel: a grid of the ":八马_...:" codes, bigger cells. A tap inserts the code into the EditText given to setEditTextSmile. */
public class EmojiBamaLayout extends FrameLayout {
    private EditText mEditText;

    public EmojiBamaLayout(Context context) {
        this(context, null);
    }

    public EmojiBamaLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiBamaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(EmojiGrid.create(context, EmojiGrid.codes(":八马_"), 4, 72, () -> mEditText),
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setEditTextSmile(EditText editText) {
        mEditText = editText;
    }
}
