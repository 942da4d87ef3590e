// Stand-in for skin-support (skin.support:skin-support:4.0.5), which no registry here serves: only the members
// this app calls. Remembers a view's background resource and re-applies the current skin's variant of it.
package skin.support.widget;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import skin.support.content.res.SkinCompatResources;
import skin.support.utils.SkinPreference;

public class SkinCompatBackgroundHelper {
    private final View mView;
    private int mBackgroundResId;

    public SkinCompatBackgroundHelper(View view) {
        mView = view;
    }

    /** Reads android:background from the layout attributes (or the default style). */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = mView.getContext().obtainStyledAttributes(attrs,
                new int[]{android.R.attr.background}, defStyleAttr, 0);
        try {
            mBackgroundResId = a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
        if (isSkinLoaded()) {
            applySkin();
        }
    }

    /** Call from the view's setBackgroundResource, after super. */
    public void onSetBackgroundResource(int resId) {
        mBackgroundResId = resId;
        if (isSkinLoaded()) {
            applySkin();
        }
    }

    public void applySkin() {
        if (mBackgroundResId == 0) {
            return;
        }
        Drawable drawable = SkinCompatResources.getDrawable(mView.getContext(), mBackgroundResId);
        if (drawable == null) {
            return;
        }
        // setBackground may take padding from the drawable: keep the view's own.
        int left = mView.getPaddingLeft();
        int top = mView.getPaddingTop();
        int right = mView.getPaddingRight();
        int bottom = mView.getPaddingBottom();
        mView.setBackground(drawable);
        mView.setPadding(left, top, right, bottom);
    }

    private static boolean isSkinLoaded() {
        return !TextUtils.isEmpty(SkinPreference.getInstance().getSkinName());
    }
}
