/*
 * Holds six int settings for forum lists and posts, each with a plain getter and setter, plus a
 * toString that prints them in field order. Nothing limits their ranges, and any value never set
 * reads as 0.
 */
package com.valtetor.dm78.bean.settting;

public class ForumEntity {
    /**
     * Fields named is* are ints, not booleans, so callers compare them against numbers; this code
     * gives no meaning to any value.
     */
    private int isSummaryShow;
    private int isTodayPostCount;
    private int postlistOrderby;
    /**
     * Stored as a bare int with no unit or bound applied here.
     */
    private int postAudioLimit;
    private int isShowLocationTopic;
    private int isShowLocationPost;

    public int getIsSummaryShow() {
        return isSummaryShow;
    }

    public int getIsTodayPostCount() {
        return isTodayPostCount;
    }

    public int getPostlistOrderby() {
        return postlistOrderby;
    }

    public int getPostAudioLimit() {
        return postAudioLimit;
    }

    public int getIsShowLocationTopic() {
        return isShowLocationTopic;
    }

    public int getIsShowLocationPost() {
        return isShowLocationPost;
    }

    public void setIsSummaryShow(int isSummaryShow) {
        this.isSummaryShow = isSummaryShow;
    }

    public void setIsTodayPostCount(int isTodayPostCount) {
        this.isTodayPostCount = isTodayPostCount;
    }

    public void setPostlistOrderby(int postlistOrderby) {
        this.postlistOrderby = postlistOrderby;
    }

    public void setPostAudioLimit(int postAudioLimit) {
        this.postAudioLimit = postAudioLimit;
    }

    public void setIsShowLocationTopic(int isShowLocationTopic) {
        this.isShowLocationTopic = isShowLocationTopic;
    }

    public void setIsShowLocationPost(int isShowLocationPost) {
        this.isShowLocationPost = isShowLocationPost;
    }

    /**
     * Prints name=value pairs; an instance left at defaults gives ForumEntity{isSummaryShow=0,
     * isTodayPostCount=0, ...} through isShowLocationPost=0.
     */
    @Override
    public String toString() {
        return "ForumEntity{" +
                "isSummaryShow=" + isSummaryShow +
                ", isTodayPostCount=" + isTodayPostCount +
                ", postlistOrderby=" + postlistOrderby +
                ", postAudioLimit=" + postAudioLimit +
                ", isShowLocationTopic=" + isShowLocationTopic +
                ", isShowLocationPost=" + isShowLocationPost +
                '}';
    }
}
