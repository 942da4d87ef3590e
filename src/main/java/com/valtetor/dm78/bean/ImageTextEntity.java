/*
 * Flat mutable record of one topic entry: seventeen private fields, each with a plain getter and
 * setter and no checks. Unset ints read as 0 and unset Strings as null. The accessors are ordered
 * alphabetically rather than by field, while toString walks the fields in declaration order and
 * quotes each String value.
 */
package com.valtetor.dm78.bean;

public class ImageTextEntity {

    /**
     * 板块 ID
     */
    private int board_id;
    /**
     * 板块名
     */
    private String board_name;
    /**
     * 帖子ID
     */
    private int topic_id;
    /**
     * 帖子类别ID
     */
    private int type_id;
    /**
     * 帖子分类ID
     */
    private int sort_id;
    /**
     * 帖子标题
     */
    private String title;
    /**
     * 帖子简介
     */
    private String subject;
    /**
     * 发帖人ID
     */
    private int user_id;
    /**
     * 最新回复时间
     */
    private String last_reply_date;
    /**
     * 用户昵称
     */
    private String user_nick_name;
    /***
     * 浏览次数
     */
    private int hits;
    /**
     * 回复数
     */
    private int replies;
    /**
     * 置顶
     */
    private int top;
    /**
     * status is the only field without a descriptive comment; this class does not interpret its
     * values, so any int is accepted.
     */
    private int status;
    /**
     * 是否精华
     */
    private int essence;
    /**
     * 是否热门
     */
    private int hot;
    /**
     * 缩略图路径
     */
    private String pic_path;

    public int getBoard_id() {
        return board_id;
    }

    public String getBoard_name() {
        return board_name;
    }

    /**
     * essence, hot and top are ints rather than booleans, so a caller testing one of them must
     * compare it against a value; the setters accept any int, negatives included.
     */
    public int getEssence() {
        return essence;
    }

    public int getHits() {
        return hits;
    }

    public int getHot() {
        return hot;
    }

    /**
     * The date is kept as the raw String; no parsing or time-zone handling happens here.
     */
    public String getLast_reply_date() {
        return last_reply_date;
    }

    public String getPic_path() {
        return pic_path;
    }

    /**
     * hits and replies are plain counters with no upper bound and no non-negative check.
     */
    public int getReplies() {
        return replies;
    }

    public int getSort_id() {
        return sort_id;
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

    /**
     * topic_id defaults to 0 when never set, so this class alone cannot tell an id of 0 from a
     * missing one.
     */
    public int getTopic_id() {
        return topic_id;
    }

    public int getType_id() {
        return type_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_nick_name() {
        return user_nick_name;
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

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public void setLast_reply_date(String last_reply_date) {
        this.last_reply_date = last_reply_date;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public void setSort_id(int sort_id) {
        this.sort_id = sort_id;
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

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and ints are not; a null String still prints
        // inside quotes, e.g. title='null'.
        return "ImageTextEntity{" +
                "board_id=" + board_id +
                ", board_name='" + board_name + '\'' +
                ", topic_id=" + topic_id +
                ", type_id=" + type_id +
                ", sort_id=" + sort_id +
                ", title='" + title + '\'' +
                ", subject='" + subject + '\'' +
                ", user_id=" + user_id +
                ", last_reply_date='" + last_reply_date + '\'' +
                ", user_nick_name='" + user_nick_name + '\'' +
                ", hits=" + hits +
                ", replies=" + replies +
                ", top=" + top +
                ", status=" + status +
                ", essence=" + essence +
                ", hot=" + hot +
                ", pic_path='" + pic_path + '\'' +
                '}';
    }
}
