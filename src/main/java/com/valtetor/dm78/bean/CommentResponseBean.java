/*
 * Models a comment response: a String code, a message and a DataBean carrying an ad list and a
 * comment list. Each CommentBean holds a time, the message text, a UserBean and two untyped lists,
 * fj and parent. None of the classes has logic; values are stored and returned as set, lists by
 * reference. Every unset object field stays null and every unset int reads 0.
 */
package com.valtetor.dm78.bean;

import java.util.List;

public class CommentResponseBean {

    /**
     * code is a String, so status checks must compare with equals, not ==, and it is null if never
     * set.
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
     * Either list may be null, so callers must check before looping over ads or comments.
     */
    public static class DataBean {
        private List<AdBean> ad;
        private List<CommentBean> comment;

        public List<AdBean> getAd() {
            return ad;
        }

        public List<CommentBean> getComment() {
            return comment;
        }

        public void setAd(List<AdBean> ad) {
            this.ad = ad;
        }

        public void setComment(List<CommentBean> comment) {
            this.comment = comment;
        }

        /**
         * One ad entry: cover, link and link_type are all Strings kept as set, so no choice based
         * on link_type is made in this class.
         */
        public static class AdBean {

            private String cover;
            private String link;
            private String link_type;

            public String getCover() {
                return cover;
            }

            public String getLink() {
                return link;
            }

            public String getLink_type() {
                return link_type;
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
        }

        /**
         * One comment; its user and both lists start null and must be checked before use.
         */
        public static class CommentBean {

            /**
             * ctime is an int, so any time value must fit in 32 signed bits.
             */
            private int ctime;
            private String message;
            private UserBean user;
            /**
             * fj and parent are typed List<?>, so through these fields elements can be read only
             * as Object and nothing except null can be added; callers must cast to use the
             * contents.
             */
            private List<?> fj;
            private List<?> parent;

            public int getCtime() {
                return ctime;
            }

            public List<?> getFj() {
                return fj;
            }

            public String getMessage() {
                return message;
            }

            public List<?> getParent() {
                return parent;
            }

            public UserBean getUser() {
                return user;
            }

            public void setCtime(int ctime) {
                this.ctime = ctime;
            }

            public void setFj(List<?> fj) {
                this.fj = fj;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public void setParent(List<?> parent) {
                this.parent = parent;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            /**
             * Author details for one comment: six String fields and two ints, is_shop and uid,
             * each int reading 0 when never set.
             */
            public static class UserBean {

                private String dj;
                private String djname;
                /**
                 * email is held as given; no format check is done here.
                 */
                private String email;
                private String ugids;
                private String ugname;
                private String username;
                /**
                 * is_shop is an int rather than a boolean, so any check must compare it to a
                 * number.
                 */
                private int is_shop;
                private int uid;

                public String getDj() {
                    return dj;
                }

                public String getDjname() {
                    return djname;
                }

                public String getEmail() {
                    return email;
                }

                public int getIs_shop() {
                    return is_shop;
                }

                public String getUgids() {
                    return ugids;
                }

                public String getUgname() {
                    return ugname;
                }

                public int getUid() {
                    return uid;
                }

                public String getUsername() {
                    return username;
                }

                public void setDj(String dj) {
                    this.dj = dj;
                }

                public void setDjname(String djname) {
                    this.djname = djname;
                }

                public void setEmail(String email) {
                    this.email = email;
                }

                public void setIs_shop(int is_shop) {
                    this.is_shop = is_shop;
                }

                public void setUgids(String ugids) {
                    this.ugids = ugids;
                }

                public void setUgname(String ugname) {
                    this.ugname = ugname;
                }

                public void setUid(int uid) {
                    this.uid = uid;
                }

                public void setUsername(String username) {
                    this.username = username;
                }
            }
        }
    }
}
