/*
 * Carries the store's user-info reply as a code and message wrapper around a nested DataBean of
 * account fields. It holds no logic, only the getters and setters that the reply's fields fill and
 * callers read.
 */
package com.valtetor.dm78.bean;

/**
 * Reply of v3/open-platform/user-info, handed whole to the store page.
 */
public class StoreUserInfoResponse {
    /**
     * code and message are strings, not numbers, so any check on the result compares text; both
     * stay null when the reply lacks them.
     */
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

    /**
     * Field names keep the reply's snake_case keys, such as open_id and app_id, so under a mapper
     * that matches by name, renaming one would stop that key from reaching it.
     */
    public static class DataBean {
        /**
         * uid, score, gold and dev are ints that default to 0 when the key is absent, so a 0
         * cannot be told apart from a missing value.
         */
        private int uid;
        private String open_id;
        private String app_id;
        /**
         * username, nickname, avatar and mobile stay null when the reply omits them, so readers
         * must allow for null.
         */
        private String username;
        private String nickname;
        private String avatar;
        private String mobile;
        private int score;
        private int gold;
        private int dev;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getOpen_id() {
            return open_id;
        }

        public void setOpen_id(String open_id) {
            this.open_id = open_id;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public int getDev() {
            return dev;
        }

        public void setDev(int dev) {
            this.dev = dev;
        }
    }
}
