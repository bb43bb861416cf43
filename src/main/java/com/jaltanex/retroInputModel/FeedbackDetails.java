/*
 * Carries feedback text for one consultation along with the user id. All three values are set by
 * the constructor and can be replaced through setters.
 */
package com.jaltanex.retroInputModel;

public class FeedbackDetails {
    int UserId = 0;
    int ConsultationId = 0;
    /**
     * Comments is kept verbatim, with no length limit, trimming or null check applied. toString
     * shows a null value as 'null' inside the quotes.
     */
    String Comments = "";

    public FeedbackDetails(int userId, int consultationId, String comments) {
        UserId = userId;
        ConsultationId = consultationId;
        Comments = comments;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getConsultationId() {
        return ConsultationId;
    }

    public void setConsultationId(int consultationId) {
        ConsultationId = consultationId;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    @Override
    public String toString() {
        return "FeedbackDetails{" +
                "UserId=" + UserId +
                ", ConsultationId=" + ConsultationId +
                ", Comments='" + Comments + '\'' +
                '}';
    }
}
