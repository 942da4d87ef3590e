/*
 * Wraps the banner reply as a code, a message and a list of BannerBean entries, one per banner;
 * toString nests the list's own toString, so logging the reply prints every banner.
 */
package com.valtetor.dm78.bean;

import java.util.List;

/**
 * Reply of v3/index/banner.
 */
public class TestUpdateBean {
    private String code;
    private String message;
    /**
     * data is null, not empty, when the reply has no data key, so code that iterates it needs a
     * null check first.
     */
    private List<BannerBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<BannerBean> getData() {
        return data;
    }

    public void setData(List<BannerBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TestUpdateBean{" + "code='" + code + '\'' + ", message='" + message + '\'' + ", data=" + data + '}';
    }

    /**
     * For one banner, tid defaults to 0 when its key is absent and the four strings default to
     * null; the field names keep the reply's keys, such as link_type.
     */
    public static class BannerBean {
        private int tid;
        private String cover;
        private String link_type;
        private String link;
        private String title;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getLink_type() {
            return link_type;
        }

        public void setLink_type(String link_type) {
            this.link_type = link_type;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Prints all five fields, so an entry missing from the reply shows as null or 0.
         */
        @Override
        public String toString() {
            return "BannerBean{" + "tid=" + tid + ", cover='" + cover + '\'' + ", link_type='" + link_type + '\'' + ", link='" + link + '\'' + ", title='" + title + '\'' + '}';
        }
    }
}
