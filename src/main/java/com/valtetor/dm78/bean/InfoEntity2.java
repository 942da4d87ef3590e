/*
 * Holds a response made of a code, a message, two int counters and a DataBean, where DataBean
 * carries four lists of item beans, and makes the whole tree Parcelable. Writing runs top-down:
 * InfoEntity2.writeToParcel writes its own fields and hands data to writeParcelable,
 * DataBean.writeToParcel writes each list with writeList, and writeList calls each item's
 * writeToParcel. Reading mirrors this through each CREATOR and protected Parcel constructor, so
 * every reader must consume its fields in exactly the order its writer emits them. The four item
 * classes also define equals and hashCode over the same fields, so items can be compared and
 * stored in hash-based collections.
 */
package com.valtetor.dm78.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valtetor.dm78.utils.JudgeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Apart from accessors it has no logic; every field stays null or 0 until a setter or the Parcel
 * constructor fills it.
 */
public class InfoEntity2 implements Parcelable {

    /**
     * Unparceling looks up this public static field named CREATOR to rebuild an instance; without
     * it, reading an InfoEntity2 from a Parcel fails.
     */
    public static final Creator<InfoEntity2> CREATOR = new Creator<InfoEntity2>() {
        @Override
        public InfoEntity2 createFromParcel(Parcel in) {
            return new InfoEntity2(in);
        }

        @Override
        public InfoEntity2[] newArray(int size) {
            // Only allocates the array, so every entry starts as null.
            return new InfoEntity2[size];
        }
    };

    private String code;
    private String message;
    private DataBean data;
    /**
     * currentcount and perpage are plain ints; this class sets no range on them and does not
     * relate one to the other.
     */
    private int currentcount;
    private int perpage;

    /**
     * Leaves code, message and data null and both counters 0.
     */
    public InfoEntity2() {
    }

    /**
     * Reads code, message, data, currentcount and perpage in that order, which is the order
     * writeToParcel writes them; if only one side were reordered, every later read would take
     * another field's bytes.
     */
    protected InfoEntity2(Parcel in) {
        code = in.readString();
        message = in.readString();
        // DataBean's class loader is needed to resolve the class name that writeParcelable stored,
        // because DataBean is a nested class of the app.
        data = in.readParcelable(DataBean.class.getClassLoader());
        currentcount = in.readInt();
        perpage = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 declares that the parceled content carries no file descriptors.
        return 0;
    }

    public String getCode() {
        return code;
    }

