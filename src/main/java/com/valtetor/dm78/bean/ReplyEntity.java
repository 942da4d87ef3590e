/*
 * Builds a reply request as nested objects: body, then json, then the reply fields, matching the
 * wrapped shape the request is sent in. A caller fills a JsonEntity, puts it in a BodyEntity and
 * puts that in a ReplyEntity. Any level left unset stays null.
 */
package com.valtetor.dm78.bean;

/**
 * The json of a forum/topicadmin "reply" request: {"body":{"json":{...}}}.
 */
public class ReplyEntity {
    private BodyEntity body;

    public BodyEntity getBody() {
        return body;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    public static class BodyEntity {
        private JsonEntity json;

        public JsonEntity getJson() {
            return json;
        }

        public void setJson(JsonEntity json) {
            this.json = json;
        }

        public static class JsonEntity {
            /**
             * Text, not a boolean; its accepted values are not set here.
             */
            private String isQuote;
            private int tid;
            private int fid;
            /**
             * tid, fid and replyId are ints, so an unset one holds 0 rather than null.
             */
            private int replyId;
            /**
             * Content is stored as given; no escaping or length check happens in this class.
             */
            private String content;
            private String location;
            /**
             * Latitude and longitude are kept as strings, so no number formatting or rounding
             * happens here.
             */
            private String latitude;
            private String longitude;

            public String getIsQuote() {
                return isQuote;
            }

            public void setIsQuote(String isQuote) {
                this.isQuote = isQuote;
            }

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

            public int getReplyId() {
                return replyId;
            }

            public void setReplyId(int replyId) {
                this.replyId = replyId;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }
        }
    }
}
