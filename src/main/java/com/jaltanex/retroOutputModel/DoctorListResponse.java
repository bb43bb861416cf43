/*
 * Describes one doctor entry in a list view: ids and counts, display strings such as name, image,
 * speciality, qualification, city, state and general info, an endpoint ARN string, and flags for
 * prior consultation and for video, audio and chat. One long constructor fills every field, and
 * getters and setters expose each one individually. toString prints them all for logging.
 */
package com.jaltanex.retroOutputModel;

public class DoctorListResponse {

    int DoctorId = 0;
    int ConsultationCount = 0;
    /**
     * OnlineStatus is an int code rather than a boolean; no value is given a meaning in this
     * class.
     */
    int OnlineStatus = 0;
    int AppointmentId = 0;
    String DoctorName = "";
    String ImageName = "";
    String SpecialityName = "";
    /**
     * Experience is a String here, while DoctorDetails stores it as an int, so converting between
     * the two models needs explicit parsing or formatting.
     */
    String Experience = "";
    /**
     * Stored and returned as an opaque string; nothing here checks its format.
     */
    String PlatformEndpointArn = "";
    String Qualification = "";
    String City = "";
    String State = "";
    String GeneralInfo = "";

    /**
     * Reached through isConsulted and setConsulted, which drop the Is prefix from the field name.
     */
    boolean IsConsulted = false;

    /**
     * The three channel flags are independent, so any combination, including all false, can be
     * stored.
     */
    boolean IsVideo = false;
    boolean IsAudio = false;
    boolean IsChat = false;

    /**
     * Parameter order does not follow the field order: city, state, appointmentId and generalInfo
     * are appended after the four booleans. Many neighbouring parameters share a type, such as
     * four booleans and several Strings in a row, so a misordered call compiles silently. Check
     * each position against this signature when adding an argument.
     */
    public DoctorListResponse(int doctorId, int consultationCount, int onlineStatus, String doctorName, String imageName, String specialityName, String experience, String platformEndpointArn, String qualification, boolean isConsulted, boolean isVideo, boolean isAudio, boolean isChat, String city,
                              String state,int appointmentId, String generalInfo) {
        DoctorId = doctorId;
        ConsultationCount = consultationCount;
        OnlineStatus = onlineStatus;
        DoctorName = doctorName;
        ImageName = imageName;
        SpecialityName = specialityName;
        Experience = experience;
        PlatformEndpointArn = platformEndpointArn;
        Qualification = qualification;
        IsConsulted = isConsulted;
        IsVideo = isVideo;
        IsAudio = isAudio;
        IsChat = isChat;
        City = city;
        State = state;
        AppointmentId = appointmentId;
        GeneralInfo = generalInfo;
    }

    /**
     * The accessor names drop the Is prefix, so the property reads as video, not isVideo.
     */
    public boolean isVideo() {
        return IsVideo;
    }

    public void setVideo(boolean video) {
        IsVideo = video;
    }

    public boolean isAudio() {
        return IsAudio;
    }

    public void setAudio(boolean audio) {
        IsAudio = audio;
    }

    public boolean isChat() {
        return IsChat;
    }

    public void setChat(boolean chat) {
        IsChat = chat;
    }

    public int getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(int doctorId) {
        DoctorId = doctorId;
    }

    public int getConsultationCount() {
        return ConsultationCount;
    }

    public void setConsultationCount(int consultationCount) {
        ConsultationCount = consultationCount;
    }

    public int getOnlineStatus() {
        return OnlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        OnlineStatus = onlineStatus;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public String getSpecialityName() {
        return SpecialityName;
    }

    public void setSpecialityName(String specialityName) {
        SpecialityName = specialityName;
    }

    public String getExperience() {
        return Experience;
    }

    public void setExperience(String experience) {
        Experience = experience;
    }

    public String getPlatformEndpointArn() {
        return PlatformEndpointArn;
    }

    public void setPlatformEndpointArn(String platformEndpointArn) {
        PlatformEndpointArn = platformEndpointArn;
    }

    public String getQualification() {
        return Qualification;
    }

    public void setQualification(String qualification) {
        Qualification = qualification;
    }

    /**
     * Like the channel flags, this getter strips the Is prefix from IsConsulted.
     */
    public boolean isConsulted() {
        return IsConsulted;
    }

    public void setConsulted(boolean consulted) {
        IsConsulted = consulted;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public int getAppointmentId() {
        return AppointmentId;
    }

    public void setAppointmentId(int appointmentId) {
        AppointmentId = appointmentId;
    }

    public String getGeneralInfo() {
        return GeneralInfo;
    }

    public void setGeneralInfo(String generalInfo) {
        GeneralInfo = generalInfo;
    }

    /**
     * Prints fields grouped by type, ints first, then strings, then booleans, which differs from
     * the constructor's parameter order.
     */
    @Override
    public String toString() {
        return "DoctorListResponse{" +
                "DoctorId=" + DoctorId +
                ", ConsultationCount=" + ConsultationCount +
                ", OnlineStatus=" + OnlineStatus +
                ", AppointmentId=" + AppointmentId +
                ", DoctorName='" + DoctorName + '\'' +
                ", ImageName='" + ImageName + '\'' +
                ", SpecialityName='" + SpecialityName + '\'' +
                ", Experience='" + Experience + '\'' +
                ", PlatformEndpointArn='" + PlatformEndpointArn + '\'' +
                ", Qualification='" + Qualification + '\'' +
                ", City='" + City + '\'' +
                ", State='" + State + '\'' +
                ", GeneralInfo='" + GeneralInfo + '\'' +
                ", IsConsulted=" + IsConsulted +
                ", IsVideo=" + IsVideo +
                ", IsAudio=" + IsAudio +
                ", IsChat=" + IsChat +
                '}';
    }
}
