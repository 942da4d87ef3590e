/*
 * Plain holder for one entry: a dateline, a type, a note, a source id and its id type, the
 * author's name, id and avatar, and an actions list. Accessors only store and return values, and
 * toString prints every field in declaration order, with the strings in quotes.
 */
package com.valtetor.dm78.bean;

import java.util.List;

public class MessageCommentAtDataEntity {
    /**
     * Kept as the raw text it was given; nothing here parses it as a date.
     */
    private String dateline;
    private String type;
    private String note;
    private int fromId;
    private String fromIdType;
    private String author;
    private int authorId;
    private String authorAvatar;
    /**
     * The wildcard element type means that callers reading actions get Object elements and must
     * cast them, and setActions accepts a list of any element type.
     */
    private List<?> actions;

    public List<?> getActions() {
        return actions;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getDateline() {
        return dateline;
    }

    public int getFromId() {
        return fromId;
    }

    public String getFromIdType() {
        return fromIdType;
    }

    public String getNote() {
        return note;
    }

    public String getType() {
        return type;
    }

    public void setActions(List<?> actions) {
        this.actions = actions;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public void setFromIdType(String fromIdType) {
        this.fromIdType = fromIdType;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Strings appear in single quotes, and actions is printed through the list's own toString.
     */
    @Override
    public String toString() {
        return "MessageCommentAtDataEntity{" +
                "dateline='" + dateline + '\'' +
                ", type='" + type + '\'' +
                ", note='" + note + '\'' +
                ", fromId=" + fromId +
                ", fromIdType='" + fromIdType + '\'' +
                ", author='" + author + '\'' +
                ", authorId=" + authorId +
                ", authorAvatar='" + authorAvatar + '\'' +
                ", actions=" + actions +
                '}';
    }
}
