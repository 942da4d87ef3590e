// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh:SmartRefreshLayout:1.1.0), which no registry here
// serves: only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A layout around one content view, with a header above it and a footer below it (both outside its bounds until
 * pulled in). Pulling down when the content is at its top moves the content (and the header with it) by the drag
 * times the drag rate; releasing past the header height starts a refresh. Pulling up at the bottom does the same
 * for load more, when enabled. The header and footer come from child views that implement RefreshHeader /
 * RefreshFooter, else from the default creators when the layout is attached.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private View mContent;
    private RefreshInternal mHeader;
    private RefreshInternal mFooter;
    private int[] mPrimaryColors;

    private float mDragRate = 0.5f;
    private final float mMaxDragRate = 2.5f;
    private int mReboundDuration = 300;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    /** Set once setEnableLoadMore was called, so that setOnLoadMoreListener no longer turns load more on. */
    private boolean mManualLoadMore = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private ScrollBoundaryDecider mScrollBoundaryDecider;

    private RefreshState mState = RefreshState.None;
    /** Offset of the content: above 0 the header shows, below 0 the footer. */
    private int mSpinner;
    private ValueAnimator mAnimator;
    /** autoRefreshAnimationOnly() came before the first layout: open the header once there is one. */
    private boolean mPendingOpen;

    private final int mTouchSlop;
    private final int mDefaultExtent;
    /** This gesture started while idle, so it may turn into a pull. */
    private boolean mTracking;
    private boolean mIsBeingDragged;
    /** 1 while pulling down, -1 while pulling up. */
    private int mDragDirection;
    private float mTouchX;
    private float mTouchY;
    private float mDragStartY;

    /**
     * The attributes go only to ViewGroup. Unlike the library, which reads its own XML settings
     * (drag rate, enabling refresh and load more, and others) from them, this stub reads none, so
     * those settings take effect only through the setters.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultExtent = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics()));
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ----------------------------------------------------------------------------------------------- settings

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        mPrimaryColors = colors;
        if (mHeader != null) {
            mHeader.setPrimaryColors(colors);
        }
        if (mFooter != null) {
            mFooter.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    @Override
    public RefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setReboundDuration(int duration) {
        mReboundDuration = duration;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Also turns load more on, unless setEnableLoadMore was called before. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        // Here load more turns on even for a null listener. The library turns it on only for a
        // non-null one, when setEnableLoadMore was not called first.
        if (!mManualLoadMore) {
            mEnableLoadMore = true;
        }
        return this;
    }

    @Override
    public RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider boundary) {
        mScrollBoundaryDecider = boundary;
        return this;
    }

    // --------------------------------------------------------------------------------------- refresh and load

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /** After the delay, if still refreshing: tells the header, waits what it asks, then moves back. */
    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            if (mState != RefreshState.Refreshing) {
                return;
            }
            mPendingOpen = false;
            setState(RefreshState.RefreshFinish);
            int wait = mHeader != null ? mHeader.onFinish(this, true) : 0;
            postDelayed(() -> {
                if (mState == RefreshState.RefreshFinish) {
                    animateSpinner(0, () -> {
                        if (mState == RefreshState.RefreshFinish) {
                            setState(RefreshState.None);
                        }
                    });
                }
            }, Math.max(wait, 0));
        }, Math.max(delayed, 0));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> {
            if (mState != RefreshState.Loading) {
                return;
            }
            setState(RefreshState.LoadFinish);
            int wait = mFooter != null ? mFooter.onFinish(this, true) : 0;
            postDelayed(() -> {
                if (mState == RefreshState.LoadFinish) {
                    animateSpinner(0, () -> {
                        if (mState == RefreshState.LoadFinish) {
                            setState(RefreshState.None);
                        }
                    });
                }
            }, Math.max(wait, 0));
        }, Math.max(delayed, 0));
        return this;
    }

    /** Opens the header in the refreshing state without calling the OnRefreshListener. */
    @Override
    public boolean autoRefreshAnimationOnly() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        setState(RefreshState.PullDownToRefresh);
        setState(RefreshState.Refreshing);
        if (isLaidOut()) {
            animateSpinner(headerHeight(), null);
        } else {
            mPendingOpen = true;
        }
        return true;
    }

    private void startRefreshing() {
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight(), null);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            finishRefresh(3000);
        }
    }

    private void startLoading() {
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight(), null);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore(2000);
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
    }

    // --------------------------------------------------------------------------------------------- the spinner

    private int headerHeight() {
        int height = mHeader != null ? mHeader.getView().getMeasuredHeight() : 0;
        return height > 0 ? height : mDefaultExtent;
    }

    private int footerHeight() {
        int height = mFooter != null ? mFooter.getView().getMeasuredHeight() : 0;
        return height > 0 ? height : mDefaultExtent;
    }

    /** Moves the content, header and footer to the given offset and tells the header or footer. */
    private void moveSpinner(int spinner, boolean isDragging) {
        int old = mSpinner;
        mSpinner = spinner;
        applySpinner();
        if (spinner == old) {
            return;
        }
        if (mHeader != null && (spinner > 0 || old > 0)) {
            int height = headerHeight();
            int offset = Math.max(spinner, 0);
            mHeader.onMoving(isDragging, offset / (float) height, offset, height, (int) (height * mMaxDragRate));
        }
        if (mFooter != null && (spinner < 0 || old < 0)) {
            int height = footerHeight();
            int offset = Math.max(-spinner, 0);
            mFooter.onMoving(isDragging, offset / (float) height, offset, height, (int) (height * mMaxDragRate));
        }
    }

    private void applySpinner() {
        if (mContent != null) {
            mContent.setTranslationY(mSpinner);
        }
        if (mHeader != null) {
            mHeader.getView().setTranslationY(Math.max(mSpinner, 0));
        }
        if (mFooter != null) {
            mFooter.getView().setTranslationY(Math.min(mSpinner, 0));
        }
    }

    /** Animates the spinner to target over the rebound duration, then runs end (unless cancelled meanwhile). */
    private void animateSpinner(int target, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mSpinner == target) {
            if (end != null) {
                end.run();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(mReboundDuration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                }
                if (!mCanceled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    // ---------------------------------------------------------------------------------------------- touches

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Pulls are found only from the touches passing through here. The library also reacts to
        // nested scrolling from its content, which this stub does not.
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTracking = isEnabled() && mState == RefreshState.None && mContent != null
                    && (mEnableRefresh || mEnableLoadMore);
            mIsBeingDragged = false;
            mTouchX = e.getX();
            mTouchY = e.getY();
            if (mTracking) {
                super.dispatchTouchEvent(e);
                return true;
            }
        }
        if (!mTracking) {
            return super.dispatchTouchEvent(e);
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                return onTouchMove(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    onRelease();
                    return true;
                }
                return super.dispatchTouchEvent(e);
            default:
                return mIsBeingDragged || super.dispatchTouchEvent(e);
        }
    }

    private boolean onTouchMove(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        if (!mIsBeingDragged) {
            float dx = x - mTouchX;
            float dy = y - mTouchY;
            if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                if (dy > 0 && mEnableRefresh && canRefresh(e)) {
                    mDragDirection = 1;
                    mIsBeingDragged = true;
                } else if (dy < 0 && mEnableLoadMore && canLoadMore(e)) {
                    mDragDirection = -1;
                    mIsBeingDragged = true;
                } else {
                    // The content scrolls: a pull is measured from where it stops being able to.
                    mTouchX = x;
                    mTouchY = y;
                }
            }
            if (!mIsBeingDragged) {
                return super.dispatchTouchEvent(e);
            }
            // The pull counts from where the touch went past the slop, so the content does not jump.
            mDragStartY = mTouchY + mDragDirection * mTouchSlop;
            MotionEvent cancel = MotionEvent.obtain(e);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }

        float pulled = y - mDragStartY;
        if (pulled * mDragDirection <= 0) {
            // Pushed back past the start: the content takes the touch again from here.
            moveSpinner(0, true);
            setState(RefreshState.None);
            mIsBeingDragged = false;
            mTouchX = x;
            mTouchY = y;
            MotionEvent down = MotionEvent.obtain(e);
            down.setAction(MotionEvent.ACTION_DOWN);
            super.dispatchTouchEvent(down);
            down.recycle();
            return true;
        }
        int spinner = Math.round(pulled * mDragRate);
        if (mDragDirection > 0) {
            int height = headerHeight();
            spinner = Math.min(spinner, (int) (height * mMaxDragRate));
            moveSpinner(spinner, true);
            setState(spinner >= height ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            int height = footerHeight();
            spinner = Math.max(spinner, (int) (-height * mMaxDragRate));
            moveSpinner(spinner, true);
            setState(-spinner >= height ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
        return true;
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefreshing();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoading();
        } else {
            final RefreshState canceled = mSpinner > 0 ? RefreshState.PullDownCanceled
                    : mSpinner < 0 ? RefreshState.PullUpCanceled : RefreshState.None;
            setState(canceled);
            animateSpinner(0, () -> {
                if (mState == canceled) {
                    setState(RefreshState.None);
                }
            });
        }
    }

    private boolean canRefresh(MotionEvent e) {
        if (mScrollBoundaryDecider != null) {
            return mScrollBoundaryDecider.canRefresh(mContent);
        }
        return !canScroll(mContent, -1, e.getX() - mContent.getLeft() - mContent.getTranslationX(),
                e.getY() - mContent.getTop() - mContent.getTranslationY());
    }

    private boolean canLoadMore(MotionEvent e) {
        if (mScrollBoundaryDecider != null) {
            return mScrollBoundaryDecider.canLoadMore(mContent);
        }
        return !canScroll(mContent, 1, e.getX() - mContent.getLeft() - mContent.getTranslationX(),
                e.getY() - mContent.getTop() - mContent.getTranslationY());
    }

    /**
     * Whether the view, or the visible descendant under the point (view coordinates), can scroll that way: the
     * content is often a plain container around the list that really scrolls.
     */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    return canScroll(child, direction, cx, cy);
                }
            }
        }
        return false;
    }

    // ------------------------------------------------------------------------------------- children and layout

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findChildren();
        if (mHeader == null && sHeaderCreator != null) {
            RefreshHeader header = sHeaderCreator.createRefreshHeader(getContext(), this);
            addEdge(header, 0);
            mHeader = header;
        }
        if (mFooter == null && sFooterCreator != null) {
            RefreshFooter footer = sFooterCreator.createRefreshFooter(getContext(), this);
            addEdge(footer, getChildCount());
            mFooter = footer;
        }
        if (mPrimaryColors != null) {
            if (mHeader != null) {
                mHeader.setPrimaryColors(mPrimaryColors);
            }
            if (mFooter != null) {
                mFooter.setPrimaryColors(mPrimaryColors);
            }
        }
        applySpinner();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mPendingOpen = false;
        mIsBeingDragged = false;
        mTracking = false;
        moveSpinner(0, false);
        setState(RefreshState.None);
    }

    private void addEdge(RefreshInternal edge, int index) {
        View view = edge.getView();
        LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        addView(view, index, params);
    }

    /** Header and footer are the children implementing RefreshHeader / RefreshFooter; the content is the first other. */
    private void findChildren() {
        View content = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                if (mHeader == null) {
                    mHeader = (RefreshHeader) child;
                }
            } else if (child instanceof RefreshFooter) {
                if (mFooter == null) {
                    mFooter = (RefreshFooter) child;
                }
            } else if (content == null) {
                content = child;
            }
        }
        mContent = content;
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (mHeader != null && mHeader.getView() == child) {
            mHeader = null;
        }
        if (mFooter != null && mFooter.getView() == child) {
            mFooter = null;
        }
        if (child == mContent) {
            mContent = null;
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContent == null && !(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
            mContent = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int contentWidth = 0;
        int contentHeight = 0;
        if (mContent != null && mContent.getVisibility() != GONE) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams params = (MarginLayoutParams) mContent.getLayoutParams();
            contentWidth = mContent.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            contentHeight = mContent.getMeasuredHeight() + params.topMargin + params.bottomMargin;
        }
        int width = resolveSize(Math.max(contentWidth + horizontalPadding, getSuggestedMinimumWidth()),
                widthMeasureSpec);
        int height = resolveSize(Math.max(contentHeight + verticalPadding, getSuggestedMinimumHeight()),
                heightMeasureSpec);
        setMeasuredDimension(width, height);

        int edgeWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(width - horizontalPadding, 0), MeasureSpec.EXACTLY);
        if (mHeader != null) {
            measureEdge(mHeader.getView(), edgeWidthSpec);
        }
        if (mFooter != null) {
            measureEdge(mFooter.getView(), edgeWidthSpec);
        }
    }

    private void measureEdge(View view, int widthSpec) {
        LayoutParams params = view.getLayoutParams();
        int heightSpec = params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        if (view.getMeasuredHeight() <= 0) {
            view.measure(widthSpec, MeasureSpec.makeMeasureSpec(mDefaultExtent, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (mContent != null && mContent.getVisibility() != GONE) {
            MarginLayoutParams params = (MarginLayoutParams) mContent.getLayoutParams();
            int contentLeft = left + params.leftMargin;
            int contentTop = top + params.topMargin;
            mContent.layout(contentLeft, contentTop, contentLeft + mContent.getMeasuredWidth(),
                    contentTop + mContent.getMeasuredHeight());
        }
        if (mHeader != null) {
            View header = mHeader.getView();
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (mFooter != null) {
            View footer = mFooter.getView();
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        }
        applySpinner();
        if (mPendingOpen) {
            mPendingOpen = false;
            post(() -> {
                if (mState == RefreshState.Refreshing && mSpinner == 0) {
                    animateSpinner(headerHeight(), null);
                }
            });
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
