/*
 * Holds five int post settings that also form the first five fields of TopicEntity, each stored
 * and returned unchanged and 0 when never set. Accessors are ordered alphabetically rather than by
 * field.
 */
package com.valtetor.dm78.bean.settting;

public class PostEntity {
    private int isHidden;
    private int isAnonymous;
    private int isOnlyAuthor;
    private int allowPostAttachment;
    private int allowPostImage;

    public int getAllowPostAttachment() {
        return allowPostAttachment;
    }

    public int getAllowPostImage() {
        return allowPostImage;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public int getIsHidden() {
        return isHidden;
    }

    public int getIsOnlyAuthor() {
        return isOnlyAuthor;
    }

    public void setAllowPostAttachment(int allowPostAttachment) {
        this.allowPostAttachment = allowPostAttachment;
    }

    public void setAllowPostImage(int allowPostImage) {
        this.allowPostImage = allowPostImage;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public void setIsHidden(int isHidden) {
        this.isHidden = isHidden;
    }

    public void setIsOnlyAuthor(int isOnlyAuthor) {
        this.isOnlyAuthor = isOnlyAuthor;
    }

    /**
     * The printed label is PostTieEntity, not the class name, so log searches for PostEntity will
     * not find this output. Fields print in declaration order, e.g. PostTieEntity{isHidden=0,
     * ...}.
     */
    @Override
    public String toString() {
        return "PostTieEntity{" +
                "isHidden=" + isHidden +
                ", isAnonymous=" + isAnonymous +
                ", isOnlyAuthor=" + isOnlyAuthor +
                ", allowPostAttachment=" + allowPostAttachment +
                ", allowPostImage=" + allowPostImage +
                '}';
    }
}
