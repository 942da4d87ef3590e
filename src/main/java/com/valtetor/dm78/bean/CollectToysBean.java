/*
 * A final holder for one collected item, keeping an int id, a title and an image source path; it
 * cannot be subclassed, and its final accessors only read and write the fields.
 */
package com.valtetor.dm78.bean;

/**
 * 收藏功能的收藏对象
 */
public final class CollectToysBean {
    private int id;           //id
    private String title;     //标题
    private String src;       //图片文件地址

    public final int getId() {
        return id;
    }

    public final String getSrc() {
        return src;
    }

    public final String getTitle() {
        return title;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setSrc(String src) {
        this.src = src;
    }

    public final void setTitle(String title) {
        this.title = title;
    }


}
