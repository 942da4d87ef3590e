/*
 * Turns a pull-down at the top of the scroll into a rubber-band effect: the header view set by
 * setHeader and the first child shift down by fractions of the drag, then slide back on release.
 * onInterceptTouchEvent feeds every event into onTouchEvent, which records the start point and the
 * header's rest bounds on ACTION_DOWN and hands moves to doActionMove. On ACTION_UP,
 * rollBackAnimation restores the layout and may call onTurn; an upward release may call onDown.
 * mState, isMoving, isTop and mContentRect carry the gesture's state between these calls.
 */
package com.valtetor.dm78.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.utils.TLog;

public class PullScrollView extends ScrollView {

    private static final String LOG_TAG = "PullScrollView";
    /**
     * Content moves half the drag and the header half of that, so a 200 px drag shifts the content
     * 100 px and the header 50 px.
     */
    private static final float SCROLL_RATIO = 0.5f;
    /**
     * The header offset, in pixels, that a release must exceed to fire onTurn; at a quarter of the
     * drag this needs a pull of just over 200 px.
     */
    private static final int TURN_DISTANCE = 50;
    /**
     * Resting bounds of the content, captured on the first displacing move; an empty rect means
     * nothing is displaced, and rollback and cancel clear it again.
     */
    private Rect mContentRect = new Rect();
    private PointF mStartPoint = new PointF();
    private View mContentView;
    private View mHeader;
    private int mHeaderHeight;
    private int mHeaderVisibleHeight;
    private boolean isMoving = false;
    /**
     * Set by onScrollChanged when the scroll reaches the top, so the next move can restart the
     * drag origin there.
     */
    private boolean isTop = false;
    private int mCurrentTop;
    private int mCurrentBottom;
    private int mInitTop;
    private int mInitBottom;
    private OnTurnListener mOnTurnListener;
    private OnGetRecyListener mOnRecyListener;

    private State mState = State.NORMAL;

    public PullScrollView(Context context) {
        super(context);
        init(context, null);

    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void doActionMove(MotionEvent evt) {
        // On reaching the top mid-gesture the state resets, and once per arrival the start y jumps
        // to the finger, so the pull counts only from there; e.g. if the top is reached with the
        // finger at y=650, a move to 750 is a 100 px pull.
        if (getScrollY() == 0) {
            mState = State.NORMAL;
            if (isTop) {
                isTop = false;
                mStartPoint.y = evt.getY();
            }
        }
        float distanceY = evt.getY() - mStartPoint.y;
        // The first nonzero direction from NORMAL fixes the state, and it holds until the scroll
        // is back at 0.
        if (distanceY < 0 && mState == State.NORMAL) {
            mState = State.UP;
        } else if (distanceY > 0 && mState == State.NORMAL) {
            mState = State.DOWN;
        }

        // An upward drag never displaces views: its distance is held at or below zero and isMoving
        // is cleared, so the ScrollView scrolls normally.
        if (mState == State.UP) {
            if (!(distanceY < 0)) {
                distanceY = 0;
            }
            isMoving = false;
        } else if (mState == State.DOWN) {
            // The pull engages once the drag reaches the current scroll offset, which at the top
            // is any positive drag; the distance is then held within 0..mHeaderHeight.
            if (getScrollY() <= distanceY) {
                isMoving = true;
            }
            if (distanceY < 0) {
                distanceY = 0;
            } else if (distanceY > mHeaderHeight) {
                distanceY = mHeaderHeight;
            }
        }
        if (isMoving) {
            // Captured once per pull so each step offsets from the rest position instead of
            // compounding earlier steps.
            if (mContentRect.isEmpty()) {
                mContentRect.set(mContentView.getLeft(), mContentView.getTop(), mContentView.getRight(), mContentView
                        .getBottom());
            }
            float contentMove = distanceY * SCROLL_RATIO;
            float headerMove = contentMove * SCROLL_RATIO;
            // The same offset goes to top and bottom, so the header keeps its height.
            mCurrentTop = (int) (mInitTop + headerMove);
            mCurrentBottom = (int) (mInitBottom + headerMove);
            // Layout is applied only while the content top stays at or above the header bottom
            // minus the visible height; otherwise the previous layout stays.
            int maxBottom = mCurrentBottom - mHeaderVisibleHeight;
            int contentTop = (int) (mContentRect.top + contentMove);
            int contentBottom = (int) (mContentRect.bottom + contentMove);
            if (contentTop <= maxBottom) {
                mContentView.layout(mContentRect.left, contentTop, mContentRect.right, contentBottom);
                mHeader.layout(mHeader.getLeft(), mCurrentTop, mHeader.getRight(), mCurrentBottom);
            }
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Over-scroll glow is turned off here, leaving the pull effect as the only visual feedback
        // at the edge.
        setOverScrollMode(OVER_SCROLL_NEVER);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullScrollView);

            if (a != null) {
                // -1 when the attribute is missing.
                mHeaderHeight = (int) a.getDimension(R.styleable.PullScrollView_header_height, -1);
                mHeaderVisibleHeight = (int) a.getDimension(R.styleable.PullScrollView_header_visible_height, -1);
                a.recycle();

            }
        }
    }

    private boolean isNeedAnimation() {
        // True only when the current gesture actually displaced the views.
        return !mContentRect.isEmpty() && isMoving;

    }

