/*
 * Pairs an int classification id with its name; the id reads 0 and the name null until set.
 * toString quotes only the name, so id 3 with name "news" prints
 * ClassificationTypeListEntity{classificationType_id=3, classificationType_name='news'}.
 */
package com.valtetor.dm78.bean.settting;

/**
 * Entry of TopicEntity.classificationType_list and ImageTextModel.classificationType_list. Its
 * field names are the JSON keys themselves.
 */
public class ClassificationTypeListEntity {
    /**
     * The underscore names are kept in both fields and accessors, e.g. getClassificationType_id.
     */
    private int classificationType_id;
    private String classificationType_name;

    public int getClassificationType_id() {
        return classificationType_id;
    }

    public String getClassificationType_name() {
        return classificationType_name;
    }

    public void setClassificationType_id(int classificationType_id) {
        this.classificationType_id = classificationType_id;
    }

    public void setClassificationType_name(String classificationType_name) {
        this.classificationType_name = classificationType_name;
    }

    @Override
    public String toString() {
        return "ClassificationTypeListEntity{" +
                "classificationType_id=" + classificationType_id +
                ", classificationType_name='" + classificationType_name + '\'' +
                '}';
    }
}
