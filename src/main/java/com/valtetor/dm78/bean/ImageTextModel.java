/*
 * Page-level bean: besides rs, errcode, head and body, it carries the paging values page, has_next
 * and total_num, forum info, several side lists, and the main list of ImageTextListEntity rows.
 * Each accessor stores or returns its value directly with no checks, so any unset list is null,
 * not empty. toString concatenates every field and delegates to each nested object's and list's
 * own toString.
 */
package com.valtetor.dm78.bean;

import com.valtetor.dm78.bean.settting.ClassificationTypeListEntity;

import java.util.List;

/**
 * 图文
 */
public class ImageTextModel {

    private int rs;
    private String errcode;
    private HeadEntity head;
    /**
     * BodyEntity is unqualified, so it names the package's top-level type, not the class nested in
     * Heart, which would have to be written Heart.BodyEntity.
     */
    private BodyEntity body;
    /**
     * isOnlyTopicType is an int, and this class does not interpret its values.
     */
    private int isOnlyTopicType;
    private ForumInfoEntity forumInfo;
    private int page;
    /**
     * page, has_next and total_num are independent ints; nothing here derives has_next from page
     * and total_num, and has_next is an int, not a boolean.
     */
    private int has_next;
    private int total_num;
    private List<NewTopicPanelEntity> newTopicPanel;
    /**
     * The List<?> fields here fix no element type, so readers get Object and must cast to whatever
     * the list actually holds.
     */
    private List<?> classificationTop_list;
    /**
     * Typed with ClassificationTypeListEntity from the settting package, unlike the wildcard lists
     * around it.
     */
    private List<ClassificationTypeListEntity> classificationType_list;
    private List<?> anno_list;
    private List<?> topTopicList;
    /**
     * The rows for this page; getList returns the stored reference, so a caller that adds to it
     * changes this model.
     */
    private List<ImageTextListEntity> list;

    public int getRs() {
        return rs;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public HeadEntity getHead() {
        return head;
    }

    public void setHead(HeadEntity head) {
        this.head = head;
    }

    public BodyEntity getBody() {
        return body;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    public int getIsOnlyTopicType() {
        return isOnlyTopicType;
    }

    public void setIsOnlyTopicType(int isOnlyTopicType) {
        this.isOnlyTopicType = isOnlyTopicType;
    }

    public ForumInfoEntity getForumInfo() {
        return forumInfo;
    }

    public void setForumInfo(ForumInfoEntity forumInfo) {
        this.forumInfo = forumInfo;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getHas_next() {
        return has_next;
    }

    public void setHas_next(int has_next) {
        this.has_next = has_next;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public List<NewTopicPanelEntity> getNewTopicPanel() {
        return newTopicPanel;
    }

    public void setNewTopicPanel(List<NewTopicPanelEntity> newTopicPanel) {
        this.newTopicPanel = newTopicPanel;
    }

    public List<?> getClassificationTop_list() {
        return classificationTop_list;
    }

    public void setClassificationTop_list(List<?> classificationTop_list) {
        this.classificationTop_list = classificationTop_list;
    }

    public List<ClassificationTypeListEntity> getClassificationType_list() {
        return classificationType_list;
    }

    public void setClassificationType_list(List<ClassificationTypeListEntity> classificationType_list) {
        this.classificationType_list = classificationType_list;
    }

    public List<?> getAnno_list() {
        return anno_list;
    }

    public void setAnno_list(List<?> anno_list) {
        this.anno_list = anno_list;
    }

    public List<?> getTopTopicList() {
        return topTopicList;
    }

    public void setTopTopicList(List<?> topTopicList) {
        this.topTopicList = topTopicList;
    }

    public List<ImageTextListEntity> getList() {
        return list;
    }

    public void setList(List<ImageTextListEntity> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "ImageTextModel{" +
                "rs=" + rs +
                ", errcode='" + errcode + '\'' +
                ", head=" + head +
                ", body=" + body +
                ", isOnlyTopicType=" + isOnlyTopicType +
                ", forumInfo=" + forumInfo +
                ", page=" + page +
                ", has_next=" + has_next +
                ", total_num=" + total_num +
                ", newTopicPanel=" + newTopicPanel +
                ", classificationTop_list=" + classificationTop_list +
                ", classificationType_list=" + classificationType_list +
                ", anno_list=" + anno_list +
                ", topTopicList=" + topTopicList +
                ", list=" + list +
                '}';
    }
}
