/*
 * Carries the body of a friend-message response: an ExternInfoEntity holding a single padding
 * string, and a list of MessageFriendData records. MessageFriendModel reaches it through getBody
 * and setBody.
 */
package com.valtetor.dm78.bean;

import java.util.List;

public class MessageFriendBodyEntity {
    private ExternInfoEntity externInfo;
    private List<MessageFriendData> data;

    public ExternInfoEntity getExternInfo() {
        return externInfo;
    }

    public List<MessageFriendData> getData() {
        return data;
    }

    public void setExternInfo(ExternInfoEntity externInfo) {
        this.externInfo = externInfo;
    }

    public void setData(List<MessageFriendData> data) {
        this.data = data;
    }

    /**
     * The data part is printed by the list's own toString, which calls MessageFriendData.toString
     * on each element; a null list prints as null.
     */
    @Override
    public String toString() {
        return "MessageFriendBodyEntity{" +
                "externInfo=" + externInfo +
                ", data=" + data +
                '}';
    }

    public static class ExternInfoEntity {
        private String padding;

        public String getPadding() {
            return padding;
        }

        public void setPadding(String padding) {
            this.padding = padding;
        }

        @Override
        public String toString() {
            return "ExternInfoEntity{" +
                    "padding='" + padding + '\'' +
                    '}';
        }
    }
}
