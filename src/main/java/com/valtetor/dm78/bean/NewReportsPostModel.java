/*
 * Models a post payload nested three levels deep: body, then json, then the post fields. A new
 * instance has a null body, and a new BodyEntity has a null json, so a caller must create and
 * attach both before filling in fields, or getBody().getJson() throws NullPointerException.
 * JsonEntity holds IDs, title and content, four int flags, location text and coordinates. Its
 * getters and setters sit side by side and perform no checks.
 */
package com.valtetor.dm78.bean;

public class NewReportsPostModel {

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
             * aid is a String while fid, typeId and sortId are ints, so aid starts as null instead
             * of 0 and can hold text that is not a number.
             */
            private String aid;
            private int fid;
            private int typeId;
            private int sortId;
            private String title;
            private String content;
            /**
             * JSON text of a {@link NewReportTypeoption}
             */
            private String typeOption;
            /**
             * isOnlyAuthor, isAnonymous, isShowPostion and isHidden are ints; they default to 0
             * and take any int through their setters.
             */
            private int isOnlyAuthor;
            private int isAnonymous;
            private int isShowPostion;
            private int isHidden;
            private String location;
            /**
             * latitude and longitude are Strings stored exactly as set, with no range check; for
             * example, a latitude of 200 is kept unchanged.
             */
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

            public int getSortId() {
                return sortId;
            }

            public void setSortId(int sortId) {
                this.sortId = sortId;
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

            public String getTypeOption() {
                return typeOption;
            }

            /**
             * The JSON text is stored as given; nothing here checks that it parses into a
             * NewReportTypeoption.
             */
            public void setTypeOption(String typeOption) {
                this.typeOption = typeOption;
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
