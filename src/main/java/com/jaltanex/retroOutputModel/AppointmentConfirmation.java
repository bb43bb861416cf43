/*
 * Carries an appointment confirmation as two ids, an integer type code and a status flag. The
 * constructor sets all four, and plain accessors and a toString expose them for logging.
 */
package com.jaltanex.retroOutputModel;

public class AppointmentConfirmation {

    int ConsultationId = 0;
    boolean Status = false;

    int AppointmentId;
    int Type;

    /**
     * Parameters run consultation id, appointment id, type, status. The two ids are both int, so
     * passing them in the wrong order still compiles.
     */
    public AppointmentConfirmation(int consultationId, int appointmentId, int type, boolean status) {
        ConsultationId = consultationId;
        AppointmentId = appointmentId;
        Type = type;
        Status = status;
    }

    public int getAppointmentId() {
        return AppointmentId;
    }

    public void setAppointmentId(int appointmentId) {
        AppointmentId = appointmentId;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getConsultationId() {
        return ConsultationId;
    }

    public void setConsultationId(int consultationId) {
        ConsultationId = consultationId;
    }

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    @Override
    public String toString() {
        return "AppointmentConfirmation{" +
                "ConsultationId=" + ConsultationId +
                ", AppointmentId=" + AppointmentId +
                ", Type=" + Type +
                ", Status=" + Status +
                '}';
    }
}
