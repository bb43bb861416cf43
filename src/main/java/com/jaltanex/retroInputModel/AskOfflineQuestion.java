package com.jaltanex.retroInputModel;

/**
 * A paid question to a doctor (ConsultationId 0), or reports attached to an existing one.
 * ReportId is a comma-separated list of report ids; Description goes with a new question.
 */
public class AskOfflineQuestion {
    int ConsultationId=0,UserId=0,DoctorId=0;
    String Question="",ReportId="",Description="";
    boolean ShareReport=false;

    public AskOfflineQuestion(int consultationId, int userId, int doctorId, String question, String reportId,
                              boolean shareReport) {
        ConsultationId = consultationId;
        UserId = userId;
        DoctorId = doctorId;
        Question = question;
        ReportId = reportId;
        ShareReport = shareReport;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
