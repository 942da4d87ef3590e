/*
 * Holds a single text field, padding, stored and returned as the server sends it.
 */
package com.valtetor.dm78.bean;

/**
 * The forum body's externInfo block.
 */
public class ExternInfoEntity {
    private String padding;

    public String getPadding() {
        return padding;
    }

    public void setPadding(String padding) {
        this.padding = padding;
    }
}
