/*
 * Holds a message, a type string and an int id. The accessors spell the id ReportId while the
 * field is reportID, and the fields are package-visible rather than private.
 */
package com.valtetor.dm78.bean.jsmodel;

public class Report {
    String message;
    String type;
    int reportID;

    public String getMessage() {
        return message;
    }

    public int getReportId() {
        return reportID;
    }

    public String getType() {
        return type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReportId(int reportId) {
        this.reportID = reportId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
