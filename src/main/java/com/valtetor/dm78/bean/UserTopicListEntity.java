/*
 * Holds one entry of a user's topic list: its board, topic, author, activity counts, pictures and,
 * for a reply, the reply text and post id. Every field sits behind a plain getter and setter with
 * no checks. Unset int fields therefore read 0, and unset strings or lists read null, so callers
 * must handle both. A plain topic and a reply share this one shape, and only message and
 * reply_posts_id tell them apart.
 */
package com.valtetor.dm78.bean;

import java.util.List;

/**
 * One topic of user/topiclist; a reply entry also carries the reply text in message.
 */
public class UserTopicListEntity {
    private int board_id;
    private String board_name;
    private int topic_id;
    private String title;
    private String subject;
    private int user_id;
    private String user_nick_name;
    /**
     * Named in camel case, unlike the fields around it; its getter and setter keep that spelling.
     */
    private String userAvatar;
    /**
     * Kept as a string; nothing here parses it into a date.
     */
    private String last_reply_date;
    /**
     * Hits and replies are plain counts and read 0 when unset.
     */
    private int hits;
    private int replies;
    /**
     * A single path string, separate from imageList below, which holds several image strings.
     */
    private String pic_path;
    private List<String> imageList;
    /**
     * Holds the reply text for reply entries; on other entries it may stay null.
     */
    private String message;
    /**
     * Reads 0 when unset, which is the same value a missing id would give.
     */
    private int reply_posts_id;

    public int getBoard_id() {
        return board_id;
    }

    public void setBoard_id(int board_id) {
        this.board_id = board_id;
    }

    public String getBoard_name() {
        return board_name;
    }

    public void setBoard_name(String board_name) {
        this.board_name = board_name;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_nick_name() {
        return user_nick_name;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getLast_reply_date() {
        return last_reply_date;
    }

    public void setLast_reply_date(String last_reply_date) {
        this.last_reply_date = last_reply_date;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getReplies() {
        return replies;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public String getPic_path() {
        return pic_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getReply_posts_id() {
        return reply_posts_id;
    }

    public void setReply_posts_id(int reply_posts_id) {
        this.reply_posts_id = reply_posts_id;
    }
}
