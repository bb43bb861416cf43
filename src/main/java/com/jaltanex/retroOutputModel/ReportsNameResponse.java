/*
 * Pairs a report's id with its name. Unlike the other replies, it can also be built directly
 * through its constructor.
 */
package com.jaltanex.retroOutputModel;

public class ReportsNameResponse {

    int ReportId = 0;
    String ReportName = "";

    public ReportsNameResponse(int reportId, String reportName) {
        ReportId = reportId;
        ReportName = reportName;
    }

    public int getReportId() {
        return ReportId;
    }

    public String getReportName() {
        return ReportName;
    }
}
