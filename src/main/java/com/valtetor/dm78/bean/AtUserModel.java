/*
 * Carries a paged result: the status fields rs and errcode, HeadEntity and BodyEntity parts, the
 * paging values page, has_next and total_num, and a list of AtUserEntity. All values are set and
 * read through accessors. toString prints every field and relies on each nested object's own
 * toString.
 */
package com.valtetor.dm78.bean;

import java.util.List;

public class AtUserModel {

    private int rs;
    private String errcode;
    private HeadEntity head;
    private BodyEntity body;
    private int page;
    /**
     * has_next is an int rather than a boolean, and nothing here restricts it to 0 or 1.
     */
    private int has_next;
    private int total_num;
    /**
     * Null until setList runs. total_num is set independently, so it need not equal list.size().
     */
    private List<AtUserEntity> list;

    public BodyEntity getBody() {
        return body;
    }

    public String getErrcode() {
        return errcode;
    }

    public int getHas_next() {
        return has_next;
    }

    public HeadEntity getHead() {
        return head;
    }

    public List<AtUserEntity> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getRs() {
        return rs;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setHas_next(int has_next) {
        this.has_next = has_next;
    }

    public void setHead(HeadEntity head) {
        this.head = head;
    }

    public void setList(List<AtUserEntity> list) {
        this.list = list;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    @Override
    public String toString() {
        // Null references print as "null", and the list prints through List.toString, which calls
        // AtUserEntity.toString on each element.
        return "AtUserModel{" +
                "rs=" + rs +
                ", errcode='" + errcode + '\'' +
                ", head=" + head +
                ", body=" + body +
                ", page=" + page +
                ", has_next=" + has_next +
                ", total_num=" + total_num +
                ", list=" + list +
                '}';
    }
}
