/*
 * Describes one appointment row: appointment, doctor and type ids, the doctor's name, picture and
 * ARN string, date and time as strings, and pending, confirmed and start flags. The constructor
 * sets every field, and getters, setters and toString expose them.
 */
package com.jaltanex.retroOutputModel;

public class GetAppointmentList {

    int AppointmentId = 0;
    int DoctorId = 0;
    int Type = 0;

    /**
     * Declared above most of the fields it assigns. Java runs all field initialisers before the
     * constructor body, whatever their position in the source, so the values assigned here are
     * never overwritten by the defaults below.
     */
    public GetAppointmentList(int appointmentId, int doctorId, int type, String doctorName, String doctorProfilePic, String appointmentDate, String appointmentTime, boolean isPending, boolean isConfirmed, boolean start,String doctorARN) {
        AppointmentId = appointmentId;
        DoctorId = doctorId;
        Type = type;
        DoctorName = doctorName;
        DoctorProfilePic = doctorProfilePic;
        AppointmentDate = appointmentDate;
        AppointmentTime = appointmentTime;
        IsPending = isPending;
        IsConfirmed = isConfirmed;
        Start = start;
        DoctorARN = doctorARN;
    }

    /**
     * These defaults apply only before the constructor body runs. The one constructor assigns
     * every field, so the empty strings never survive construction.
     */
    String DoctorName = "";
    String DoctorProfilePic = "";
    String AppointmentDate = "";
    String AppointmentTime = "";
    /**
     * Filled from the constructor's last parameter, doctorARN, even though it is declared among
     * the other doctor strings.
     */
    String DoctorARN = "";

    /**
     * isPending and isConfirmed are separate flags, and nothing here stops both being true or both
     * false.
     */
    boolean IsPending = false;
    boolean IsConfirmed = false;
    /**
     * Start has no initialiser, unlike its neighbours. It starts at false by JVM default, but the
     * constructor always assigns it anyway.
     */
    boolean Start;

    public int getAppointmentId() {
        return AppointmentId;
    }

    public void setAppointmentId(int appointmentId) {
        AppointmentId = appointmentId;
    }

    public int getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(int doctorId) {
        DoctorId = doctorId;
    }

    public int getType() {
        return Type;
    }

    /**
     * Replaces the type code without any check on its value.
     */
    public void setType(int type) {
        Type = type;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public String getDoctorProfilePic() {
        return DoctorProfilePic;
    }

    public void setDoctorProfilePic(String doctorProfilePic) {
        DoctorProfilePic = doctorProfilePic;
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

    public boolean isPending() {
        return IsPending;
    }

    public void setPending(boolean pending) {
        IsPending = pending;
    }

    public boolean isConfirmed() {
        return IsConfirmed;
    }

    public void setConfirmed(boolean confirmed) {
        IsConfirmed = confirmed;
    }

    public boolean isStart() {
        return Start;
    }

    public void setStart(boolean start) {
        Start = start;
    }

    public String getDoctorARN() {
        return DoctorARN;
    }

    public void setDoctorARN(String doctorARN) {
        DoctorARN = doctorARN;
    }

    /**
     * Prints DoctorARN right after the profile picture, not in declaration order, so log lines do
     * not mirror the constructor's argument order.
     */
    @Override
    public String toString() {
        return "GetAppointmentList{" +
                "AppointmentId=" + AppointmentId +
                ", DoctorId=" + DoctorId +
                ", Type=" + Type +
                ", DoctorName='" + DoctorName + '\'' +
                ", DoctorProfilePic='" + DoctorProfilePic + '\'' +
                ", DoctorARN='" + DoctorARN + '\'' +
                ", AppointmentDate='" + AppointmentDate + '\'' +
                ", AppointmentTime='" + AppointmentTime + '\'' +
                ", IsPending=" + IsPending +
                ", IsConfirmed=" + IsConfirmed +
                ", Start=" + Start +
                '}';
    }
}
