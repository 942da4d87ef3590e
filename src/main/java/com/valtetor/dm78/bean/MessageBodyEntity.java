/*
 * Holds a list of MessageUserEntity items together with a count, an int hasNext and an externInfo
 * object, all set and read through plain accessors.
 */
package com.valtetor.dm78.bean;

import java.util.List;

public class MessageBodyEntity {
    private int count;
    private ExternInfoEntity externInfo;
    /**
     * An int rather than a boolean; nothing here gives its values a meaning.
     */
    private int hasNext;
    private List<MessageUserEntity> list;

    public int getCount() {
        return count;
    }

    public ExternInfoEntity getExternInfo() {
        return externInfo;
    }

    public int getHasNext() {
        return hasNext;
    }

    public List<MessageUserEntity> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setExternInfo(ExternInfoEntity externInfo) {
        this.externInfo = externInfo;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public void setList(List<MessageUserEntity> list) {
        this.list = list;
    }

    /**
     * Prints the fields in an order that differs from the declaration order: externInfo, hasNext,
     * count, list.
     */
    @Override
    public String toString() {
        return "MessageBodyEntity{" +
                "externInfo=" + externInfo +
                ", hasNext=" + hasNext +
                ", count=" + count +
                ", list=" + list +
                '}';
    }
}
