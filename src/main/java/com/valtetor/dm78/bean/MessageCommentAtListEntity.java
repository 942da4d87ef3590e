/*
 * Holds board, topic and reply fields for one list entry, plus the replying user's name, ID and
 * icon, a read flag and a reply time, all as plain mutable fields. Each field has a getter and
 * setter that pass the value straight through with no checks, and toString joins all fourteen
 * fields into one line of text. MessageCommentAtModel and MessageFriendModel both declare lists of
 * this type, so adding, renaming or retyping a field here changes what both of them carry. Field
 * names and accessors keep their underscored spelling.
 */
package com.valtetor.dm78.bean;

public class MessageCommentAtListEntity {
    private String board_name;
    /**
     * board_id, topic_id, reply_remind_id and user_id are primitive ints, so an entry whose ID was
     * never set reads 0 rather than null.
     */
    private int board_id;
    private int topic_id;
    private String topic_subject;
    private String topic_content;
    private String topic_url;
    private String reply_content;
    private String reply_url;
    private int reply_remind_id;
    private String reply_nick_name;
    private int user_id;
    private String icon;
    /**
     * Read state is an int, not a boolean; it starts at 0 on a new instance, and the setter
     * accepts any int without limiting it to 0 or 1.
     */
    private int is_read;
    /**
     * The reply time is stored as a String with no parsing here, so its format is whatever the
     * setter was given.
     */
    private String replied_date;


    public String getBoard_name() {
        return board_name;
    }

    public int getBoard_id() {
        return board_id;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public String getTopic_subject() {
        return topic_subject;
    }

    public String getTopic_content() {
        return topic_content;
    }

    public String getTopic_url() {
        return topic_url;
    }

    public String getReply_content() {
        return reply_content;
    }

    public String getReply_url() {
        return reply_url;
    }

    public int getReply_remind_id() {
        return reply_remind_id;
    }

    public String getReply_nick_name() {
        return reply_nick_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getIcon() {
        return icon;
    }

    public int getIs_read() {
        return is_read;
    }

    public String getReplied_date() {
        return replied_date;
    }

    public void setBoard_name(String board_name) {
        this.board_name = board_name;
    }

    public void setBoard_id(int board_id) {
        this.board_id = board_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public void setTopic_subject(String topic_subject) {
        this.topic_subject = topic_subject;
    }

    public void setTopic_content(String topic_content) {
        this.topic_content = topic_content;
    }

    public void setTopic_url(String topic_url) {
        this.topic_url = topic_url;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public void setReply_url(String reply_url) {
        this.reply_url = reply_url;
    }

    public void setReply_remind_id(int reply_remind_id) {
        this.reply_remind_id = reply_remind_id;
    }

    public void setReply_nick_name(String reply_nick_name) {
        this.reply_nick_name = reply_nick_name;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public void setReplied_date(String replied_date) {
        this.replied_date = replied_date;
    }

    /**
     * String fields are wrapped in single quotes and ints are not; an unset String prints as the
     * text null inside the quotes, e.g. icon='null', because string concatenation turns a null
     * reference into that text.
     */
    @Override
    public String toString() {
        return "MessageCommentAtListEntity{" +
                "board_name='" + board_name + '\'' +
                ", board_id=" + board_id +
                ", topic_id=" + topic_id +
                ", topic_subject='" + topic_subject + '\'' +
                ", topic_content='" + topic_content + '\'' +
                ", topic_url='" + topic_url + '\'' +
                ", reply_content='" + reply_content + '\'' +
                ", reply_url='" + reply_url + '\'' +
                ", reply_remind_id=" + reply_remind_id +
                ", reply_nick_name='" + reply_nick_name + '\'' +
                ", user_id=" + user_id +
                ", icon='" + icon + '\'' +
                ", is_read=" + is_read +
                ", replied_date='" + replied_date + '\'' +
                '}';
    }
}
