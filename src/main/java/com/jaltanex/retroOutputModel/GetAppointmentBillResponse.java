/*
 * Holds an appointment bill: the doctor name, the consultation date and type, and the total
 * amount, all as strings, plus an integer points value. The constructor sets all five, and
 * getters, setters and toString expose them.
 */
package com.jaltanex.retroOutputModel;

public class GetAppointmentBillResponse {
    String DoctorName = "";
    String ConsultationDate = "";
    String ConsultationType = "";
    /**
     * TotalAmount is kept as text, so arithmetic on it needs parsing first. Points is a plain int.
     */
    String TotalAmount = "";
    int Points;

    /**
     * The first four parameters are all String, so the compiler cannot catch misordered arguments.
     * Only points, an int in the last position, is type-checked against its neighbours.
     */
    public GetAppointmentBillResponse(String doctorName, String consultationDate, String consultationType, String totalAmount, int points) {
        DoctorName = doctorName;
        ConsultationDate = consultationDate;
        ConsultationType = consultationType;
        TotalAmount = totalAmount;
        Points = points;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public String getConsultationDate() {
        return ConsultationDate;
    }

    public void setConsultationDate(String consultationDate) {
        ConsultationDate = consultationDate;
    }

    public String getConsultationType() {
        return ConsultationType;
    }

    public void setConsultationType(String consultationType) {
        ConsultationType = consultationType;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }

    public int getPoints() {
        return Points;
    }

    public void setPoints(int points) {
        Points = points;
    }

    /**
     * Quotes the four string fields and prints Points bare, following the field order.
     */
    @Override
    public String toString() {
        return "GetAppointmentBillResponse{" +
                "DoctorName='" + DoctorName + '\'' +
                ", ConsultationDate='" + ConsultationDate + '\'' +
                ", ConsultationType='" + ConsultationType + '\'' +
                ", TotalAmount='" + TotalAmount + '\'' +
                ", Points=" + Points +
                '}';
    }
}