    private void rollBackAnimation() {

        // The header's animation starts at its current offset and ends at 0; its layout is reset
        // at once, so it is drawn sliding back over 200 ms.
        TranslateAnimation anim_headerView = new TranslateAnimation(0, 0, Math.abs(mInitTop - mCurrentTop), 0);
        anim_headerView.setDuration(200);

        mHeader.startAnimation(anim_headerView);

        mHeader.layout(mHeader.getLeft(), mInitTop, mHeader.getRight(), mInitBottom);

        // This animation runs from a delta equal to the content's current top to one equal to its
        // resting top, while the layout is again reset immediately.
        TranslateAnimation anim = new TranslateAnimation(0, 0, mContentView.getTop(), mContentRect.top);
        anim.setDuration(200);

        mContentView.startAnimation(anim);

        mContentView.layout(mContentRect.left, mContentRect.top, mContentRect.right, mContentRect.bottom);


        mContentRect.setEmpty();

        // onTurn fires only on a strict excess: a header offset of 60 fires it, an offset of 50
        // does not.
        if (mCurrentTop > (mInitTop + TURN_DISTANCE)) {
            if (mOnTurnListener != null) {
                mOnTurnListener.onTurn();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // A ScrollView hosts a single child, so the content is the first one.
            mContentView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // super still runs so the ScrollView keeps its own tracking, but its answer is dropped;
        // false keeps the events flowing to the child while the pull logic still sees them all.
        onTouchEvent(ev);

        super.onInterceptTouchEvent(ev);
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getScrollY() == 0) {
            isTop = true;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Nothing is tracked until inflation supplies the content view; setHeader must already
        // have been called, since ACTION_DOWN reads mHeader.
        if (mContentView != null) {
            int action = ev.getAction();
            View childView = getChildAt(0);
            float actionUpDeltaY;
            boolean canVerticalScroll;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mStartPoint.set(ev.getX(), ev.getY());
                    // The header's rest bounds are taken afresh at each touch start; doActionMove
                    // and rollBackAnimation offset from them.
                    mInitTop = mHeader.getTop();
                    mInitBottom = mHeader.getBottom();
                    mCurrentTop = mInitTop;
                    mCurrentBottom = mInitBottom;
                    return super.onTouchEvent(ev);
                case MotionEvent.ACTION_UP:
                    if (isNeedAnimation()) {
                        rollBackAnimation();
                    }
                    if (getScrollY() == 0) {
                        mState = State.NORMAL;
                    }
                    isMoving = false;
                    TLog.e("TAG", "ACTION_UP  childView .getHeight()=" + childView.getHeight() + " getScrollY()=" + getScrollY() + " getHeight()=" + getHeight() + " TURN_DISTANCE=" + TURN_DISTANCE);
                    // An upward swipe of more than 30 px, when the nested list reports it cannot
                    // scroll vertically, calls onDown; e.g. down at y=800 and up at 760 gives -40.
                    // The recy listener is queried on every release, so it must be set.
                    actionUpDeltaY = ev.getY() - mStartPoint.y;
                    canVerticalScroll = mOnRecyListener.onGetRecyCanScrollVertically();
                    TLog.e("TAG", "ACTION_UP actionUpDeltaY=" + actionUpDeltaY + " canVerticalScroll=" + canVerticalScroll);
                    if (actionUpDeltaY < -30 && !canVerticalScroll && mOnTurnListener != null) {
                        mOnTurnListener.onDown();
                        TLog.e("TAG", "ACTION_UP 加载更多");
                    }
                    break;

                case MotionEvent.ACTION_MOVE:

                    float deltaY = Math.abs(ev.getY() - mStartPoint.y);
                    float deltaX = Math.abs(ev.getX() - mStartPoint.x);
                    // A move counts only after more than 10 px vertically and more vertical than
                    // horizontal travel; running rollbacks are cleared so they don't draw over the
                    // new layout.
                    if (deltaY > 10 && deltaY > deltaX) {
                        mHeader.clearAnimation();
                        mContentView.clearAnimation();
                        doActionMove(ev);
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // A cancelled pull returns the header and content to their resting bounds
                    // without notifying the listener.
                    if (isNeedAnimation()) {
                        mHeader.layout(mHeader.getLeft(), mInitTop, mHeader.getRight(), mInitBottom);
                        mContentView.layout(mContentRect.left, mContentRect.top, mContentRect.right, mContentRect.bottom);
                        mContentRect.setEmpty();
                    }
                    if (getScrollY() == 0) {
                        mState = State.NORMAL;
                    }
                    isMoving = false;
                    break;

                default:
                    break;
            }
        }
        // While pulling, true is returned without calling super, so the ScrollView does not also
        // scroll; otherwise super handles it, and any exception is logged and yields false.
        boolean bResult = isMoving;
        if (!isMoving) {
            try {
                bResult = super.onTouchEvent(ev);
            } catch (Exception e) {
                Log.w(LOG_TAG, e);
            }
        }
        return bResult;
    }

    public void setHeader(View header) {
        mHeader = header;

    }

    public void setOnRecyListener(OnGetRecyListener onRecyListener) {
        mOnRecyListener = onRecyListener;
    }

    public void setOnTurnListener(OnTurnListener onTurnListener) {
        mOnTurnListener = onTurnListener;
    }

    private enum State {UP, DOWN, NORMAL}

    public interface OnTurnListener {

        void onTurn();

        void onDown();
    }

    public interface OnGetRecyListener {
        boolean onGetRecyCanScrollVertically();
    }
}
