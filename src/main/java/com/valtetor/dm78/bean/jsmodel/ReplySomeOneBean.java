/*
 * Carries four string identifiers, boardID, replyName, replyPostID and topicID, through matching
 * getters and setters with no checks or conversion.
 */
package com.valtetor.dm78.bean.jsmodel;

public class ReplySomeOneBean {

    /**
     * Every field starts null, and no setter rejects null or empty text, so callers must check
     * before use.
     */
    private String boardID;
    private String replyName;
    private String replyPostID;
    private String topicID;

    public String getBoardID() {
        return boardID;
    }

    public String getReplyName() {
        return replyName;
    }

    public String getReplyPostID() {
        return replyPostID;
    }

    public String getTopicID() {
        return topicID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public void setReplyPostID(String replyPostID) {
        this.replyPostID = replyPostID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }
}
