/*
 * Models a nested result: a code and a message string, plus a DataBean that groups one CtBean
 * record with a list of ItemsBean entries and a list of TagsBean entries. CtBean carries a FenBean
 * pair of ints and a list of LCtglCsgsqyBean entries. Three nested types (ItemsBean, TagsBean,
 * LCtglCsgsqyBean) repeat the same fourteen fields, and each has its own width/height class. Only
 * TagsBean and its CoverInfoBeanX override equals and hashCode, so every other type compares by
 * identity. All state is mutable through setters, and no method validates or copies what it
 * stores.
 */
package com.valtetor.dm78.bean;

import java.util.List;

public class AssembleDetailEntity {

    /**
     * code and message stay null until set, and nothing in these classes interprets their
     * contents.
     */
    private String code;
    private String message;
    /**
     * Null until setData runs, so a chain such as getData().getCt() needs a null check first.
     */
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

    /**
     * The three parts are independent references, and neither list is copied on the way in or out.
     */
    public static class DataBean {
        private CtBean ct;
        /**
         * Either list may be null or empty, and nothing here tells the two apart, so consumers
         * must handle both.
         */
        private List<ItemsBean> items;
        private List<TagsBean> tags;

        public CtBean getCt() {
            return ct;
        }

        public void setCt(CtBean ct) {
            this.ct = ct;
        }

        /**
         * Returns the stored list itself, so adding or removing through it changes this DataBean.
         */
        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        /**
         * Has the same fourteen fields as TagsBean and LCtglCsgsqyBean but no equals or hashCode
         * override. Two ItemsBean objects with identical values are therefore unequal, and they
         * usually land in different hash buckets.
         */
        public static class ItemsBean {

            /**
             * int fields default to 0 when never set, so a 0 here cannot be told apart from an
             * explicit zero.
             */
            private int id;
            private String ct;
            private String search;
            private String ctlx;
            private int changshang_ctid;
            private int hot;
            private int jy;
            private int gx;
            private String cover;
            /**
             * CoverInfoBeanXX is a separate class from CoverInfoBeanX and CoverInfoBean, even
             * though all three hold the same two ints. Their instances are neither interchangeable
             * nor equal to each other.
             */
            private CoverInfoBeanXX cover_info;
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

            public CoverInfoBeanXX getCover_info() {
                return cover_info;
            }

