/*
 * Plain mutable holder with no logic beyond getters, setters and toString: a Heart carries an int
 * rs, an errcode string, a HeadEntity and a nested BodyEntity, which in turn groups four small
 * entities and an untyped list. Nothing is validated, copied or defaulted, so any unset object
 * field stays null and any unset int stays 0. toString calls the nested toString methods, so
 * printing a Heart prints the whole tree on one line.
 */
package com.valtetor.dm78.bean;

import java.util.List;

public class Heart {

    private int rs;
    private String errcode;
    /**
     * HeadEntity is unqualified, so it is the package's own top-level type, the same one
     * ImageTextModel in this package refers to.
     */
    private HeadEntity head;
    /**
     * Refers to the nested class below; a null body prints as body=null in toString, because Java
     * string concatenation turns null into "null".
     */
    private BodyEntity body;


    public int getRs() {
        return rs;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public HeadEntity getHead() {
        return head;
    }

    public void setHead(HeadEntity head) {
        this.head = head;
    }

    public BodyEntity getBody() {
        return body;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "Heart{" +
                "rs=" + rs +
                ", errcode='" + errcode + '\'' +
                ", head=" + head +
                ", body=" + body +
                '}';
    }

    /**
     * Groups the per-category entities; each field may be null on its own, and no getter creates a
     * default instance.
     */
    public static class BodyEntity {

        private ExternInfoEntity externInfo;
        private ReplyInfoEntity replyInfo;
        private AtMeInfoEntity atMeInfo;
        private FriendInfoEntity friendInfo;
        /**
         * Declared List<?>, so callers can read elements only as Object and cannot add anything
         * but null; this class does not fix the element type.
         */
        private List<?> pmInfos;

        public ExternInfoEntity getExternInfo() {
            return externInfo;
        }

        public void setExternInfo(ExternInfoEntity externInfo) {
            this.externInfo = externInfo;
        }

        public ReplyInfoEntity getReplyInfo() {
            return replyInfo;
        }

        public void setReplyInfo(ReplyInfoEntity replyInfo) {
            this.replyInfo = replyInfo;
        }

        public AtMeInfoEntity getAtMeInfo() {
            return atMeInfo;
        }

        public void setAtMeInfo(AtMeInfoEntity atMeInfo) {
            this.atMeInfo = atMeInfo;
        }

        public FriendInfoEntity getFriendInfo() {
            return friendInfo;
        }

        public void setFriendInfo(FriendInfoEntity friendInfo) {
            this.friendInfo = friendInfo;
        }

        public List<?> getPmInfos() {
            return pmInfos;
        }

        public void setPmInfos(List<?> pmInfos) {
            this.pmInfos = pmInfos;
        }

        @Override
        public String toString() {
            // atMeInfo is concatenated like the others, but AtMeInfoEntity declares no toString,
            // so it appears in Object's default form of class name and hash code.
            return "BodyEntity{" +
                    "externInfo=" + externInfo +
                    ", replyInfo=" + replyInfo +
                    ", atMeInfo=" + atMeInfo +
                    ", friendInfo=" + friendInfo +
                    ", pmInfos=" + pmInfos +
                    '}';
        }

        /**
         * All three values are kept as Strings; nothing here converts them to numbers, so any
         * parsing or range check has to happen in the caller.
         */
        public static class ExternInfoEntity {

            private String padding;
            private String heartPeriod;
            private String pmPeriod;

            public String getPadding() {
                return padding;
            }

            public void setPadding(String padding) {
                this.padding = padding;
            }

            public String getHeartPeriod() {
                return heartPeriod;
            }

            public void setHeartPeriod(String heartPeriod) {
                this.heartPeriod = heartPeriod;
            }

            public String getPmPeriod() {
                return pmPeriod;
            }

            public void setPmPeriod(String pmPeriod) {
                this.pmPeriod = pmPeriod;
            }

            @Override
            public String toString() {
                return "ExternInfoEntity{" +
                        "padding='" + padding + '\'' +
                        ", heartPeriod='" + heartPeriod + '\'' +
                        ", pmPeriod='" + pmPeriod + '\'' +
                        '}';
            }
        }

        /**
         * ReplyInfoEntity, AtMeInfoEntity and FriendInfoEntity have the same shape, an int count
         * that defaults to 0 and a time String, but they are separate types, so one cannot be
         * assigned to another.
         */
        public static class ReplyInfoEntity {

            private int count;
            /**
             * The time value is stored exactly as given; no format is imposed here.
             */
            private String time;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            @Override
            public String toString() {
                return "ReplyInfoEntity{" +
                        "count=" + count +
                        ", time='" + time + '\'' +
                        '}';
            }
        }

        /**
         * Same two fields as ReplyInfoEntity, but with no toString override.
         */
        public static class AtMeInfoEntity {

            private int count;
            private String time;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }

        public static class FriendInfoEntity {

            private int count;
            private String time;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            @Override
            public String toString() {
                return "FriendInfoEntity{" +
                        "count=" + count +
                        ", time='" + time + '\'' +
                        '}';
            }
        }
    }
}
