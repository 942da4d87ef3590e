/*
 * Holds a type, an action and a title for one panel entry, each as the server's text.
 */
package com.valtetor.dm78.bean;

/**
 * One entry of a board's newTopicPanel list.
 */
public class NewTopicPanelEntity {
    /**
     * Plain strings, with no fixed set of values checked here; each is null when absent.
     */
    private String type;
    private String action;
    private String title;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
