package com.valtetor.dm78.bean.settting;

import com.valtetor.dm78.bean.HeadEntity;

/**
 * {
 * rs: 'integer',
 * errcode: '',
 * head: Object
 * body: {
 * externInfo: Object,
 * serverTime: 'string',
 * misc: Object,
 * plugin: Object,
 * forum: Object,
 * portal: Object,
 * user: Object,
 * message: Object,
 * moduleList: [],
 * postInfo: [
 * fid: 'integer'',
 * post: Object,
 * topic:Object
 * ]
 * }
 * }
 */

@SuppressWarnings("unused")
public class SettingModel {
    /**
     * Top-level settings response. rs is an int and errcode a string; head and body stay null when
     * absent.
     */
    private int rs;
    private String errcode;
    private HeadEntity head;
    private BodyEntity body;

    public int getRs() {
        return rs;
    }

    public String getErrcode() {
        return errcode;
    }

    public HeadEntity getHead() {
        return head;
    }

    public BodyEntity getBody() {
        return body;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setHead(HeadEntity head) {
        this.head = head;
    }

    public void setBody(BodyEntity body) {
        this.body = body;
    }

    @Override
    public String toString() {
        // The label printed is SettingEntity, not the class name.
        return "SettingEntity{" +
                "rs=" + rs +
                ", errcode='" + errcode + '\'' +
                ", head=" + head +
                ", body=" + body +
                '}';
    }
}
