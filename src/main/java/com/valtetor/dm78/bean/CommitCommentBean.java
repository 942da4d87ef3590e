package com.valtetor.dm78.bean;

/**
 * Reply of v2/kanban/add: code 200 is success, message the server's text.
 */
public class CommitCommentBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