    public int getCurrentcount() {
        return currentcount;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getPerpage() {
        return perpage;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrentcount(int currentcount) {
        this.currentcount = currentcount;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPerpage(int perpage) {
        this.perpage = perpage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(message);
        // writeParcelable stores the class name of data and then calls DataBean.writeToParcel,
        // passing the same flags down.
        dest.writeParcelable(data, flags);
        dest.writeInt(currentcount);
        dest.writeInt(perpage);
    }

    /**
     * Groups four lists, which are always written and read as whole lists in the order banner,
     * nav, series_cate, allpost.
     */
    public static class DataBean implements Parcelable {

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        private List<BannerBean> banner;
        private List<NavBean> nav;
        private List<SeriesCateBean> series_cate;
        private List<AllpostBean> allpost;

        public DataBean() {
        }

        /**
         * Each field gets a fresh ArrayList before readList fills it, because readList appends
         * into the list it is given; as a result none of the four lists is null after unparceling,
         * even if null was written.
         */
        protected DataBean(Parcel in) {
            banner = new ArrayList<BannerBean>();
            // The loader lets readList resolve BannerBean from the class name stored with each
            // element; the other three lists follow the same pattern with their own class.
            in.readList(banner, BannerBean.class.getClassLoader());

            nav = new ArrayList<NavBean>();
            in.readList(nav, NavBean.class.getClassLoader());

            series_cate = new ArrayList<SeriesCateBean>();
            in.readList(series_cate, SeriesCateBean.class.getClassLoader());

            allpost = new ArrayList<AllpostBean>();
            in.readList(allpost, AllpostBean.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes the caller makes to it
         * show up in this bean.
         */
        public List<AllpostBean> getAllpost() {
            return allpost;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<NavBean> getNav() {
            return nav;
        }

        public List<SeriesCateBean> getSeries_cate() {
            return series_cate;
        }

        /**
         * Keeps the caller's list reference as given; later changes to that list also change this
         * bean.
         */
        public void setAllpost(List<AllpostBean> allpost) {
            this.allpost = allpost;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public void setNav(List<NavBean> nav) {
            this.nav = nav;
        }

        public void setSeries_cate(List<SeriesCateBean> series_cate) {
            this.series_cate = series_cate;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeList stores the list size and then each element with its type and class name,
            // so the reader can rebuild every item through that class's CREATOR; this line order
            // must match the constructor's readList order.
            dest.writeList(this.banner);
            dest.writeList(this.nav);
            dest.writeList(this.series_cate);
            dest.writeList(this.allpost);
        }

        /**
         * Entry of four strings; equals and hashCode both use all four, so two banners holding the
         * same strings count as equal.
         */
        public static class BannerBean implements Parcelable {

            public static final Creator<BannerBean> CREATOR = new Creator<BannerBean>() {
                @Override
                public BannerBean createFromParcel(Parcel in) {
                    return new BannerBean(in);
                }

                @Override
                public BannerBean[] newArray(int size) {
                    return new BannerBean[size];
                }
            };

            private String cover;
            private String link;
            private String link_type;
            private String title;

            public BannerBean() {
            }

            /**
             * Reads cover, link, link_type and title, in the same order writeToParcel writes them.
             */
            protected BannerBean(Parcel in) {
                cover = in.readString();
                link = in.readString();
                link_type = in.readString();
                title = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Requires the exact same class (getClass, not instanceof), then compares cover, link,
             * title and link_type with JudgeUtils.judgeEquals and stops at the first mismatch; the
             * order differs from hashCode's but the fields are the same.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (o == null || getClass() != o.getClass()) {
                    return false;
                }
                BannerBean that = (BannerBean) o;
                if (!JudgeUtils.judgeEquals(cover, that.cover)) {
                    return false;
                }
                if (!JudgeUtils.judgeEquals(link, that.link)) {
                    return false;
                }
                if (!JudgeUtils.judgeEquals(title, that.title)) {
                    return false;
                }
                return JudgeUtils.judgeEquals(link_type, that.link_type);
            }

            public String getCover() {
                return cover;
            }

            public String getLink() {
                return link;
            }

            public String getLink_type() {
                return link_type;
            }

            public String getTitle() {
                return title;
            }

            @Override
            public int hashCode() {
                // A null field contributes 0 and each step multiplies by 31; for example, with
                // only title set to "a" the result is 97, since cover, link and link_type each add
                // 0 and "a".hashCode() is 97.
                int result = cover != null ? cover.hashCode() : 0;
                result = 31 * result + (link != null ? link.hashCode() : 0);
                result = 31 * result + (link_type != null ? link_type.hashCode() : 0);
                result = 31 * result + (title != null ? title.hashCode() : 0);
                return result;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public void setLink_type(String link_type) {
                this.link_type = link_type;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Must stay in step with the Parcel constructor: cover, link, link_type, title.
                dest.writeString(cover);
                dest.writeString(link);
                dest.writeString(link_type);
                dest.writeString(title);
            }
        }

        /**
         * Entry of id, name and image; equals and hashCode use only id and name, so two entries
         * that differ only in image compare equal.
         */
        public static class NavBean implements Parcelable {

            public static final Creator<NavBean> CREATOR = new Creator<NavBean>() {
                @Override
                public NavBean createFromParcel(Parcel in) {
                    return new NavBean(in);
                }

                @Override
                public NavBean[] newArray(int size) {
                    return new NavBean[size];
                }
            };

            private int id;
            private String name;
            private String image;

            public NavBean() {
            }

            /**
             * Reads id, name and image, which is the order writeToParcel writes them.
             */
            protected NavBean(Parcel in) {
                id = in.readInt();
                name = in.readString();
                image = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Requires the exact same class, then compares id and afterwards name; image is not
             * compared, which matches hashCode.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (o == null || getClass() != o.getClass()) {
                    return false;
                }
                NavBean navBean = (NavBean) o;
                if (id != navBean.id) {
                    return false;
                }
                if (name == null) {
                    return false;
                }
                return name.equals(navBean.name);
            }

            public int getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            @Override
            public int hashCode() {
                // Combines id and name only; for example, id 2 with name null gives 31*2+0 = 62.
                int result = id;
                result = 31 * result + (name != null ? name.hashCode() : 0);
                return result;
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

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(name);
                dest.writeString(image);
            }
        }

        /**
         * Entry of two ints and two strings; all four fields are parceled and all four take part
         * in equals and hashCode.
         */
        public static class SeriesCateBean implements Parcelable {

            public static final Creator<SeriesCateBean> CREATOR = new Creator<SeriesCateBean>() {
                @Override
                public SeriesCateBean createFromParcel(Parcel in) {
                    return new SeriesCateBean(in);
                }

                @Override
                public SeriesCateBean[] newArray(int size) {
                    return new SeriesCateBean[size];
                }
            };

            private int id;
            private String name;
            private String cover;
            private int zq_id;

            public SeriesCateBean() {
            }

            /**
             * Reads id, name, cover and zq_id in writeToParcel's order; ints and strings
             * alternate, so a mismatch would read string data as ints or ints as strings.
             */
            protected SeriesCateBean(Parcel in) {
                id = in.readInt();
                name = in.readString();
                cover = in.readString();
                zq_id = in.readInt();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The int fields id and zq_id are compared before the two strings are checked through
             * JudgeUtils.judgeEquals.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (o == null || getClass() != o.getClass()) {
                    return false;
                }
                SeriesCateBean that = (SeriesCateBean) o;
                if (id != that.id) {
                    return false;
                }
                if (zq_id != that.zq_id) {
                    return false;
                }
                if (!JudgeUtils.judgeEquals(name, that.name)) {
                    return false;
                }
                return JudgeUtils.judgeEquals(cover, that.cover);
            }

            public String getCover() {
                return cover;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getZq_id() {
                return zq_id;
            }

            @Override
            public int hashCode() {
                // Example: id 1, name and cover null, zq_id 5 gives 1, then 31, then 961, then
                // 31*961+5 = 29796.
                int result = id;
                result = 31 * result + (name != null ? name.hashCode() : 0);
                result = 31 * result + (cover != null ? cover.hashCode() : 0);
                result = 31 * result + zq_id;
                return result;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setZq_id(int zq_id) {
                this.zq_id = zq_id;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(name);
                dest.writeString(cover);
                dest.writeInt(zq_id);
            }
        }

        /**
         * Largest item, with four ints followed by ten strings; every field is parceled, and all
         * fourteen take part in equals and hashCode.
         */
        public static class AllpostBean implements Parcelable {

            public static final Creator<AllpostBean> CREATOR = new Creator<AllpostBean>() {
                @Override
                public AllpostBean createFromParcel(Parcel in) {
                    return new AllpostBean(in);
                }

                @Override
                public AllpostBean[] newArray(int size) {
                    return new AllpostBean[size];
                }
            };

            private int tag;
            private int id;
            private int uid;
            private int tid;
            private String username;
            private String avatar;
            private String title;
            private String dateline;
            private String replies;
            private String image;
            private String posturl;
            private String link;
            private String link_type;
            /**
             * Stored as a String here, while SeriesCateBean stores its zq_id as an int.
             */
            private String zq_id;

            public AllpostBean() {
            }

            /**
             * Reads the four ints and then the ten strings in declaration order, exactly as
             * writeToParcel writes them.
             */
            protected AllpostBean(Parcel in) {
                tag = in.readInt();
                id = in.readInt();
                uid = in.readInt();
                tid = in.readInt();
                username = in.readString();
                avatar = in.readString();
                title = in.readString();
                dateline = in.readString();
                replies = in.readString();
                image = in.readString();
                posturl = in.readString();
                link = in.readString();
                link_type = in.readString();
                zq_id = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Checks the int fields first, then each string through JudgeUtils.judgeEquals in
             * declaration order; the first difference ends the check with false.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (o == null || getClass() != o.getClass()) {
                    return false;
                }
                AllpostBean that = (AllpostBean) o;
                if (tag != that.tag) {
                    return false;
                }
                if (id != that.id) {
                    return false;
                }
                if (uid != that.uid) {
                    return false;
                }
                if (tid != that.tid) {
                    return false;
                }
                if (!JudgeUtils.judgeEquals(username, that.username)) {
                    return false;
                }
                if (!JudgeUtils.judgeEquals(avatar, that.avatar)) {
                    return false;
                }
                if (!JudgeUtils.judgeEquals(title, that.title)) {
                    return false;
                }
                if (!JudgeUtils.judgeEquals(dateline, that.dateline)) {
                    return false;
                }
                if (!JudgeUtils.judgeEquals(replies, that.replies)) {
                    return false;
                }
                if (!JudgeUtils.judgeEquals(image, that.image)) {
                    return false;
                }
                if (!JudgeUtils.judgeEquals(posturl, that.posturl)) {
                    return false;
                }
                if (!JudgeUtils.judgeEquals(link, that.link)) {
                    return false;
                }
                if (!JudgeUtils.judgeEquals(link_type, that.link_type)) {
                    return false;
                }
                return JudgeUtils.judgeEquals(zq_id, that.zq_id);
            }

            public String getAvatar() {
                return avatar;
            }

            public String getDateline() {
                return dateline;
            }

            public int getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getLink() {
                return link;
            }

            public String getLink_type() {
                return link_type;
            }

            public String getPosturl() {
                return posturl;
            }

            public String getReplies() {
                return replies;
            }

            public int getTag() {
                return tag;
            }

            public int getTid() {
                return tid;
            }

            public String getTitle() {
                return title;
            }

            public int getUid() {
                return uid;
            }

            public String getUsername() {
                return username;
            }

            public String getZq_id() {
                return zq_id;
            }

            @Override
            public int hashCode() {
                // Folds all fourteen fields with the 31 multiplier, counting null strings as 0;
                // int overflow wraps around, as Java defines.
                int result = tag;
                result = 31 * result + id;
                result = 31 * result + uid;
                result = 31 * result + tid;
                result = 31 * result + (username != null ? username.hashCode() : 0);
                result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
                result = 31 * result + (title != null ? title.hashCode() : 0);
                result = 31 * result + (dateline != null ? dateline.hashCode() : 0);
                result = 31 * result + (replies != null ? replies.hashCode() : 0);
                result = 31 * result + (image != null ? image.hashCode() : 0);
                result = 31 * result + (posturl != null ? posturl.hashCode() : 0);
                result = 31 * result + (link != null ? link.hashCode() : 0);
                result = 31 * result + (link_type != null ? link_type.hashCode() : 0);
                result = 31 * result + (zq_id != null ? zq_id.hashCode() : 0);
                return result;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setDateline(String dateline) {
                this.dateline = dateline;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public void setLink_type(String link_type) {
                this.link_type = link_type;
            }

            public void setPosturl(String posturl) {
                this.posturl = posturl;
            }

            public void setReplies(String replies) {
                this.replies = replies;
            }

            public void setTag(int tag) {
                this.tag = tag;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setZq_id(String zq_id) {
                this.zq_id = zq_id;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // A new field has to be added both here and in the Parcel constructor, at the same
                // position in each.
                dest.writeInt(tag);
                dest.writeInt(id);
                dest.writeInt(uid);
                dest.writeInt(tid);
                dest.writeString(username);
                dest.writeString(avatar);
                dest.writeString(title);
                dest.writeString(dateline);
                dest.writeString(replies);
                dest.writeString(image);
                dest.writeString(posturl);
                dest.writeString(link);
                dest.writeString(link_type);
                dest.writeString(zq_id);
            }
        }
    }
}
