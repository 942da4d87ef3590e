/*
 * Mutable bean for one entry of a topic list. It keeps most of ImageTextEntity's fields but drops
 * type_id and sort_id, adds type as a String, and adds vote, ratio, avatar, gender, recommendation
 * values, a source URL and an image list. Every accessor is a direct read or write with no
 * validation or copying. mIsMenuFragment stands apart: its accessors are named isMenuFragment and
 * setMenuFragment, and toString leaves it out.
 */
package com.valtetor.dm78.bean;

import java.util.List;

public class ImageTextListEntity {

    private int board_id;
    private String board_name;
    private int topic_id;
    /**
     * type is a String, unlike the int type_id and sort_id of ImageTextEntity, so values cannot be
     * copied field by field between the two beans without conversion.
     */
    private String type;
    private String title;
    private int user_id;
    private String user_nick_name;
    private String last_reply_date;
    private int vote;
    private int hot;
    private int hits;
    private int replies;
    private int essence;
    private int top;
    private int status;
    private String subject;
    private String pic_path;
    /**
     * ratio is stored as a String; nothing here parses it, so a caller that needs a number must
     * convert it and handle a null or malformed value itself.
     */
    private String ratio;
    private String userAvatar;
    private int gender;
    /**
     * recommendAdd and isHasRecommendAdd are independent ints; setting one does not change the
     * other, so the two can disagree.
     */
    private int recommendAdd;
    private int isHasRecommendAdd;
    private String sourceWebUrl;
    /**
     * The list reference is stored and returned as is, so changes the caller makes to that list
     * show through this object, and a null list stays null.
     */
    private List<String> imageList;
    /**
     * Defaults to false; only its two accessors read or write it.
     */
    private boolean mIsMenuFragment;

    /**
     * The no-argument constructor leaves every int at 0, every String and the list at null, and
     * the flag false.
     */
    public ImageTextListEntity() {

    }

    public int getBoard_id() {
        return board_id;
    }

    public String getBoard_name() {
        return board_name;
    }

    public int getEssence() {
        return essence;
    }

    /**
     * gender is an int with no range check, and its values are not mapped to meanings here.
     */
    public int getGender() {
        return gender;
    }

    public int getHits() {
        return hits;
    }

    public int getHot() {
        return hot;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public int getIsHasRecommendAdd() {
        return isHasRecommendAdd;
    }

    public String getLast_reply_date() {
        return last_reply_date;
    }

    public String getPic_path() {
        return pic_path;
    }

    public String getRatio() {
        return ratio;
    }

    public int getRecommendAdd() {
        return recommendAdd;
    }

    public int getReplies() {
        return replies;
    }

    public String getSourceWebUrl() {
        return sourceWebUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public String getTitle() {
        return title;
    }

    public int getTop() {
        return top;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public String getType() {
        return type;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_nick_name() {
        return user_nick_name;
    }

    /**
     * vote is returned as a plain int; nothing restricts it to 0 or 1.
     */
    public int getVote() {
        return vote;
    }

    public boolean isMenuFragment() {
        return mIsMenuFragment;
    }

    public void setBoard_id(int board_id) {
        this.board_id = board_id;
    }

    public void setBoard_name(String board_name) {
        this.board_name = board_name;
    }

    public void setEssence(int essence) {
        this.essence = essence;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setIsHasRecommendAdd(int isHasRecommendAdd) {
        this.isHasRecommendAdd = isHasRecommendAdd;
    }

    public void setLast_reply_date(String last_reply_date) {
        this.last_reply_date = last_reply_date;
    }

    public void setMenuFragment(boolean menuFragment) {
        mIsMenuFragment = menuFragment;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setRecommendAdd(int recommendAdd) {
        this.recommendAdd = recommendAdd;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public void setSourceWebUrl(String sourceWebUrl) {
        this.sourceWebUrl = sourceWebUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order, and imageList is printed through List.toString, e.g.
        // [a, b], or as null.
        return "ImageTextListEntity{" +
                "board_id=" + board_id +
                ", board_name='" + board_name + '\'' +
                ", topic_id=" + topic_id +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", user_id=" + user_id +
                ", user_nick_name='" + user_nick_name + '\'' +
                ", last_reply_date='" + last_reply_date + '\'' +
                ", vote=" + vote +
                ", hot=" + hot +
                ", hits=" + hits +
                ", replies=" + replies +
                ", essence=" + essence +
                ", top=" + top +
                ", status=" + status +
                ", subject='" + subject + '\'' +
                ", pic_path='" + pic_path + '\'' +
                ", ratio='" + ratio + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", gender=" + gender +
                ", recommendAdd=" + recommendAdd +
                ", isHasRecommendAdd=" + isHasRecommendAdd +
                ", sourceWebUrl='" + sourceWebUrl + '\'' +
                ", imageList=" + imageList +
                '}';
    }
}
