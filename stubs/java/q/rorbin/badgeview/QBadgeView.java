// Stand-in for BadgeView (q.rorbin:badgeview:1.1.3), which no registry here serves: only the members this app
// calls.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Draws a red badge with the number in white. bindTarget puts the target into a FrameLayout that takes the
 * target's place and layout params, with this view stretched over it, so the badge sits on the target's corner.
 */
public class QBadgeView extends View implements Badge {

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mContainerRect = new Rect();
    private final Rect mBadgeRect = new Rect();
    private final RectF mBadgeRectF = new RectF();
    private int mBadgeNumber;
    private int mGravity = Gravity.END | Gravity.TOP;

    public QBadgeView(Context context) {
        super(context);
        mBackgroundPaint.setColor(0xFFE84E40);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    @Override
    public Badge bindTarget(View target) {
        if (target == null) {
            throw new IllegalStateException("targetView can not be null");
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewParent parent = target.getParent();
        if (!(parent instanceof ViewGroup)) {
            throw new IllegalStateException("targetView must have a parent");
        }
        ViewGroup group = (ViewGroup) parent;
        FrameLayout.LayoutParams fill = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (group instanceof BadgeContainer) {
            group.addView(this, fill);
        } else {
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            group.removeView(target);
            BadgeContainer container = new BadgeContainer(getContext());
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, fill);
            group.addView(container, index, targetParams);
        }
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        mBadgeNumber = badgeNumber;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        mGravity = gravity;
        invalidate();
        return this;
    }

    /** Takes no room of its own: the container sizes itself on the target, then stretches this view over it. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(exactOrZero(widthMeasureSpec), exactOrZero(heightMeasureSpec));
    }

    private static int exactOrZero(int spec) {
        return MeasureSpec.getMode(spec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(spec) : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBadgeNumber == 0) {
            return;
        }
        int width;
        int height;
        String text = null;
        if (mBadgeNumber < 0) {
            width = height = dp(8);
        } else {
            text = mBadgeNumber > 99 ? "99+" : String.valueOf(mBadgeNumber);
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            height = Math.round(metrics.descent - metrics.ascent) + dp(2);
            width = Math.max(height, Math.round(mTextPaint.measureText(text)) + dp(8));
        }
        mContainerRect.set(0, 0, getWidth(), getHeight());
        Gravity.apply(mGravity, width, height, mContainerRect, dp(1), dp(1), mBadgeRect, getLayoutDirection());
        mBadgeRectF.set(mBadgeRect);
        float radius = height / 2f;
        // The badge is drawn without a shadow; the library's QBadgeView draws a shadow under it by
        // default.
        canvas.drawRoundRect(mBadgeRectF, radius, radius, mBackgroundPaint);
        if (text != null) {
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            float baseline = mBadgeRectF.centerY() - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(text, mBadgeRectF.centerX(), baseline, mTextPaint);
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /** Holds the target and its badge in the target's former place. */
    private static class BadgeContainer extends FrameLayout {

        BadgeContainer(Context context) {
            super(context);
        }
    }
}
