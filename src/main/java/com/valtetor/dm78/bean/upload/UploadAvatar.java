/*
 * A plain data holder with no logic. Each of its six private fields is read and written only
 * through its own getter and setter. Nothing is validated or derived, so unset references stay
 * null and rs stays 0.
 */
package com.valtetor.dm78.bean.upload;

import com.valtetor.dm78.bean.BodyEntity;
import com.valtetor.dm78.bean.HeadEntity;

/**
 * information: 头像上传后返回的信息
 */
public class UploadAvatar {

    private HeadEntity head;
    private BodyEntity body;
    private int rs;
    /**
     * The field names keep their underscores, so the accessors are getIcon_url, setIcon_url,
     * getPic_path and setPic_path rather than camel-case names.
     */
    private String icon_url;
    private String pic_path;
    private String errcode;

    public BodyEntity getBody() {
        return body;
    }

    public String getErrcode() {
        return errcode;
    }

    public HeadEntity getHead() {
        return head;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getPic_path() {
        return pic_path;
    }

    public int getRs() {
        return rs;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setHead(HeadEntity head) {
        this.head = head;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }


}
