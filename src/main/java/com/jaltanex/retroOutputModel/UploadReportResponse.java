/*
 * Result of uploading a report: a success flag, plus the id and name the report was stored under.
 */
package com.jaltanex.retroOutputModel;

public class UploadReportResponse {

    boolean Success = false;
    int ReportId = 0;
    String ReportName = "";

    public boolean isSuccess() {
        return Success;
    }

    public int getReportId() {
        return ReportId;
    }

    public String getReportName() {
        return ReportName;
    }
}
