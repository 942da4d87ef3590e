/*
 * Holds a parsed panel request: an action name, a title, a type and a nested ExtParamsEntity
 * carrying one beforeAction String. The classes carry no logic, and type is only stored, with no
 * check on its value here. toString includes the nested object's own toString, or null when
 * extParams is unset.
 */
package com.valtetor.dm78.bean;

public class ExtraPanelEntity {
    private String action;
    private String title;
    private ExtParamsEntity extParams;
    private String type; //此处为action为openExtrasPanel的解析返回内容，如果type为session-reply则表示网页一会返回sessionId 给该sessionId调用replyToUser与sendMsg功能才可行。

    public String getAction() {
        return action;
    }

    public ExtParamsEntity getExtParams() {
        return extParams;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setExtParams(ExtParamsEntity extParams) {
        this.extParams = extParams;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ExtraPanelEntity{" + "action='" + action + '\'' + ", title='" + title + '\'' + ", extParams=" + extParams + ", type='" + type + '\'' + '}';
    }
    /**
     * Nested holder with one String; it is null until setBeforeAction is called, and its toString
     * output is embedded in the outer one.
     */
    public static class ExtParamsEntity{//解析的跳转后方法集合
        private String beforeAction;
        public String getBeforeAction() {
            return beforeAction;
        }
        public void setBeforeAction(String beforeAction) {
            this.beforeAction = beforeAction;
        }

        @Override
        public String toString() {
            return "ExtParamsEntity{" + "beforeAction='" + beforeAction + '\'' + '}';
        }
    }
}
