/*
 * Pairs a list of image strings with an int index; nothing checks the index against the list size,
 * or the list for null.
 */
package com.valtetor.dm78.bean;

import java.util.ArrayList;

public class ImageModel {
    private ArrayList<String> imgs;

    private int index;

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public int getIndex() {
        return index;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
