/*
 * Describes the result of asking an offline question: a consultation id, a consultation name, a
 * message and a status flag. The constructor fills all four, and getters, setters and toString
 * read them back.
 */
package com.jaltanex.retroOutputModel;

public class AskOfflineQuestionResponse {

    /**
     * These defaults never survive construction, because the only constructor assigns every field.
     * An instance holds exactly what the caller passed, null strings included.
     */
    int ConsultationId = 0;
    String Message = "";
    String ConsultationName = "";
    boolean Status = false;

    /**
     * Message comes before consultation name and both are String, so a swap at a call site
     * compiles unnoticed.
     */
    public AskOfflineQuestionResponse(int consultationId, String message, String consultationName, boolean status) {
        ConsultationId = consultationId;
        Message = message;
        ConsultationName = consultationName;
        Status = status;
    }

    public int getConsultationId() {
        return ConsultationId;
    }

    public void setConsultationId(int consultationId) {
        ConsultationId = consultationId;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getConsultationName() {
        return ConsultationName;
    }

    public void setConsultationName(String consultationName) {
        ConsultationName = consultationName;
    }

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    @Override
    public String toString() {
        return "AskOfflineQuestionResponse{" +
                "ConsultationId=" + ConsultationId +
                ", Message='" + Message + '\'' +
                ", ConsultationName='" + ConsultationName + '\'' +
                ", Status=" + Status +
                '}';
    }
}
