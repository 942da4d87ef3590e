/*
 * Holds five free-text fields, all Strings including age, with plain getters and setters and no
 * toString override. NewReportsPostModel's JsonEntity stores this object as JSON text in its
 * typeOption field rather than as a nested object.
 */
package com.valtetor.dm78.bean;

public class NewReportTypeoption {
    private String detail_content;
    private String ganyan;
    private String gender;
    private String suozaidi;
    private String age;


    public String getDetail_content() {
        return detail_content;
    }

    public String getGanyan() {
        return ganyan;
    }

    public String getGender() {
        return gender;
    }

    public String getSuozaidi() {
        return suozaidi;
    }

    public String getAge() {
        return age;
    }

    public void setDetail_content(String detail_content) {
        this.detail_content = detail_content;
    }

    public void setGanyan(String ganyan) {
        this.ganyan = ganyan;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setSuozaidi(String suozaidi) {
        this.suozaidi = suozaidi;
    }

    public void setAge(String age) {
        this.age = age;
    }

}
