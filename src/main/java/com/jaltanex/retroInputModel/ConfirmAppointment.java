/*
 * Describes an appointment confirmation: a record id, the appointment id, and the date and time as
 * separate strings. The constructor assigns all four, and setters allow later changes.
 */
package com.jaltanex.retroInputModel;

public class ConfirmAppointment {
    int Id =  0;
    int AppointmentId = 0;
    /**
     * Date and time are opaque text here. Nothing parses or validates them, so their format is
     * whatever the caller supplies.
     */
    String AppointmentDate;
    String AppointmentTime;

    public ConfirmAppointment(int id, int appointmentId, String appointmentDate, String appointmentTime) {
        Id = id;
        AppointmentId = appointmentId;
        AppointmentDate = appointmentDate;
        AppointmentTime = appointmentTime;
    }

    public int getAppointmentId() {
        return AppointmentId;
    }

    public void setAppointmentId(int appointmentId) {
        AppointmentId = appointmentId;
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

    /**
     * Id is a separate field from AppointmentId; both are copied through unchanged and can hold
     * different values.
     */
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    @Override
    public String toString() {
        return "ConfirmAppointment{" +
                "Id=" + Id +
                ", AppointmentId=" + AppointmentId +
                ", AppointmentDate='" + AppointmentDate + '\'' +
                ", AppointmentTime='" + AppointmentTime + '\'' +
                '}';
    }
}
