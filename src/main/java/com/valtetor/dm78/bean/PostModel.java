package com.valtetor.dm78.bean;

/**
 * The json of a forum/topicadmin "new" request: {"body":{"json":{...}}}.
 */
public class PostModel {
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
            private String aid;
            private int fid;
            private int typeId;
            private String title;
            private String content;
            private int isOnlyAuthor;
            private int isAnonymous;
            private int isShowPostion;
            private int isHidden;
            private String location;
            private String latitude;
            private String longitude;

            public String getAid() {
                return aid;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public int getTypeId() {
                return typeId;
            }

            public void setTypeId(int typeId) {
                this.typeId = typeId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getIsOnlyAuthor() {
                return isOnlyAuthor;
            }

            public void setIsOnlyAuthor(int isOnlyAuthor) {
                this.isOnlyAuthor = isOnlyAuthor;
            }

            public int getIsAnonymous() {
                return isAnonymous;
            }

            public void setIsAnonymous(int isAnonymous) {
                this.isAnonymous = isAnonymous;
            }

            public int getIsShowPostion() {
                return isShowPostion;
            }

            public void setIsShowPostion(int isShowPostion) {
                this.isShowPostion = isShowPostion;
            }

            public int getIsHidden() {
                return isHidden;
            }

            public void setIsHidden(int isHidden) {
                this.isHidden = isHidden;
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
