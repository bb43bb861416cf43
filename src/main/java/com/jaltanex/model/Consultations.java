/*
 * Holds one consultation as a mutable record: ids, a count and type codes as ints, display,
 * session and question-answer strings, plus a sharing flag, an online status and an ongoing flag.
 * The single 18-argument constructor sets every field. Afterwards getters and setters read or
 * replace one field at a time with no checks, and toString lists all fields for logging.
 */
package com.jaltanex.model;

public class Consultations {

    /**
     * The fifteen private fields start at 0 or empty strings, but the only constructor overwrites
     * them all, so these initial values are never seen through a constructed object.
     */
    private int DoctorId=0;
    private int ChatCount = 0;
    private int ConsultationType=0;
    private int ConsultationId=0;
    private int Type=0;
    private String Name="";
    private String ImagePath="";
    private String DoctorName="";
    private String Time="";
    private String SessionId="";
    private String PlatformEndpointArn="";
    private String ApiKey="";
    private String ReportId="";
    private String Question="";
    private String Answer="";
    /**
     * These three fields have package access instead of private, so classes in com.jaltanex.model
     * can change the sharing flag, online status and ongoing flag without the setters;
     * OnlineStatus and isOngoingConsultation have no initializer and default to 0 and false.
     */
    boolean IsShared = false;
    int OnlineStatus;
    boolean isOngoingConsultation;

    /**
     * Parameter order differs from the ConsultationListModified constructor; for example isShared
     * comes before onlineStatus here but after it there, so arguments cannot be copied between the
     * two by position.
     */
    public Consultations(int doctorId, int chatCount, int consultationType, int consultationId, int type, String name, String imagePath, String doctorName, String time, String sessionId, String platformEndpointArn, String apiKey, String reportId, String question, String answer, boolean isShared, int onlineStatus, boolean isOngoingConsultation) {
        DoctorId = doctorId;
        ChatCount = chatCount;
        ConsultationType = consultationType;
        ConsultationId = consultationId;
        Type = type;
        Name = name;
        ImagePath = imagePath;
        DoctorName = doctorName;
        Time = time;
        SessionId = sessionId;
        PlatformEndpointArn = platformEndpointArn;
        ApiKey = apiKey;
        ReportId = reportId;
        Question = question;
        Answer = answer;
        IsShared = isShared;
        OnlineStatus = onlineStatus;
        // Only this assignment needs this., because the parameter has exactly the field's name;
        // the other parameters differ from their fields by the capital first letter, and without
        // the prefix the field would stay false.
        this.isOngoingConsultation = isOngoingConsultation;
    }

    public int getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(int doctorId) {
        DoctorId = doctorId;
    }

    public int getChatCount() {
        return ChatCount;
    }

    public void setChatCount(int chatCount) {
        ChatCount = chatCount;
    }

    public int getConsultationType() {
        return ConsultationType;
    }

    public void setConsultationType(int consultationType) {
        ConsultationType = consultationType;
    }

    public int getConsultationId() {
        return ConsultationId;
    }

    public void setConsultationId(int consultationId) {
        ConsultationId = consultationId;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public String getPlatformEndpointArn() {
        return PlatformEndpointArn;
    }

    public void setPlatformEndpointArn(String platformEndpointArn) {
        PlatformEndpointArn = platformEndpointArn;
    }

    public String getApiKey() {
        return ApiKey;
    }

    public void setApiKey(String apiKey) {
        ApiKey = apiKey;
    }

    public String getReportId() {
        return ReportId;
    }

    public void setReportId(String reportId) {
        ReportId = reportId;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public boolean isShared() {
        return IsShared;
    }

    public void setShared(boolean shared) {
        IsShared = shared;
    }

    /**
     * The method and the field share the name isOngoingConsultation, which Java allows since
     * fields and methods are looked up separately.
     */
    public boolean isOngoingConsultation() {
        return isOngoingConsultation;
    }

    public void setOngoingConsultation(boolean ongoingConsultation) {
        isOngoingConsultation = ongoingConsultation;
    }

    public int getOnlineStatus() {
        return OnlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        OnlineStatus = onlineStatus;
    }

    /**
     * Concatenation turns null strings into the text null, so toString never fails on a field that
     * the constructor left null.
     */
    @Override
    public String toString() {
        return "Consultations{" +
                "DoctorId=" + DoctorId +
                ", ChatCount=" + ChatCount +
                ", ConsultationType=" + ConsultationType +
                ", ConsultationId=" + ConsultationId +
                ", Type=" + Type +
                ", Name='" + Name + '\'' +
                ", ImagePath='" + ImagePath + '\'' +
                ", DoctorName='" + DoctorName + '\'' +
                ", Time='" + Time + '\'' +
                ", SessionId='" + SessionId + '\'' +
                ", PlatformEndpointArn='" + PlatformEndpointArn + '\'' +
                ", ApiKey='" + ApiKey + '\'' +
                ", ReportId='" + ReportId + '\'' +
                ", Question='" + Question + '\'' +
                ", Answer='" + Answer + '\'' +
                ", IsShared=" + IsShared +
                ", OnlineStatus=" + OnlineStatus +
                ", isOngoingConsultation=" + isOngoingConsultation +
                '}';
    }
}
