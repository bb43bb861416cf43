/*
 * Pairs a user id with a consultation id for a cancellation, filled by the constructor and
 * readable or replaceable through the accessors.
 */
package com.jaltanex.retroInputModel;

public class CancelConsultation {
  /**
   * The 0 initializers are always overwritten, because the only constructor assigns both fields;
   * no range check is applied.
   */
  int  UserId = 0;
  int ConsultationId = 0;

    public CancelConsultation(int userId, int consultationId) {
        UserId = userId;
        ConsultationId = consultationId;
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

    @Override
    public String toString() {
        return "CancelConsultation{" +
                "UserId=" + UserId +
                ", ConsultationId=" + ConsultationId +
                '}';
    }
}
