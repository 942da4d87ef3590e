/*
 * Holds the splash reply as a three-level tree: the envelope's code and message, a data object,
 * and inside that the banner list, where each entry carries its ids, images, link, title and show
 * time. A reader goes from getData to getBanner and then to each BannerBean. Any level can be null
 * when the reply leaves it out, so each step needs a check.
 */
package com.valtetor.dm78.bean;

import java.util.List;

/**
 * Reply of v2/site/load: the splash banners.
 */
public class AdverEntity {
    /**
     * Kept as text, as in the other ACG replies, so a success check must compare it with the
     * string "200" rather than a number.
     */
    private String code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null, not empty, when the reply has no banner key, so a reader must check it before
         * looping.
         */
        private List<BannerBean> banner;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public static class BannerBean {
            private int id;
            private int tid;
            private String cover;
            private String image;
            private String link;
            private String link_type;
            private String title;
            /**
             * An int, so a reply without show_time leaves it 0 rather than null.
             */
            private int show_time;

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

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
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

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getShow_time() {
                return show_time;
            }

            public void setShow_time(int show_time) {
                this.show_time = show_time;
            }
        }
    }
}
