/*
 * Mutable holder of an int code, a fen string and a message, set and read only through its
 * accessors; unset fields stay 0 or null.
 */
package com.valtetor.dm78.bean.jsmodel;

/**
 * 刷新完成回调
 */
public class RefreshFinish {

    private int code;
    private String fen;
    private String message;

    public int getCode() {
        return code;
    }

    public String getFen() {
        return fen;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
