/*
 * Holds one splash advert as a plain serializable record: its four strings are set and read
 * through getters and setters, and toString prints all four for logging.
 */
package com.valtetor.dm78.bean;

import java.io.Serializable;

/**
 * The downloaded splash advert, stored serialized: the image URL, where it was saved and where a
 * tap leads.
 */
public class Splash implements Serializable {
    /**
     * A fixed version id lets instances written earlier still be read after fields are added, with
     * the new fields coming back null; changing it makes stored instances fail to deserialize with
     * an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String url;
    private String savePath;
    private String link;
    private String link_type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink_type() {
        return link_type;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
    }

    @Override
    public String toString() {
        return "Splash{" + "url='" + url + '\'' + ", savePath='" + savePath + '\'' + ", link='" + link + '\'' + ", link_type='" + link_type + '\'' + '}';
    }
}
