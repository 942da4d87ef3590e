/*
 * Models the response to a forum board list request, with the same rs, errcode, head, body and
 * count fields as CommunityModel but a list of ForumListEntity. Unlike CommunityModel it does not
 * override toString, so printing it shows only the class name and a hash code.
 */
package com.valtetor.dm78.bean;

import java.util.List;

/**
 * 获取论坛版块列表的请求响应实体类
 */
public class ForumListModel {
    /**
     * rs and the two int counts below default to 0 when unset, so 0 cannot be told from a missing
     * value.
     */
    private int rs; //是否请求成功
    private String errcode;
    private HeadEntity head;
    private BodyEntity body;
    private int online_user_num; //在线用户数
    private int td_visitors; // 主版块待访问数量
    private List<ForumListEntity> list;

    public BodyEntity getBody() {
        return body;
    }

    public String getErrcode() {
        return errcode;
    }

    public HeadEntity getHead() {
        return head;
    }

    public List<ForumListEntity> getList() {
        return list;
    }

    public int getOnline_user_num() {
        return online_user_num;
    }

    public int getRs() {
        return rs;
    }

    public int getTd_visitors() {
        return td_visitors;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setHead(HeadEntity head) {
        this.head = head;
    }

    public void setList(List<ForumListEntity> list) {
        this.list = list;
    }

    public void setOnline_user_num(int online_user_num) {
        this.online_user_num = online_user_num;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }

    public void setTd_visitors(int td_visitors) {
        this.td_visitors = td_visitors;
    }
}
