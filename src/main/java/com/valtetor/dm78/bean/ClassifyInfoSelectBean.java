/*
 * Models a three-level result for classification filtering: a top object with a code, a message
 * and a DataBean, a DataBean holding a category list and a zq_list list, and each CategoryBean
 * holding its own series list. All types are plain holders with no logic, so values come in
 * through setters and leave through getters unchanged. Lists are stored and returned by reference,
 * so a caller that edits a returned list edits this bean's data. Every list and String stays null
 * until set, and every int reads 0 until set.
 */
package com.valtetor.dm78.bean;

import java.util.List;

/**
 * 分类信息筛选相关全局类
 */
public class ClassifyInfoSelectBean {

    /**
     * code is a String, so a status check must compare with equals rather than ==, and it is null
     * when never set.
     */
    private String code;
    private DataBean data;
    private String message;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Groups the two lists of the result; either may be null if never set, so callers should check
     * before iterating.
     */
    public static class DataBean {
        private List<CategoryBean> category;
        private List<ZqListBean> zq_list;

        public List<CategoryBean> getCategory() {
            return category;
        }

        public List<ZqListBean> getZq_list() {
            return zq_list;
        }

        public void setCategory(List<CategoryBean> category) {
            this.category = category;
        }

        public void setZq_list(List<ZqListBean> zq_list) {
            this.zq_list = zq_list;
        }

        /**
         * One category entry; its int fields default to 0 when never set, which cannot be told
         * apart from an explicit 0.
         */
        public static class CategoryBean {

            private String cover;
            /**
             * created_at is an int, so any value stored here must fit in 32 signed bits.
             */
            private int created_at;
            private int id;
            private String name;
            /**
             * series_ct_ids is kept as one String, not a list, and no splitting into ids is done
             * here.
             */
            private String series_ct_ids;
            /**
             * sort and state are plain ints kept as set; this class does no ordering by sort and
             * no filtering by state.
             */
            private int sort;
            private int state;
            private int zq_id;
            /**
             * The nested series list belongs to this category and is handed out by reference
             * through getSeries, so adding or removing entries through it changes this category.
             */
            private List<SeriesBean> series;

            public String getCover() {
                return cover;
            }

            public int getCreated_at() {
                return created_at;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<SeriesBean> getSeries() {
                return series;
            }

            public String getSeries_ct_ids() {
                return series_ct_ids;
            }

            public int getSort() {
                return sort;
            }

            public int getState() {
                return state;
            }

            public int getZq_id() {
                return zq_id;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSeries(List<SeriesBean> series) {
                this.series = series;
            }

            public void setSeries_ct_ids(String series_ct_ids) {
                this.series_ct_ids = series_ct_ids;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setState(int state) {
                this.state = state;
            }

            public void setZq_id(int zq_id) {
                this.zq_id = zq_id;
            }

            /**
             * One series entry inside a category; it mixes String and int fields, and each is kept
             * exactly as set with no parsing or checks.
             */
            public static class SeriesBean {

                private int changshang_ctid;
                private String ct;
                private String cover;
                private int ctime;
                private String ctlx;
                private int gx;
                private int hot;
                private int id;
                private int jy;
                /**
                 * search is a plain String with no normalising or trimming done here.
                 */
                private String search;
                private int uid;
                private int zqid;

                public int getChangshang_ctid() {
                    return changshang_ctid;
                }

                public String getCover() {
                    return cover;
                }

                public String getCt() {
                    return ct;
                }

                public int getCtime() {
                    return ctime;
                }

                public String getCtlx() {
                    return ctlx;
                }

                public int getGx() {
                    return gx;
                }

                public int getHot() {
                    return hot;
                }

                public int getId() {
                    return id;
                }

                public int getJy() {
                    return jy;
                }

                public String getSearch() {
                    return search;
                }

                public int getUid() {
                    return uid;
                }

                public int getZqid() {
                    return zqid;
                }

                public void setChangshang_ctid(int changshang_ctid) {
                    this.changshang_ctid = changshang_ctid;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public void setCt(String ct) {
                    this.ct = ct;
                }

                public void setCtime(int ctime) {
                    this.ctime = ctime;
                }

                public void setCtlx(String ctlx) {
                    this.ctlx = ctlx;
                }

                public void setGx(int gx) {
                    this.gx = gx;
                }

                public void setHot(int hot) {
                    this.hot = hot;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setJy(int jy) {
                    this.jy = jy;
                }

                public void setSearch(String search) {
                    this.search = search;
                }

                public void setUid(int uid) {
                    this.uid = uid;
                }

                public void setZqid(int zqid) {
                    this.zqid = zqid;
                }
            }
        }

        /**
         * One zq_list entry holding an id, a name and an image String; the image is stored as
         * given, with no loading or format checks.
         */
        public static class ZqListBean {

            private int id;
            private String image;
            private String name;

            public int getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
