/*
 * Holds the identifiers sent with a call notification: consultation, user, doctor, self and
 * requested consultation type. Each is a boxed Integer, so any of them can be null. The
 * constructor fills every field and the setters replace single values afterwards. toString renders
 * all five and prints null for any that are missing.
 */
package com.jaltanex.retroInputModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallingNotificationInput {

    /**
     * Gson reads and writes the SerializedName key, not the Java field name, so the JSON name
     * stays ConsultationId even if the field is renamed. Expose keeps the field only when Gson is
     * built to exclude fields without that annotation.
     */
    @SerializedName("ConsultationId")
    @Expose
    private Integer consultationId;
    @SerializedName("UserId")
    @Expose
    private Integer userId;
    @SerializedName("DoctorId")
    @Expose
    private Integer doctorId;
    @SerializedName("SelfId")
    @Expose
    private Integer selfId;

    /**
     * The capital letter in the field name has no effect on the JSON, since the key comes from the
     * annotation above it.
     */
    @SerializedName("RequestedConsultationType")
    @Expose
    private Integer RequestedConsultationType;

    @Override
    public String toString() {
        return "CallingNotificationInput{" +
                "consultationId=" + consultationId +
                ", userId=" + userId +
                ", doctorId=" + doctorId +
                ", selfId=" + selfId +
                ", RequestedConsultationType=" + RequestedConsultationType +
                '}';
    }

    public CallingNotificationInput(Integer consultationId, Integer userId, Integer doctorId, Integer selfId, Integer requestedConsultationType) {
        this.consultationId = consultationId;
        this.userId = userId;
        this.doctorId = doctorId;
        this.selfId = selfId;
        RequestedConsultationType = requestedConsultationType;
    }

    public Integer getConsultationId() {
        return consultationId;
    }

    public void setConsultationId(Integer consultationId) {
        this.consultationId = consultationId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(Integer doctorId) {
        this.doctorId = doctorId;
    }

    public Integer getSelfId() {
        return selfId;
    }

    public void setSelfId(Integer selfId) {
        this.selfId = selfId;
    }

    public Integer getRequestedConsultationType() {
        return RequestedConsultationType;
    }

    public void setRequestedConsultationType(Integer requestedConsultationType) {
        RequestedConsultationType = requestedConsultationType;
    }
}
