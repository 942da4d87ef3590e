/*
 * Caches two refresh-indicator drawables in one shared instance; each is loaded from resources on
 * first request and the same object is returned afterwards.
 */
package com.valtetor.dm78.utils;

import android.graphics.drawable.Drawable;

import com.valtetor.dm78.R;

public class DrawableUtils {

    private static class SingletonHolder {
        /**
         * The holder class is loaded only when getInstance first runs, giving a lazy singleton
         * without locking.
         */
        private static final DrawableUtils INSTANCE = new DrawableUtils();
    }

    private DrawableUtils() {
    }

    public static DrawableUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Drawable mPullDownRefreshDrawable;

    public Drawable getPullRefreshDrawable() {
        // Loaded lazily without locking; every caller then shares the same Drawable object.
        if (mPullDownRefreshDrawable == null) {
            mPullDownRefreshDrawable = Utils.getContext().getResources().getDrawable(R.drawable.refresh_icon_0);
        }
        return mPullDownRefreshDrawable;
    }

    private Drawable mRefreshingAnimDrawable;

    public Drawable getRefreshingAnimDrawable() {
        if (mRefreshingAnimDrawable == null) {
            mRefreshingAnimDrawable = Utils.getContext().getResources().getDrawable(R.drawable.anim_frame_refreshing_list);
        }
        return mRefreshingAnimDrawable;
    }
}
