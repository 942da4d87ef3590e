package com.valtetor.dm78.bean;

/**
 * Reply of v3/like/add: code "200", or "401" when not logged in; dataBean (and data) hold the
 * topic's like count and whether the user likes it.
 */
public class LikeResponseBean {
    private String code;
    private String message;
    private ImageTextLikeResponseBean data;
    private ImageTextLikeResponseBean dataBean;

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

    public ImageTextLikeResponseBean getData() {
        return data;
    }

    public void setData(ImageTextLikeResponseBean data) {
        this.data = data;
    }

    public ImageTextLikeResponseBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(ImageTextLikeResponseBean dataBean) {
        this.dataBean = dataBean;
    }
}
