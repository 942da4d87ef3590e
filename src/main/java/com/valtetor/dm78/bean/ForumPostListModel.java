/*
 * Models the response to a forum post list request: the same rs, errcode, head and body as the
 * other models, plus a TopicEntity, paging fields, forum details, image and share links, a list of
 * ForumPostListInnerEntity and a domain string. There is no logic; each of the sixteen fields has
 * a getter and setter that store and return it unchanged. toString prints all sixteen in
 * declaration order, quoting Strings, so a missing share_link shows as share_link='null'.
 */
package com.valtetor.dm78.bean;

import java.util.List;

/**
 * 获取论坛帖子列表的请求响应实体类
 */
public class ForumPostListModel {
    private int rs; //是否请求成功
    private String errcode;
    private HeadEntity head;
    private BodyEntity body;
    private TopicEntity topic;
    /**
     * page, has_next and total_num are ints that read 0 when unset; has_next is an int, not a
     * boolean, so callers compare it to a number rather than test it directly.
     */
    private int page;
    private int has_next;
    private int total_num;
    /**
     * The getters and setters follow each field's exact spelling, for example getHas_next beside
     * getForumName, so renaming a field means renaming both of its accessors.
     */
    private String forumName;
    private int boardId; //版块id
    private String forumTopicUrl; //论坛地址
    private String img_url;
    private String icon_url;
    private String share_link;
    /**
     * list is stored and returned by reference and may be null; toString prints it through the
     * list's own toString.
     */
    private List<ForumPostListInnerEntity> list;
    /**
     * domainStr is one more String kept as set; no url in this class is built from it.
     */
    private String domainStr;//域名string

    public int getBoardId() {
        return boardId;
    }

    public BodyEntity getBody() {
        return body;
    }

    public String getDomainStr() {
        return domainStr;
    }

    public String getErrcode() {
        return errcode;
    }

    public String getForumName() {
        return forumName;
    }

    public String getForumTopicUrl() {
        return forumTopicUrl;
    }

    public int getHas_next() {
        return has_next;
    }

    public HeadEntity getHead() {
        return head;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public List<ForumPostListInnerEntity> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getRs() {
        return rs;
    }

    public String getShare_link() {
        return share_link;
    }

    public TopicEntity getTopic() {
        return topic;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    public void setDomainStr(String domainStr) {
        this.domainStr = domainStr;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public void setForumTopicUrl(String forumTopicUrl) {
        this.forumTopicUrl = forumTopicUrl;
    }

    public void setHas_next(int has_next) {
        this.has_next = has_next;
    }

    public void setHead(HeadEntity head) {
        this.head = head;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setList(List<ForumPostListInnerEntity> list) {
        this.list = list;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public void setTopic(TopicEntity topic) {
        this.topic = topic;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    /**
     * One long concatenation; a field added to the class must be added here by hand to appear in
     * the output.
     */
    @Override
    public String toString() {
        return "ForumPostListModel{" + "rs=" + rs + ", errcode='" + errcode + '\'' + ", head=" + head + ", body=" + body + ", topic=" + topic + ", page=" + page + ", has_next=" + has_next + ", total_num=" + total_num + ", forumName='" + forumName + '\'' + ", boardId=" + boardId + ", forumTopicUrl='" + forumTopicUrl + '\'' + ", img_url='" + img_url + '\'' + ", icon_url='" + icon_url + '\'' + ", share_link='" + share_link + '\'' + ", list=" + list + ", domainStr='" + domainStr + '\'' + '}';
    }
}
