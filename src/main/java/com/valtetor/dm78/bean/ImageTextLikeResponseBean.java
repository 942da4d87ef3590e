/*
 * Like state for one item: the ints tid, total and me plus an animation flag, with me read as a
 * boolean in which any nonzero value means liked.
 */
package com.valtetor.dm78.bean;

/**
 * 点赞
 */
public final class ImageTextLikeResponseBean {
    private int tid;
    private int total;
    private int me;
    private boolean isPlayLikeAnim;

    /**
     * isPlayLikeAnim is set by neither constructor, so it starts false.
     */
    public ImageTextLikeResponseBean(int tid, int total, int me) {
        this.tid = tid;
        this.total = total;
        this.me = me;
    }

    public ImageTextLikeResponseBean() {

    }

    public final int getTid() {
        return tid;
    }

    public final void setTid(int tid) {
        this.tid = tid;
    }

    public final int getTotal() {
        return total;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final int getMe() {
        return me;
    }

    public final void setMe(int me) {
        this.me = me;
    }

    /**
     * Any nonzero me counts as liked, e.g. me=5 gives true.
     */
    public final boolean isMeLiked() {
        boolean liked;
        if (me != 0) {
            liked = true;
        } else {
            liked = false;
        }

        return liked;
    }

    /**
     * Writes only 1 or 0, so setMeLiked(isMeLiked()) turns me=5 into 1.
     */
    public final void setMeLiked(boolean liked) {
        byte value;
        if (liked) {
            value = 1;
        } else {
            value = 0;
        }

        me = value;
    }

    public final boolean isPlayLikeAnim() {
        return this.isPlayLikeAnim;
    }

    public final void setPlayLikeAnim(boolean isPlayLikeAnim) {
        this.isPlayLikeAnim = isPlayLikeAnim;
    }

    /**
     * Maps me to 0.0 or 1.0 by the same zero test that isMeLiked uses.
     */
    public final float getLikeViewProgress() {
        float progress;
        if (me == 0) {
            progress = 0.0F;
        } else {
            progress = 1.0F;
        }

        return progress;
    }
}
