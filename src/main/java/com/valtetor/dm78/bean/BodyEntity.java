/*
 * Holds two pieces of a body: a list of attachment entities and one extern-info entity, both typed
 * by classes nested in UploadPic.BodyEntity rather than declared here. Both fields start null,
 * setters store the given references and getters hand back those same objects.
 */
package com.valtetor.dm78.bean;

import java.util.List;

public class BodyEntity {
   private List<UploadPic.BodyEntity.AttachmentEntity> attachment;
   private UploadPic.BodyEntity.ExternInfoEntity externInfo;

    public List<UploadPic.BodyEntity.AttachmentEntity> getAttachment() {
        return attachment;
    }

    public UploadPic.BodyEntity.ExternInfoEntity getExternInfo() {
        return externInfo;
    }

    public void setAttachment(List<UploadPic.BodyEntity.AttachmentEntity> attachment) {
        this.attachment = attachment;
    }

    public void setExternInfo(UploadPic.BodyEntity.ExternInfoEntity externInfo) {
        this.externInfo = externInfo;
    }



}
