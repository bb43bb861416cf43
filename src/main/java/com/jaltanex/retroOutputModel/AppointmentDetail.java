/*
 * Holds one appointment's date and time as strings plus an integer id. The constructor sets all
 * three, and accessors and toString expose them.
 */
package com.jaltanex.retroOutputModel;

public class AppointmentDetail {

    String AppointmentDate;
    String AppointmentTime;
    int Id;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getAppointmentDate() {
        return AppointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        AppointmentDate = appointmentDate;
    }

    public String getAppointmentTime() {
        return AppointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        AppointmentTime = appointmentTime;
    }

    @Override
    public String toString() {
        return "AppointmentDetail{" +
                "AppointmentDate='" + AppointmentDate + '\'' +
                ", AppointmentTime='" + AppointmentTime + '\'' +
                ", Id=" + Id +
                '}';
    }

    /**
     * Date comes before time and both are String, so the compiler cannot catch them passed in
     * reverse. Neither value is parsed or checked for format here.
     */
    public AppointmentDetail(String appointmentDate, String appointmentTime, int id) {
        AppointmentDate = appointmentDate;
        AppointmentTime = appointmentTime;
        Id = id;
    }
}
