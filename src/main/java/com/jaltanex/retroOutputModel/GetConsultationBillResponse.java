/*
 * Gathers the details of one consultation bill: text about the consultation and the doctor, a
 * total amount, a question, a doctor identifier string, a numeric doctor id, a points count, an
 * ongoing flag and a message. Ten of the thirteen values are Strings, so the amount, date and
 * duration arrive here unparsed. The single constructor takes all thirteen values and assigns each
 * field once, and getters and setters then read or replace them individually. toString lists the
 * String fields first and the int and boolean fields last.
 */
package com.jaltanex.retroOutputModel;

public class GetConsultationBillResponse {

    /**
     * These initialisers run before the constructor body, which then overwrites them with the
     * passed values. The 0 and false defaults therefore never survive construction.
     */
    int DoctorId = 0;
    int Points = 0;
    /**
     * IsOngoing is read through isOngoing() and written through setOngoing(), dropping the Is
     * prefix.
     */
    boolean IsOngoing = false;
    String ConsultationName;
    String ConsultationDescription;
    String DoctorName;
    String ConsultationDuration;
    String ConsultationDate;
    String ConsultationType;
    /**
     * TotalAmount is text, so adding it to other amounts requires parsing it first.
     */
    String TotalAmount;
    String Question;
    /**
     * DoctorARN is held as a String beside the int DoctorId, and nothing here links the two
     * values.
     */
    String DoctorARN;
    String Message;

    /**
     * The parameter order differs from the field order. The nine descriptive Strings come first,
     * then doctorId, points and isOngoing, and the String message comes last. Two adjacent String
     * arguments swapped by mistake would still compile silently.
     */
    public GetConsultationBillResponse(String consultationName, String consultationDescription, String doctorName, String consultationDuration, String consultationDate, String consultationType, String totalAmount, String question, String doctorARN, int doctorId, int points, boolean isOngoing, String message) {
        ConsultationName = consultationName;
        ConsultationDescription = consultationDescription;
        DoctorName = doctorName;
        ConsultationDuration = consultationDuration;
        ConsultationDate = consultationDate;
        ConsultationType = consultationType;
        TotalAmount = totalAmount;
        Question = question;
        DoctorARN = doctorARN;
        DoctorId = doctorId;
        Points = points;
        IsOngoing = isOngoing;
        Message = message;
    }

    public int getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(int doctorId) {
        DoctorId = doctorId;
    }

    public String getConsultationDescription() {
        return ConsultationDescription;
    }

    public void setConsultationDescription(String consultationDescription) {
        ConsultationDescription = consultationDescription;
    }

    public String getConsultationName() {
        return ConsultationName;
    }

    public void setConsultationName(String consultationName) {
        ConsultationName = consultationName;
    }

    public String getConsultationDuration() {
        return ConsultationDuration;
    }

    public void setConsultationDuration(String consultationDuration) {
        ConsultationDuration = consultationDuration;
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

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public int getPoints() {
        return Points;
    }

    public void setPoints(int points) {
        Points = points;
    }

    public boolean isOngoing() {
        return IsOngoing;
    }

    public void setOngoing(boolean ongoing) {
        IsOngoing = ongoing;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getDoctorARN() {
        return DoctorARN;
    }

    public void setDoctorARN(String doctorARN) {
        DoctorARN = doctorARN;
    }

    /**
     * Message is printed right after DoctorARN, ahead of the numeric fields, even though it is the
     * constructor's last argument.
     */
    @Override
    public String toString() {
        return "GetConsultationBillResponse{" +
                "ConsultationName='" + ConsultationName + '\'' +
                ", ConsultationDescription='" + ConsultationDescription + '\'' +
                ", DoctorName='" + DoctorName + '\'' +
                ", ConsultationDuration='" + ConsultationDuration + '\'' +
                ", ConsultationDate='" + ConsultationDate + '\'' +
                ", ConsultationType='" + ConsultationType + '\'' +
                ", TotalAmount='" + TotalAmount + '\'' +
                ", Question='" + Question + '\'' +
                ", DoctorARN='" + DoctorARN + '\'' +
                ", Message='" + Message + '\'' +
                ", DoctorId=" + DoctorId +
                ", Points=" + Points +
                ", IsOngoing=" + IsOngoing +
                '}';
    }
}
