/*
 * Carries the news screen's data: the envelope's code and message, then data with the category
 * list zqlist and the news list. ZqlistBean compares by value through equals and hashCode, so
 * category lists from two loads can be compared with List.equals. NewsBean is a plain item whose
 * cid and zq_id share their names with ZqlistBean's fields.
 */
package com.valtetor.dm78.bean;

import java.util.List;
import java.util.Objects;

/**
 * Reply of v2/news/index: the news categories (zqlist) and one page of news.
 */
public class NewsEntity2 {
    private String code;
    private String message;
    /**
     * Null when the reply has no data, in which case both lists are missing.
     */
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
         * Null rather than empty when absent; List.equals on two such lists relies on
         * ZqlistBean.equals.
         */
        private List<ZqlistBean> zqlist;
        private List<NewsBean> news;

        public List<ZqlistBean> getZqlist() {
            return zqlist;
        }

        public void setZqlist(List<ZqlistBean> zqlist) {
            this.zqlist = zqlist;
        }

        public List<NewsBean> getNews() {
            return news;
        }

        public void setNews(List<NewsBean> news) {
            this.news = news;
        }

        /**
         * One category: its cid and zq_id ints and a display name. equals and hashCode must cover
         * the same three fields, or hash-based sets and maps would lose entries.
         */
        public static class ZqlistBean {
            private int cid;
            private int zq_id;
            private String name;

            public int getCid() {
                return cid;
            }

            public void setCid(int cid) {
                this.cid = cid;
            }

            public int getZq_id() {
                return zq_id;
            }

            public void setZq_id(int zq_id) {
                this.zq_id = zq_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * By value, so a reloaded list with the same categories compares equal to the shown one.
             */
            @Override
            public boolean equals(Object o) {
                // The same instance is always equal; this skips the field checks.
                if (this == o) {
                    return true;
                }
                // Uses getClass rather than instanceof, so a subclass object never equals a
                // ZqlistBean even when its fields match; null returns false.
                if (o == null || getClass() != o.getClass()) {
                    return false;
                }
                ZqlistBean that = (ZqlistBean) o;
                // Example: {cid 3, zq_id 5, name "A"} equals another {3, 5, "A"} but not {3, 6,
                // "A"}. Objects.equals makes two null names equal and a null name unequal to a
                // non-null one.
                return cid == that.cid
                        && zq_id == that.zq_id
                        && Objects.equals(name, that.name);
            }

            @Override
            public int hashCode() {
                // Hashes the same three fields that equals compares, so equal categories always
                // give equal hash codes; Objects.hash accepts a null name.
                return Objects.hash(cid, zq_id, name);
            }
        }

        /**
         * One news item: ids, a link with its type, a title, images, the author, a reply count and
         * two time texts.
         */
        public static class NewsBean {
            private int tid;
            private int fid;
            private String link;
            private String link_type;
            private String title;
            private String image;
            private String cover;
            private String avatar;
            private String username;
            private int uid;
            /**
             * Kept as a String, unlike ExerciseEntity's int replies; no number parsing happens
             * here.
             */
            private String replies;
            private String dateline;
            /**
             * A second time text next to dateline; both are stored as sent.
             */
            private String publishtime;
            private int cid;
            /**
             * The category ids of this item, named as in ZqlistBean; as ints they read 0 when the
             * reply leaves them out.
             */
            private int zq_id;

            public int getTid() {
                return tid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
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

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getReplies() {
                return replies;
            }

            public void setReplies(String replies) {
                this.replies = replies;
            }

            public String getDateline() {
                return dateline;
            }

            public void setDateline(String dateline) {
                this.dateline = dateline;
            }

            public String getPublishtime() {
                return publishtime;
            }

            public void setPublishtime(String publishtime) {
                this.publishtime = publishtime;
            }

            public int getCid() {
                return cid;
            }

            public void setCid(int cid) {
                this.cid = cid;
            }

            public int getZq_id() {
                return zq_id;
            }

            public void setZq_id(int zq_id) {
                this.zq_id = zq_id;
            }
        }
    }
}
