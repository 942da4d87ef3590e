/*
 * Models the hot-comment reply in three layers: a code and message wrapper, a DataBean holding the
 * list hot, and one HotBean per comment, with getters and setters only.
 */
package com.valtetor.dm78.bean;

import java.util.List;

/**
 * Reply of v2/acg/hot-comment: one page of a user's item comments.
 */
public class UserHotCommentEntity {
    private String code;
    private String message;
    /**
     * data, and data.hot inside it, are null when the reply omits them, so reaching a comment
     * takes two null checks.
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
        private List<HotBean> hot;

        public List<HotBean> getHot() {
            return hot;
        }

        public void setHot(List<HotBean> hot) {
            this.hot = hot;
        }

        /**
         * Each HotBean carries its own id and a separate ctid, both ints, plus title, cover and
         * message as strings; missing ints read 0 and missing strings read null.
         */
        public static class HotBean {
            private int id;
            private int ctid;
            private String title;
            private String cover;
            private String message;
            /**
             * fen is an int here, while ScoreEntity keeps fen as a string, so one cannot be
             * assigned to the other without conversion.
             */
            private int fen;
            /**
             * ctime is a long, so values above 2,147,483,647 fit without overflow.
             */
            private long ctime;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCtid() {
                return ctid;
            }

            public void setCtid(int ctid) {
                this.ctid = ctid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public int getFen() {
                return fen;
            }

            public void setFen(int fen) {
                this.fen = fen;
            }

            public long getCtime() {
                return ctime;
            }

            public void setCtime(long ctime) {
                this.ctime = ctime;
            }
        }
    }
}
