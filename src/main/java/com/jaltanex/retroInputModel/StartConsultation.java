/*
 * Collects the inputs for one consultation request: six int ids and codes, two boolean flags and
 * three strings. The only constructor sets all eleven fields, each field has a getter and setter,
 * and toString prints them in declaration order.
 */
package com.jaltanex.retroInputModel;

public class StartConsultation {
    /**
     * Every field has a default, but the only constructor overwrites each one, so a new object
     * never holds those defaults.
     */
    int Id=0,UserId=0,DoctorId=0,Type=0,AppointmentId=0,SelfId=0;
    boolean ShareReport=false,EndReport=false;
    /**
     * ReportId is a String while every other id in this class is an int.
     */
    String Name="",Description="",ReportId="";

    /**
     * Parameters are grouped by type in declaration order: six ints, then two booleans, then three
     * strings. Within a group a swap still compiles, for example doctorId passed where userId
     * belongs.
     */
    public StartConsultation(int id, int userId, int doctorId, int type, int appointmentId, int selfId,
                             boolean shareReport, boolean endReport, String name, String description,
                             String reportId) {
        Id = id;
        UserId = userId;
        DoctorId = doctorId;
        Type = type;
        AppointmentId = appointmentId;
        SelfId = selfId;
        ShareReport = shareReport;
        EndReport = endReport;
        Name = name;
        Description = description;
        ReportId = reportId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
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

    public void setType(int type) {
        Type = type;
    }

    /**
     * The boolean getters use the is prefix with the field name, giving isShareReport and
     * isEndReport.
     */
    public boolean isShareReport() {
        return ShareReport;
    }

    public void setShareReport(boolean shareReport) {
        ShareReport = shareReport;
    }

    public boolean isEndReport() {
        return EndReport;
    }

    public void setEndReport(boolean endReport) {
        EndReport = endReport;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getReportId() {
        return ReportId;
    }

    public void setReportId(String reportId) {
        ReportId = reportId;
    }

    public int getAppointmentId() {
        return AppointmentId;
    }

    public void setAppointmentId(int appointmentId) {
        AppointmentId = appointmentId;
    }

    public int getSelfId() {
        return SelfId;
    }

    public void setSelfId(int selfId) {
        SelfId = selfId;
    }

    @Override
    public String toString() {
        // Booleans print unquoted, for example ShareReport=true, EndReport=false, while the three
        // strings appear in single quotes.
        return "StartConsultation{" +
                "Id=" + Id +
                ", UserId=" + UserId +
                ", DoctorId=" + DoctorId +
                ", Type=" + Type +
                ", AppointmentId=" + AppointmentId +
                ", SelfId=" + SelfId +
                ", ShareReport=" + ShareReport +
                ", EndReport=" + EndReport +
                ", Name='" + Name + '\'' +
                ", Description='" + Description + '\'' +
                ", ReportId='" + ReportId + '\'' +
                '}';
    }
}
