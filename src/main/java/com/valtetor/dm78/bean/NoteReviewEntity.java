/*
 * Maps a response made of a code, a message and a data block that holds banner entries and tiezi
 * entries. It has the same shape as NewsEntity, except that its second list reuses
 * RecommendEntity.DataBean.TieziBean instead of NewsBean. Accessors pass values straight through
 * with no checks.
 */
package com.valtetor.dm78.bean;

import java.util.List;

public class NoteReviewEntity {

    /**
     * code and message are Strings and read null until set; compare code with equals.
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
        /**
         * Elements are RecommendEntity.DataBean.TieziBean, so any change to that nested class
         * changes what this list holds.
         */
        private List<RecommendEntity.DataBean.TieziBean> tiezi;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<RecommendEntity.DataBean.TieziBean> getTiezi() {
            return tiezi;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public void setTiezi(List<RecommendEntity.DataBean.TieziBean> tiezi) {
            this.tiezi = tiezi;
        }


        /**
         * This BannerBean has the same fields as NewsEntity.DataBean.BannerBean, but the two are
         * distinct types and their lists are not interchangeable.
         */
        public static class BannerBean {
            private String cover;
            private String link_type;
            private String link;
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
