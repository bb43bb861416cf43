/*
 * Holds four text values describing one consultation: its name, date, type and duration. Every
 * field is a String, including the date and the duration, so no parsing or unit is applied here.
 * The four-argument constructor sets all of them, and the setters replace them one by one.
 */
package com.jaltanex.retroOutputModel;

public class GetChatDurationResponse {
    String ConsultationName;
    /**
     * ConsultationDate is kept as text, so ordering or comparing dates requires the caller to
     * parse it.
     */
    String ConsultationDate;
    String ConsultationType;
    /**
     * Duration carries no unit here; a value such as "15" is stored exactly as given.
     */
    String Duration;

    public String getConsultationName() {
        return ConsultationName;
    }

    public void setConsultationName(String consultationName) {
        ConsultationName = consultationName;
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

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    @Override
    public String toString() {
        return "GetChatDurationResponse{" +
                "ConsultationName='" + ConsultationName + '\'' +
                ", ConsultationDate='" + ConsultationDate + '\'' +
                ", ConsultationType='" + ConsultationType + '\'' +
                ", Duration='" + Duration + '\'' +
                '}';
    }

    /**
     * The parameter order matches the field order: name, date, type, duration. Swapping two of
     * these String arguments would compile and silently mislabel the data.
     */
    public GetChatDurationResponse(String consultationName, String consultationDate, String consultationType, String duration) {
        ConsultationName = consultationName;
        ConsultationDate = consultationDate;
        ConsultationType = consultationType;
        Duration = duration;
    }
}
