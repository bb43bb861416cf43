/*
 * Carries a user id, a Type code and a doctor id for a charges request, all ints assigned by the
 * constructor in that order.
 */
package com.jaltanex.retroInputModel;

public class GetConsultationCharges {
    int UserId = 0;
    int Type = 0;
    int DoctorId = 0;

    /**
     * All three parameters are ints, so swapping userId and doctorId compiles and changes which
     * user and doctor are sent.
     */
    public GetConsultationCharges(int userId, int type, int doctorId) {
        UserId = userId;
        Type = type;
        DoctorId = doctorId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(int doctorId) {
        DoctorId = doctorId;
    }

    @Override
    public String toString() {
        return "GetConsultationCharges{" +
                "UserId=" + UserId +
                ", Type=" + Type +
                ", DoctorId=" + DoctorId +
                '}';
    }
}
