/*
 * Holds a code, a message and a list of DataBean entries, each a flat record of fourteen fields
 * with its own nested width/height type. Every type here only stores and returns values. None
 * overrides equals or hashCode, so all comparisons are by identity.
 */
package com.valtetor.dm78.bean;

import java.util.List;

public class AssembleDetailSerialEntity {

    private String code;
    private String message;
    /**
     * Null until set, and stored without copying, so callers share the list.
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

    /**
     * Its fields match AssembleDetailEntity's ItemsBean and TagsBean one for one. It is still a
     * separate class, so values must be copied field by field to move between them.
     */
    public static class DataBean {

        private int id;
        private String ct;

        private String search;
        private String ctlx;
        /**
         * These int fields default to 0 when never set, so an unset value and an explicit 0 look
         * the same.
         */
        private int changshang_ctid;
        private int hot;
        private int jy;
        private int gx;
        private String cover;
        /**
         * Null until set, so callers must check it before reading width or height.
         */
        private CoverInfoBean cover_info;
        /**
         * Held as an int, so values above 2147483647 cannot be stored here.
         */
        private int ctime;
        private int zqid;
        private int uid;
        private String factory;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCt() {
            return ct;
        }

        public void setCt(String ct) {
            this.ct = ct;
        }

        public String getSearch() {
            return search;
        }

        public void setSearch(String search) {
            this.search = search;
        }

        public String getCtlx() {
            return ctlx;
        }

        public void setCtlx(String ctlx) {
            this.ctlx = ctlx;
        }

        public int getChangshang_ctid() {
            return changshang_ctid;
        }

        public void setChangshang_ctid(int changshang_ctid) {
            this.changshang_ctid = changshang_ctid;
        }

        public int getHot() {
            return hot;
        }

        public void setHot(int hot) {
            this.hot = hot;
        }

        public int getJy() {
            return jy;
        }

        public void setJy(int jy) {
            this.jy = jy;
        }

        public int getGx() {
            return gx;
        }

        public void setGx(int gx) {
            this.gx = gx;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public CoverInfoBean getCover_info() {
            return cover_info;
        }

        public void setCover_info(CoverInfoBean cover_info) {
            this.cover_info = cover_info;
        }

        public int getCtime() {
            return ctime;
        }

        public void setCtime(int ctime) {
            this.ctime = ctime;
        }

        public int getZqid() {
            return zqid;
        }

        public void setZqid(int zqid) {
            this.zqid = zqid;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getFactory() {
            return factory;
        }

        public void setFactory(String factory) {
            this.factory = factory;
        }

        /**
         * A separate width/height type with identity equality, so two instances both holding 100
         * by 50 are not equal.
         */
        public static class CoverInfoBean {

            private int width;
            private int height;

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }
        }

    }

}
