/*
 * Carries the appointment, patient and doctor ids for one cancellation as plain ints, set by the
 * constructor and changeable through setters.
 */
package com.jaltanex.retroInputModel;

public class CancelAppointment {

    /**
     * The fields are package-private primitives, so they cannot be null; a 0 id is stored as
     * given, and nothing here checks that ids are positive.
     */
    int AppointmentId;
    int PatientId;
    int DoctorId;

    public int getAppointmentId() {
        return AppointmentId;
    }

    public void setAppointmentId(int appointmentId) {
        AppointmentId = appointmentId;
    }

    public int getPatientId() {
        return PatientId;
    }

    public void setPatientId(int patientId) {
        PatientId = patientId;
    }

    public int getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(int doctorId) {
        DoctorId = doctorId;
    }

    public CancelAppointment(int appointmentId, int patientId, int doctorId) {
        AppointmentId = appointmentId;
        PatientId = patientId;
        DoctorId = doctorId;
    }

    @Override
    public String toString() {
        return "CancelAppointment{" +
                "AppointmentId=" + AppointmentId +
                ", PatientId=" + PatientId +
                ", DoctorId=" + DoctorId +
                '}';
    }
}
