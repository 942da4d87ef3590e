/*
 * Stores one conversation summary row. It holds two identifiers, the last sender's ID and name,
 * the summary and time of the last message, the other user's ID, avatar and name, and two int
 * flags. Each field has a straight getter and setter, and toString prints all eleven fields,
 * quoting only the String ones.
 */
package com.valtetor.dm78.bean;

/**
 * 私信最后用戶的頭像，名字
 */
public class MessageUserEntity {
    /**
     * plid and pmid are separate int identifiers; no link between them is enforced, and both read
     * 0 until set.
     */
    private int plid;
    private int pmid;
    private int lastUserId;
    private String lastUserName;
    private String lastSummary;
    /**
     * lastDateline is a String, so this class does no date parsing or validation.
     */
    private String lastDateline;
    private int toUserId;
    private String toUserAvatar;
    private String toUserName;
    /**
     * toUserIsBlack and isNew are ints rather than booleans; they start at 0 and accept any int
     * through their setters.
     */
    private int toUserIsBlack;
    private int isNew;

    public int getPlid() {
        return plid;
    }

    public int getPmid() {
        return pmid;
    }

    public int getLastUserId() {
        return lastUserId;
    }

    public String getLastUserName() {
        return lastUserName;
    }

    public String getLastSummary() {
        return lastSummary;
    }

    public String getLastDateline() {
        return lastDateline;
    }

    public int getToUserId() {
        return toUserId;
    }

    public String getToUserAvatar() {
        return toUserAvatar;
    }

    public String getToUserName() {
        return toUserName;
    }

    public int getToUserIsBlack() {
        return toUserIsBlack;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setPlid(int plid) {
        this.plid = plid;
    }

    public void setPmid(int pmid) {
        this.pmid = pmid;
    }

    public void setLastUserId(int lastUserId) {
        this.lastUserId = lastUserId;
    }

    public void setLastUserName(String lastUserName) {
        this.lastUserName = lastUserName;
    }

    public void setLastSummary(String lastSummary) {
        this.lastSummary = lastSummary;
    }

    public void setLastDateline(String lastDateline) {
        this.lastDateline = lastDateline;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public void setToUserAvatar(String toUserAvatar) {
        this.toUserAvatar = toUserAvatar;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public void setToUserIsBlack(int toUserIsBlack) {
        this.toUserIsBlack = toUserIsBlack;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    @Override
    public String toString() {
        return "MessageUserEntity{" +
                "plid=" + plid +
                ", pmid=" + pmid +
                ", lastUserId=" + lastUserId +
                ", lastUserName='" + lastUserName + '\'' +
                ", lastSummary='" + lastSummary + '\'' +
                ", lastDateline='" + lastDateline + '\'' +
                ", toUserId=" + toUserId +
                ", toUserAvatar='" + toUserAvatar + '\'' +
                ", toUserName='" + toUserName + '\'' +
                ", toUserIsBlack=" + toUserIsBlack +
                ", isNew=" + isNew +
                '}';
    }
}
