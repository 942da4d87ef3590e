/*
 * Models an attachment upload reply: the top level repeats the rs, errcode and head wrapper of the
 * forum results, and body nests the list of uploaded attachments and an extern info object.
 */
package com.valtetor.dm78.bean;

import java.util.List;

/**
 * Reply of forum/sendattachmentex: rs 1 is success; body.attachment holds each upload's id and URL.
 */
public class UploadPic {
    private int rs;
    private String errcode;
    private HeadEntity head;
    /**
     * body and its attachment list stay null when the reply lacks them, so read them only after a
     * null check.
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

    public static class BodyEntity {
        /**
         * attachment keeps the order in which the reply lists the entries; nothing here ties an
         * entry back to the file that was sent.
         */
        private List<AttachmentEntity> attachment;
        private ExternInfoEntity externInfo;

        public List<AttachmentEntity> getAttachment() {
            return attachment;
        }

        public void setAttachment(List<AttachmentEntity> attachment) {
            this.attachment = attachment;
        }

        public ExternInfoEntity getExternInfo() {
            return externInfo;
        }

        public void setExternInfo(ExternInfoEntity externInfo) {
            this.externInfo = externInfo;
        }

        public static class AttachmentEntity {
            /**
             * id defaults to 0 when its key is missing, and urlName defaults to null.
             */
            private int id;
            private String urlName;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUrlName() {
                return urlName;
            }

            public void setUrlName(String urlName) {
                this.urlName = urlName;
            }
        }

        /**
         * ExternInfoEntity keeps one string, padding, which nothing in this class reads.
         */
        public static class ExternInfoEntity {
            private String padding;

            public String getPadding() {
                return padding;
            }

            public void setPadding(String padding) {
                this.padding = padding;
            }
        }
    }
}
