package com.valtetor.dm78.bean;

/**
 * Body of a failed HTTP response, from either API: message (ACG) or errcode / head.errInfo (forum).
 */
public class ErrorMsgBean {
    private String code;
    private String message;
    private int rs;
    private String errcode;
    private HeadEntity head;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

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

    /**
     * The first non-empty text of message, errcode and head.errInfo; null when there is none.
     */
    public String getNotEmptyMsg() {
        if (message != null && !message.isEmpty()) {
            return message;
        }
        if (errcode != null && !errcode.isEmpty()) {
            return errcode;
        }
        if (head != null && head.getErrInfo() != null && !head.getErrInfo().isEmpty()) {
            return head.getErrInfo();
        }
        return null;
    }
}
