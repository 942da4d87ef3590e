/*
 * Maps a response made of a code, a message and a data block that holds banner entries and news
 * entries. The news entries reuse RecommendEntity.DataBean.NewsBean, while the banner entries use
 * the BannerBean declared here. Every accessor passes values straight through with no checks.
 */
package com.valtetor.dm78.bean;

import java.util.List;

public class NewsEntity {

    /**
     * code is a String rather than an int, so a status check on it has to compare with equals, not
     * ==.
     */
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<BannerBean> banner;
        private List<RecommendEntity.DataBean.NewsBean> news;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<RecommendEntity.DataBean.NewsBean> getNews() {
            return news;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public void setNews(List<RecommendEntity.DataBean.NewsBean> news) {
            this.news = news;
        }

        /**
         * This BannerBean is its own type; NoteReviewEntity.DataBean.BannerBean has the same four
         * fields, but a list of one cannot be assigned to a list of the other.
         */
        public static class BannerBean {
            private String cover;
            private String link_type;
            private String link;
            /**
             * tid is an int and reads 0 when unset, while cover, link and link_type are Strings
             * that read null.
             */
            private int tid;

            public String getCover() {
                return cover;
            }

            public String getLink_type() {
                return link_type;
            }

            public String getLink() {
                return link;
            }

            public int getTid() {
                return tid;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setLink_type(String link_type) {
                this.link_type = link_type;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }
        }

    }
}
