/*
 * Pairs a status code and a result value with a head and a body for a message response, and prints
 * all four in toString. HeadEntity and MessageBodyEntity are unqualified with no import, so they
 * resolve to types in this package, not to the nested HeadEntity classes of the other models.
 */
package com.valtetor.dm78.bean;

public class MessageModel {
    private String errcode;
    private int rs;

    private HeadEntity head;
    private MessageBodyEntity body;

    public String getErrcode() {
        return errcode;
    }

    public int getRs() {
        return rs;
    }

    public HeadEntity getHead() {
        return head;
    }

    public MessageBodyEntity getBody() {
        return body;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }

    public void setHead(HeadEntity head) {
        this.head = head;
    }

    public void setBody(MessageBodyEntity body) {
        this.body = body;
    }


    @Override
    public String toString() {
        return "MessageModel{" +
                "rs=" + rs +
                ", errcode='" + errcode + '\'' +
                ", head=" + head +
                ", body=" + body +
                '}';
    }

}
