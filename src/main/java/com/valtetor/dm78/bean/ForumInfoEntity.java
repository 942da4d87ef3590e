/*
 * Describes one board by its id, title, description and icon, each stored as sent.
 */
package com.valtetor.dm78.bean;

/**
 * The board a forum/topiclist page belongs to (id 0 is "all").
 */
public class ForumInfoEntity {
    /**
     * An int, so a reply without an id leaves 0, which reads the same as the "all" board.
     */
    private int id;
    private String title;
    private String description;
    private String icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
