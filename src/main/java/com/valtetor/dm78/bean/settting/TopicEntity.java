/*
 * Topic-level counterpart of PostEntity: the same five int settings plus isOnlyTopicType, a list
 * of classification entries and a list of new-topic panel entries. All values pass through plain
 * accessors without checks. The class defines no toString, so when printed inside other objects it
 * appears as class name and hash.
 */
package com.valtetor.dm78.bean.settting;

import com.valtetor.dm78.bean.NewTopicPanelEntity;

import java.util.List;

/**
 * Topic settings; the int flags are 0 when absent and both lists are null when absent.
 * Classification entries use ClassificationTypeListEntity, which has no toString, so the default
 * object form is printed.
 */
public class TopicEntity {
    private int isHidden;
    private int isAnonymous;
    private int isOnlyAuthor;
    private int allowPostAttachment;
    private int allowPostImage;
    /**
     * The only int setting here that PostEntity lacks; it is read as a plain int with no range
     * enforced.
     */
    private int isOnlyTopicType;
    private List<ClassificationTypeListEntity> classificationType_list;
    private List<NewTopicPanelEntity> newTopicPanel;

    public int getAllowPostAttachment() {
        return allowPostAttachment;
    }

    public int getAllowPostImage() {
        return allowPostImage;
    }

    /**
     * Hands back the stored list itself, so changes a caller makes to it change this entity too;
     * the same holds for getNewTopicPanel.
     */
    public List<ClassificationTypeListEntity> getClassificationType_list() {
        return classificationType_list;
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

    public int getIsOnlyTopicType() {
        return isOnlyTopicType;
    }

    public List<NewTopicPanelEntity> getNewTopicPanel() {
        return newTopicPanel;
    }

    public void setAllowPostAttachment(int allowPostAttachment) {
        this.allowPostAttachment = allowPostAttachment;
    }

    public void setAllowPostImage(int allowPostImage) {
        this.allowPostImage = allowPostImage;
    }

    /**
     * Replaces the whole list reference; passing null clears it.
     */
    public void setClassificationType_list(List<ClassificationTypeListEntity> classificationType_list) {
        this.classificationType_list = classificationType_list;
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

    public void setIsOnlyTopicType(int isOnlyTopicType) {
        this.isOnlyTopicType = isOnlyTopicType;
    }

    public void setNewTopicPanel(List<NewTopicPanelEntity> newTopicPanel) {
        this.newTopicPanel = newTopicPanel;
    }
}
