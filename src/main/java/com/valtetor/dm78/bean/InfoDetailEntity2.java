/*
 * Carries one page of series: the envelope's code and message, then data with series_list and a
 * total. Each series has an id, a ct text, a cover, a factory, its own total, and two zone ids.
 * Paging code reads series_list for the rows and total beside it. Both sit under data, so a null
 * data means neither is there.
 */
package com.valtetor.dm78.bean;

import java.util.List;

/**
 * Reply of v2/acg/series-list: one page of the series of a zone and category.
 */
public class InfoDetailEntity2 {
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
         * Null, not empty, when the key is absent; check it before adding a page to the shown
         * rows.
         */
        private List<SeriesListBean> series_list;
        /**
         * Comes from the server next to the list and is not derived from series_list's size; a
         * missing key reads as 0.
         */
        private int total;

        public List<SeriesListBean> getSeries_list() {
            return series_list;
        }

        public void setSeries_list(List<SeriesListBean> series_list) {
            this.series_list = series_list;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public static class SeriesListBean {
            private int id;
            private String ct;
            private String cover;
            private String factory;
            /**
             * A per-series total, distinct from DataBean.getTotal(); mixing the two up gives wrong
             * counts.
             */
            private int total;
            private int zq_id;
            /**
             * Both ints default to 0 when the reply omits them, so 0 cannot tell a missing id from
             * a real zero.
             */
            private int zqxl_id;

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

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getFactory() {
                return factory;
            }

            public void setFactory(String factory) {
                this.factory = factory;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public int getZq_id() {
                return zq_id;
            }

            public void setZq_id(int zq_id) {
                this.zq_id = zq_id;
            }

            public int getZqxl_id() {
                return zqxl_id;
            }

            public void setZqxl_id(int zqxl_id) {
                this.zqxl_id = zqxl_id;
            }
        }
    }
}
