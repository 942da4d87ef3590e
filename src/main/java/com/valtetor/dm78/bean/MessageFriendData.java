/*
 * Describes one friend-message record: a time string, a type, note text, the sender's ID and ID
 * type, the author's name, ID and avatar, and a list of actions. Each field has a plain getter and
 * setter, and toString prints all nine fields, quoting only the String ones.
 * MessageFriendBodyEntity collects these records in its data list.
 */
package com.valtetor.dm78.bean;

import java.util.List;

public class MessageFriendData  {
    /**
     * dateline stays a String; nothing in this class parses or checks its format.
     */
    private String dateline;
    private String type;
    private String note;
    /**
     * fromId and authorId are ints and read 0 when unset, while fromIdType is a separate String
     * stored next to fromId with no check that the two agree.
     */
    private int fromId;
    private String fromIdType;
    private String author;
    private int authorId;
    private String authorAvatar;
    /**
     * The wildcard means code reading this list can only treat its elements as Object, and the
     * setter accepts a list of any element type.
     */
    private List<?> actions;
    public String getDateline() {
        return dateline;
    }

    public String getType() {
        return type;
    }

    public String getNote() {
        return note;
    }

    public int getFromId() {
        return fromId;
    }

    public String getFromIdType() {
        return fromIdType;
    }

    public String getAuthor() {
        return author;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public List<?> getActions() {
        return actions;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public void setFromIdType(String fromIdType) {
        this.fromIdType = fromIdType;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public void setActions(List<?> actions) {
        this.actions = actions;
    }

    @Override
    public String toString() {
        return "MessageFriendData{" +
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
