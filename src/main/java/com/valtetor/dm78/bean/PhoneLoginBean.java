/*
 * Maps a login response made of a code, a message and a data block carrying an access token, an
 * access secret and a user ID. All accessors pass values straight through, and only DataBean
 * overrides toString.
 */
package com.valtetor.dm78.bean;

public class PhoneLoginBean {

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

    public static class DataBean {
        private String accessToken;
        private String accessSecret;
        /**
         * uid is an int and reads 0 until set.
         */
        private int uid;

        public String getAccessToken() {
            return accessToken;
        }

        public String getAccessSecret() {
            return accessSecret;
        }

        public int getUid() {
            return uid;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public void setAccessSecret(String accessSecret) {
            this.accessSecret = accessSecret;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        /**
         * The text contains accessToken and accessSecret in full, and prints uid inside quotes
         * even though it is an int, e.g. uid='42'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "accessToken='" + accessToken + '\'' +
                    ", accessSecret='" + accessSecret + '\'' +
                    ", uid='" + uid + '\'' +
                    '}';
        }
    }
}
