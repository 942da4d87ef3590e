package com.valtetor.dm78.bean;

/**
 * The two success markers of the server's envelopes: code "200" (ACG API) or rs 1 (forum API).
 */
public class CommonBean {
    private String code;
    private int rs;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getRs() {
        return rs;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }
}
