/*
 * Holds two int settings, pmAudioLimit and allowPostImage, 0 until set, with accessors and a
 * toString listing both.
 */
package com.valtetor.dm78.bean.settting;

public class MessageEntity {
    private int pmAudioLimit;
    /**
     * Separate from the same-named fields in PostEntity and TopicEntity; setting one does not
     * touch the others.
     */
    private int allowPostImage;

    public int getPmAudioLimit() {
        return pmAudioLimit;
    }

    public int getAllowPostImage() {
        return allowPostImage;
    }

    public void setPmAudioLimit(int pmAudioLimit) {
        this.pmAudioLimit = pmAudioLimit;
    }

    public void setAllowPostImage(int allowPostImage) {
        this.allowPostImage = allowPostImage;
    }

    @Override
    public String toString() {
        return "MessageEntity{" +
                "pmAudioLimit=" + pmAudioLimit +
                ", allowPostImage=" + allowPostImage +
                '}';
    }
}
