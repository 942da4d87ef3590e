/*
 * Wraps one paged friend-message response with the same paging, status and head fields as
 * MessageCommentAtModel, but its body is a MessageFriendBodyEntity rather than a generic body. The
 * records themselves sit in body.data as MessageFriendData. The list field is typed as
 * MessageCommentAtListEntity, the same element type the comment model uses. Accessors pass values
 * straight through, and there is no toString override.
 */
package com.valtetor.dm78.bean;

import java.util.List;

public class MessageFriendModel{
    private String errcode;
    private int rs;
    private int page;
    private int total_num;
    /**
     * has_next is an int, so a caller deciding whether to load another page has to compare it with
     * a number itself; no boolean accessor is provided.
     */
    private int has_next;

    private HeadEntity head;
    private List<MessageCommentAtListEntity> list;
    private MessageFriendBodyEntity body;

    public String getErrcode() {
        return errcode;
    }

    public int getRs() {
        return rs;
    }

    public int getPage() {
        return page;
    }

    public int getTotal_num() {
        return total_num;
    }

    public int getHas_next() {
        return has_next;
    }

    public HeadEntity getHead() {
        return head;
    }

    public List<MessageCommentAtListEntity> getList() {
        return list;
    }

    public MessageFriendBodyEntity getBody() {
        return body;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public void setHas_next(int has_next) {
        this.has_next = has_next;
    }

    public void setHead(HeadEntity head) {
        this.head = head;
    }

    public void setList(List<MessageCommentAtListEntity> list) {
        this.list = list;
    }

    public void setBody(MessageFriendBodyEntity body) {
        this.body = body;
    }

    /**
     * This is a separate nested copy of the head block; it has the same fields as
     * MessageCommentAtModel.HeadEntity but is a distinct type.
     */
    public static class HeadEntity {
        private int alert;
        private String version;
        private String errCode;
        private String errInfo;

        public int getAlert() {
            return alert;
        }

        public String getVersion() {
            return version;
        }

        public String getErrCode() {
            return errCode;
        }

        public String getErrInfo() {
            return errInfo;
        }

        public void setAlert(int alert) {
            this.alert = alert;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setErrCode(String errCode) {
            this.errCode = errCode;
        }

        public void setErrInfo(String errInfo) {
            this.errInfo = errInfo;
        }
    }
}
