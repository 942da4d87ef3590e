/*
 * Holds the avatar upload reply: code and message strings plus a nested DataBean that carries one
 * url string. data stays null until set, so reaching the url needs a null check on getData first.
 */
package com.valtetor.dm78.bean.upload;

/**
 * Reply of v3/user/upload-head-image: code "200" is success; data.url is the new avatar.
 */
public class UploadAvatarNewResponse {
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
     * Static nested, so Gson or callers can create it without an outer response instance.
     */
    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
