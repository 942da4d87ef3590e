/*
 * Holds a title and two URL strings, with equality and hashing defined by title and originUrl
 * alone.
 */
package com.valtetor.dm78.bean;

public class BizerBannerBean {

    private String title;
    private String realUrl;
    private String originUrl;

    /**
     * realUrl is left out, so two banners with the same title and originUrl but different realUrl
     * are equal. originUrl and title must be non-null on this object, since both are dereferenced
     * directly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BizerBannerBean that = (BizerBannerBean) o;

        if (!originUrl.equals(that.originUrl)) return false;
        return title.equals(that.title);

    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getRealUrl() {
        return realUrl;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal banners hash alike, and it likewise needs
        // both fields set.
        int result = originUrl.hashCode();
        result = 31 * result + title.hashCode();
        return result;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
