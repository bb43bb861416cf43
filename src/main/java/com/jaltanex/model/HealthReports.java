/*
 * Describes one report with an integer id, a name and a time kept as a string, all set by the
 * constructor and mutable through setters.
 */
package com.jaltanex.model;

public class HealthReports {
    private int ReportId=0;
    private String ReportName="";
    /**
     * Time is stored as plain text, so no format is parsed or checked here; callers get back
     * exactly the string they passed in.
     */
    private String Time="";

    public HealthReports(int reportId, String reportName, String time) {
        ReportId = reportId;
        ReportName = reportName;
        Time = time;
    }

    public int getReportId() {
        return ReportId;
    }

    public void setReportId(int reportId) {
        ReportId = reportId;
    }

    public String getReportName() {
        return ReportName;
    }

    public void setReportName(String reportName) {
        ReportName = reportName;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    @Override
    public String toString() {
        return "HealthReports{" +
                "ReportId=" + ReportId +
                ", ReportName='" + ReportName + '\'' +
                ", Time='" + Time + '\'' +
                '}';
    }
}
