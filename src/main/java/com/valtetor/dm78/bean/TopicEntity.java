/*
 * Models the topic that arrives with a post list as a flat bean of thirty fields: ints for ids and
 * counts, strings for text, the content list and two untyped panel lists. It holds no logic, and
 * no field is derived from another. Every field has a getter and a setter, so the whole object can
 * be written out and restored field by field.
 */
package com.valtetor.dm78.bean;

import java.util.List;

/**
 * The topic of forum/postlist (the first post). The whole model is handed to the post page as
 * JSON, so this keeps every field the server sends.
 */
public class TopicEntity {
    /**
     * Field names mix the reply's snake_case keys (topic_id, user_nick_name) with camelCase ones
     * (userTitle, mobileSign), each spelled as its key is, so renaming any field breaks the match.
     */
    private int topic_id;
    private String title;
    /**
     * type is text while type_id is a number; they are stored apart, and nothing here keeps them
     * consistent.
     */
    private String type;
    private int type_id;
    private int sort_id;
    private int user_id;
    private String user_nick_name;
    private String icon;
    /**
     * gender and level are ints too, so 0 stands for both a real 0 and a missing key.
     */
    private int gender;
    private int level;
    private String userTitle;
    /**
     * replies, hits and like_count are held in int and default to 0 when absent.
     */
    private int replies;
    private int hits;
    /**
     * essence, vote, hot, top and is_favor are ints, not booleans, so any value the server sends
     * is kept as is and callers compare numbers.
     */
    private int essence;
    private int vote;
    private int hot;
    private int top;
    private int is_favor;
    /**
     * create_date is a string, not a parsed date, so any ordering by it is textual unless a caller
     * parses it.
     */
    private String create_date;
    /**
     * content is the only field typed to another bean; it stays null when the reply omits it.
     */
    private List<ContentEntity> content;
    private String location;
    private String mobileSign;
    /**
     * status, reply_status, reply_posts_id and flag are stored as raw ints, with no named values
     * here.
     */
    private int status;
    private int reply_status;
    private int reply_posts_id;
    private int flag;
    private int like_count;
    private String typeOption;
    /**
     * managePanel and extraPanel are List<?>, so their elements have no declared type; a reader
     * must check each element's class before using it.
     */
    private List<?> managePanel;
    private List<?> extraPanel;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getSort_id() {
        return sort_id;
    }

    public void setSort_id(int sort_id) {
        this.sort_id = sort_id;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    public int getReplies() {
        return replies;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getEssence() {
        return essence;
    }

    public void setEssence(int essence) {
        this.essence = essence;
    }

    public int getVote() {
        return vote;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getIs_favor() {
        return is_favor;
    }

    public void setIs_favor(int is_favor) {
        this.is_favor = is_favor;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public List<ContentEntity> getContent() {
        return content;
    }

    public void setContent(List<ContentEntity> content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMobileSign() {
        return mobileSign;
    }

    public void setMobileSign(String mobileSign) {
        this.mobileSign = mobileSign;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReply_status() {
        return reply_status;
    }

    public void setReply_status(int reply_status) {
        this.reply_status = reply_status;
    }

    public int getReply_posts_id() {
        return reply_posts_id;
    }

    public void setReply_posts_id(int reply_posts_id) {
        this.reply_posts_id = reply_posts_id;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public String getTypeOption() {
        return typeOption;
    }

    public void setTypeOption(String typeOption) {
        this.typeOption = typeOption;
    }

    public List<?> getManagePanel() {
        return managePanel;
    }

    public void setManagePanel(List<?> managePanel) {
        this.managePanel = managePanel;
    }

    public List<?> getExtraPanel() {
        return extraPanel;
    }

    public void setExtraPanel(List<?> extraPanel) {
        this.extraPanel = extraPanel;
    }
}
