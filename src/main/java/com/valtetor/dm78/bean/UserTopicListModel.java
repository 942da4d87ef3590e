/*
 * Holds one page of a user's topic list as a bare data object: status (rs, errcode), head, paging
 * fields and the UserTopicListEntity entries. It has the same shape as UserRelationModel; only the
 * element type of the list differs.
 */
package com.valtetor.dm78.bean;

import java.util.List;

/**
 * Reply of user/topiclist (a user's topics, replies or favorites).
 */
public class UserTopicListModel {
    private int rs;
    private String errcode;
    private HeadEntity head;
    private int page;
    /**
     * An int flag, not a boolean, so callers compare it to a number.
     */
    private int has_next;
    private int total_num;
    /**
     * Stays null until setList is called; getList returns that reference unchanged.
     */
    private List<UserTopicListEntity> list;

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

    public List<UserTopicListEntity> getList() {
        return list;
    }

    public void setList(List<UserTopicListEntity> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Includes total_num but leaves out head and list, so printing a model never walks its
        // entries.
        return "UserTopicListModel{" + "rs=" + rs + ", errcode='" + errcode + '\'' + ", page=" + page + ", has_next=" + has_next + ", total_num=" + total_num + '}';
    }
}
