/*
 * Records like state for one post: whether the current user liked it, its position and its total
 * like count, all set by the constructor. Because the boolean getter is isLikedByMe and the setter
 * setLikedByMe, bean tools see a property named likedByMe, not isLikedByMe.
 */
package com.valtetor.dm78.bean;

public  final class ForumPostLikeBean {
    private boolean isLikedByMe; //是否被自己Like过
    /**
     * position is stored as given; no range check happens here.
     */
    private int position;//位置
    /**
     * totalLikeCount is not tied to isLikedByMe; changing one leaves the other unchanged, so both
     * must be updated together.
     */
    private int totalLikeCount;//总本帖子被Like总数

    public ForumPostLikeBean(boolean isLikedByMe, int position, int totalLikeCount) {
        this.isLikedByMe = isLikedByMe;
        this.position = position;
        this.totalLikeCount = totalLikeCount;
    }

    public final int getPosition() {
        return position;
    }

    public final int getTotalLikeCount() {
        return totalLikeCount;
    }

    public final boolean isLikedByMe() {
        return isLikedByMe;
    }

    public final void setLikedByMe(boolean isLikedByMe) {
        this.isLikedByMe = isLikedByMe;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setTotalLikeCount(int totalLikeCount) {
        this.totalLikeCount = totalLikeCount;
    }
}