            /**
             * Stores the given reference, so later changes to that cover object are visible
             * through this item.
             */
            public void setCover_info(CoverInfoBeanXX cover_info) {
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
             * Holds only two ints and keeps Object's equals, so two covers of the same size are
             * still unequal.
             */
            public static class CoverInfoBeanXX {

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

        /**
         * Unlike ItemsBean, defines value-based equals and hashCode over all fourteen fields.
         * Instances can therefore be matched by content in sets, in map keys, or with
         * List.contains and indexOf.
         */
        public static class TagsBean {

            private int id;
            private String ct;
            private String search;
            private String ctlx;
            private int changshang_ctid;
            private int hot;
            private int jy;
            private int gx;
            private String cover;
            /**
             * May be null, and both equals and hashCode accept that.
             */
            private CoverInfoBeanX cover_info;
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

            public CoverInfoBeanX getCover_info() {
                return cover_info;
            }

            public void setCover_info(CoverInfoBeanX cover_info) {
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
             * Requires the exact same runtime class (getClass rather than instanceof), so a
             * subclass instance never equals a TagsBean. The eight ints are compared first as
             * cheap early exits, then the nullable reference fields.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                TagsBean tagsBean = (TagsBean) o;

                if (id != tagsBean.id) return false;
                if (uid != tagsBean.uid) return false;
                if (ctime != tagsBean.ctime) return false;
                if (changshang_ctid != tagsBean.changshang_ctid) return false;
                if (hot != tagsBean.hot) return false;
                if (jy != tagsBean.jy) return false;
                if (gx != tagsBean.gx) return false;
                if (zqid != tagsBean.zqid) return false;
                // Each reference field follows the same rule: if this side is non-null, its equals
                // decides; otherwise the other side must be null too, so two nulls match.
                if (ct != null ? !ct.equals(tagsBean.ct) : tagsBean.ct != null)
                    return false;
                if (search != null ? !search.equals(tagsBean.search) : tagsBean.search != null)
                    return false;
                if (ctlx != null ? !ctlx.equals(tagsBean.ctlx) : tagsBean.ctlx != null)
                    return false;
                if (cover != null ? !cover.equals(tagsBean.cover) : tagsBean.cover != null)
                    return false;
                // Compares by value through CoverInfoBeanX.equals, so two tags with distinct cover
                // objects that are both 100 by 50 still match.
                if (cover_info != null ? !cover_info.equals(tagsBean.cover_info) : tagsBean.cover_info != null)
                    return false;
                // The result for the last field is returned directly, so it decides the outcome
                // once every earlier check has passed.
                return factory != null ? factory.equals(tagsBean.factory) : tagsBean.factory == null;

            }

            /**
             * Mixes the same fourteen fields that equals compares, so equal tags hash alike. The
             * field order differs from equals, but the contract depends only on the set of fields.
             */
            @Override
            public int hashCode() {
                // Seeded with id and folded with the multiplier 31, and int overflow simply wraps.
                // Example: id=1 and uid=2 give 31*1+2=33 before ctime is added.
                int result = id;
                result = 31 * result + uid;
                result = 31 * result + ctime;
                // Null strings contribute 0, matching the null handling in equals.
                result = 31 * result + (ct != null ? ct.hashCode() : 0);
                result = 31 * result + (search != null ? search.hashCode() : 0);
                result = 31 * result + (ctlx != null ? ctlx.hashCode() : 0);
                result = 31 * result + changshang_ctid;
                result = 31 * result + hot;
                result = 31 * result + jy;
                result = 31 * result + gx;
                result = 31 * result + (cover != null ? cover.hashCode() : 0);
                // Delegates to CoverInfoBeanX.hashCode, so covers that are equal by value also
                // hash alike.
                result = 31 * result + (cover_info != null ? cover_info.hashCode() : 0);
                result = 31 * result + zqid;
                result = 31 * result + (factory != null ? factory.hashCode() : 0);
                return result;
            }

            /**
             * A width/height pair with value equality, which TagsBean relies on to compare and
             * hash cover_info by content.
             */
            public static class CoverInfoBeanX {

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

                /**
                 * Uses the same exact-class check as TagsBean, and two instances are equal only
                 * when both width and height match.
                 */
                @Override
                public boolean equals(Object o) {
                    if (this == o) return true;
                    if (o == null || getClass() != o.getClass()) return false;

                    CoverInfoBeanX that = (CoverInfoBeanX) o;

                    if (width != that.width) return false;
                    return height == that.height;

                }

                /**
                 * Example: width=100 and height=50 give 31*100+50=3150, while width=50 and
                 * height=100 give 1650, so swapped dimensions hash differently here.
                 */
                @Override
                public int hashCode() {
                    int result = width;
                    result = 31 * result + height;
                    return result;
                }
            }
        }

        /**
         * A single record inside DataBean that holds a FenBean and a list of LCtglCsgsqyBean
         * entries. Like ItemsBean, it keeps identity equality.
         */
        public static class CtBean {

            private int id;
            private String ct;
            private String des;
            private String s_zhoubianxlfl;
            /**
             * Null until set, so reading getFen().getAverage() needs a null check.
             */
            private FenBean fen;
            private String cover;
            /**
             * Set on its own: nothing ties total to the size of l_ctgl_csgsqy.
             */
            private int total;
            private String l_jiancheng;
            /**
             * Stored and returned by reference without copying.
             */
            private List<LCtglCsgsqyBean> l_ctgl_csgsqy;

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

            public String getDes() {
                return des;
            }

            public void setDes(String des) {
                this.des = des;
            }

            public String getS_zhoubianxlfl() {
                return s_zhoubianxlfl;
            }

            public void setS_zhoubianxlfl(String s_zhoubianxlfl) {
                this.s_zhoubianxlfl = s_zhoubianxlfl;
            }

            public FenBean getFen() {
                return fen;
            }

            public void setFen(FenBean fen) {
                this.fen = fen;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public String getL_jiancheng() {
                return l_jiancheng;
            }

            public void setL_jiancheng(String l_jiancheng) {
                this.l_jiancheng = l_jiancheng;
            }

            public List<LCtglCsgsqyBean> getL_ctgl_csgsqy() {
                return l_ctgl_csgsqy;
            }

            public void setL_ctgl_csgsqy(List<LCtglCsgsqyBean> l_ctgl_csgsqy) {
                this.l_ctgl_csgsqy = l_ctgl_csgsqy;
            }

            /**
             * Two int fields, so neither can carry a fractional part.
             */
            public static class FenBean {

                private int average;
                private int sum_user;

                public int getAverage() {
                    return average;
                }

                public void setAverage(int average) {
                    this.average = average;
                }

                public int getSum_user() {
                    return sum_user;
                }

                public void setSum_user(int sum_user) {
                    this.sum_user = sum_user;
                }
            }

            /**
             * Has the same field set as ItemsBean and TagsBean, but in a different declaration
             * order and with its own CoverInfoBean type. It has no equals override, so comparison
             * is by identity.
             */
            public static class LCtglCsgsqyBean {

                private int id;
                private String cover;
                private CoverInfoBean cover_info;
                private String ct;
                private int changshang_ctid;
                private String factory;
                private int ctime;
                private String search;
                private String ctlx;
                private int hot;
                private int jy;
                private int gx;
                private int uid;
                private int zqid;


                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getCover() {
                    return cover;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public int getChangshang_ctid() {
                    return changshang_ctid;
                }

                public void setChangshang_ctid(int changshang_ctid) {
                    this.changshang_ctid = changshang_ctid;
                }

                public String getFactory() {
                    return factory;
                }

                public void setFactory(String factory) {
                    this.factory = factory;
                }

                public int getCtime() {
                    return ctime;
                }

                public void setCtime(int ctime) {
                    this.ctime = ctime;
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

                public int getUid() {
                    return uid;
                }

                public void setUid(int uid) {
                    this.uid = uid;
                }

                public int getZqid() {
                    return zqid;
                }

                public void setZqid(int zqid) {
                    this.zqid = zqid;
                }

                public CoverInfoBean getCover_info() {
                    return cover_info;
                }

                public void setCover_info(CoverInfoBean cover_info) {
                    this.cover_info = cover_info;
                }

                public String getCt() {
                    return ct;
                }

                public void setCt(String ct) {
                    this.ct = ct;
                }

                /**
                 * A third, separate two-int class, not interchangeable with CoverInfoBeanX or
                 * CoverInfoBeanXX and compared by identity.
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
    }

}
