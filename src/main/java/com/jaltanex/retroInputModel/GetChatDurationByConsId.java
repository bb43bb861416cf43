/*
 * Wraps one consultation id, whereas GetChatDuration is keyed by user id and LastCount. The
 * constructor sets the id, and no range check applies.
 */
package com.jaltanex.retroInputModel;

public class GetChatDurationByConsId {
    int ConsultationId = 0;

    public GetChatDurationByConsId(int consultationId) {
        ConsultationId = consultationId;
    }

    public int getConsultationId() {
        return ConsultationId;
    }

    public void setConsultationId(int consultationId) {
        ConsultationId = consultationId;
    }

    @Override
    public String toString() {
        return "GetChatDurationByConsId{" +
                "ConsultationId=" + ConsultationId +
                '}';
    }
}
