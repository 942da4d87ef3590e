/*
 * Wraps a single int author value, which reads 0 until set.
 */
package com.valtetor.dm78.bean.jsmodel;

public class ViewAuthor {
    int author;

    public int getAuthor() {
        return author;
    }

    public void setAuthor(int author) {
        this.author = author;
    }
}
