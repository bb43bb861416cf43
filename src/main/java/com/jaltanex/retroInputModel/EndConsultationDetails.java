/*
 * Pairs a consultation id with a user id when ending a consultation. The fields are private, so
 * only the accessors and toString reach them.
 */
package com.jaltanex.retroInputModel;

public class EndConsultationDetails {
    /**
     * The 0 initializers are overwritten by the only constructor.
     */
    private int ConsultationId = 0;
    private int UserId = 0;

    public EndConsultationDetails(int consultationId, int userId) {
        ConsultationId = consultationId;
        UserId = userId;
    }

    public int getConsultationId() {
        return ConsultationId;
    }

    public void setConsultationId(int consultationId) {
        ConsultationId = consultationId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    @Override
    public String toString() {
        return "EndConsultationDetails{" +
                "ConsultationId=" + ConsultationId +
                ", UserId=" + UserId +
                '}';
    }
}
