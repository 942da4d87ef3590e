package com.valtetor.dm78.bean;

import java.util.List;

/**
 * The v1 series list of a zone, by series category.
 */
public class InfoDetailEntity {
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
        private List<SeriesCateBean> series_cate;

        public List<SeriesCateBean> getSeries_cate() {
            return series_cate;
        }

        public void setSeries_cate(List<SeriesCateBean> series_cate) {
            this.series_cate = series_cate;
        }

        public static class SeriesCateBean {
            private int id;
            private String name;
            private List<SeriesBean> series;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<SeriesBean> getSeries() {
                return series;
            }

            public void setSeries(List<SeriesBean> series) {
                this.series = series;
            }

            public static class SeriesBean {
                private int id;
                private String ct;
                private String cover;
                private String factory;
                private int total;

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
            }
        }
    }
}
