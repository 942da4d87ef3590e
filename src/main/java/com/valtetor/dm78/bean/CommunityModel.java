/*
 * Models a community request's response: a success flag rs, an errcode String, a shared HeadEntity
 * and BodyEntity, online and visitor counts, and a list of BoardCategoryListEntity. Values are
 * stored and returned unchanged. toString prints all seven fields, calling toString on head, body
 * and the list, and prints null for any that is unset.
 */
package com.valtetor.dm78.bean;

import java.util.List;

/**
 * 社区接口请求响应实体类
 */
public class CommunityModel {
    /**
     * rs is an int, so an unset value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int rs; //是否请求成功
    /**
     * errcode here is separate from HeadEntity's errCode; the two are stored independently and
     * nothing keeps them in step.
     */
    private String errcode;
    private HeadEntity head;
    private BodyEntity body;
    private int online_user_num; //在线用户数
    private int td_visitors; // 主版块待访问数量
    private List<BoardCategoryListEntity> list;

    public BodyEntity getBody() {
        return body;
    }

    public String getErrcode() {
        return errcode;
    }

    public HeadEntity getHead() {
        return head;
    }

    public List<BoardCategoryListEntity> getList() {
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

    public void setList(List<BoardCategoryListEntity> list) {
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

    @Override
    public String toString() {
        return "CommunityModel{" + "rs=" + rs + ", errcode='" + errcode + '\'' + ", head=" + head + ", body=" + body + ", online_user_num=" + online_user_num + ", td_visitors=" + td_visitors + ", list=" + list + '}';
    }


}
