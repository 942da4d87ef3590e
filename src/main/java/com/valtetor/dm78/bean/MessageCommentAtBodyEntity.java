/*
 * Generic wrapper that pairs a list of M items with a nested ExternInfoEntity holding one padding
 * string. Whoever uses this type chooses M, and the list elements are never checked here.
 */
package com.valtetor.dm78.bean;

import java.util.List;

public class MessageCommentAtBodyEntity<M> {
    private List<M> data;
    private ExternInfoEntity externInfo;

    public List<M> getData() {
        return data;
    }

    public ExternInfoEntity getExternInfo() {
        return externInfo;
    }

    public void setData(List<M> data) {
        this.data = data;
    }

    public void setExternInfo(ExternInfoEntity externInfo) {
        this.externInfo = externInfo;
    }

    /**
     * Inside this class, the name ExternInfoEntity refers to this nested type, not to any type of
     * the same name elsewhere in the package.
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
