/*
 * Wraps the games reply as a code, a message and an untyped data list.
 */
package com.valtetor.dm78.bean;

import java.util.List;

/**
 * Reply of v2/games/index: one page of games.
 */
public class UserGameEntity {
    private String code;
    private String message;
    /**
     * List<?> gives the elements no declared type, so callers must check or convert each one
     * before use.
     */
    private List<?> data;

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

    public List<?> getData() {
        return data;
    }

    public void setData(List<?> data) {
        this.data = data;
    }
}
