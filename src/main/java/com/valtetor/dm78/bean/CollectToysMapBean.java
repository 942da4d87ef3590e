/*
 * Wraps one HashMap of collected items keyed by String; the map is null until setMap, and the
 * getter returns the live map, so callers' edits change this bean.
 */
package com.valtetor.dm78.bean;

import java.util.HashMap;

/**
 * 收藏功能的收藏对象Map
 */
public final class CollectToysMapBean {
    private HashMap<String,CollectToysBean> map; //当前界面所有的数据内容的hashmap，key代表唯一的id

    public final HashMap<String, CollectToysBean> getMap() {
        return map;
    }

    public final void setMap(HashMap<String, CollectToysBean> map) {
        this.map = map;
    }
}
