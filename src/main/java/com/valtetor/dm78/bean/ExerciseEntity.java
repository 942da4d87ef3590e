/*
 * Carries one page of activities: the envelope's code and message, plus a flat list. Each entry
 * has its own id and tid, a title, an image, a link with its type, a reply count and a date.
 */
package com.valtetor.dm78.bean;

import java.util.List;

/**
 * Reply of v2/recommend/active: one page of activities.
 */
public class ExerciseEntity {
    private String code;
    private String message;
    /**
     * A list straight under data, with no wrapper object as in AdverEntity; it is null when the
     * reply leaves data out.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        /**
         * Separate from id; both are ints, so a missing key reads as 0.
         */
        private int tid;
        private String title;
        private String image;
        private String link;
        private String link_type;
        /**
         * An int here, while the news and post items keep replies as a String, so code shared
         * between these lists must convert.
         */
        private int replies;
        /**
         * Kept as the text the server sends; no parsing happens here.
         */
        private String dateline;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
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

        public int getReplies() {
            return replies;
        }

        public void setReplies(int replies) {
            this.replies = replies;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }
    }
}
