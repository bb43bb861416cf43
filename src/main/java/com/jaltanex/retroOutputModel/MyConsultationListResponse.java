/*
 * Holds one consultation entry: doctor id, name, image and DoctorUUID, counters and integer type
 * codes, session and chat values, report and sharing data, a question and answer, an online
 * status, and the flags IsVideo, IsAudio, IsChat, IsStarted and isOngoingConsultation. The single
 * constructor takes all twenty-five values and copies each into its field. The getters and setters
 * then read or replace one field at a time without validation. Nothing here checks that the flags
 * and codes agree with one another; that is left to whoever supplies the values.
 */
package com.jaltanex.retroOutputModel;

public class MyConsultationListResponse {
    int DoctorId = 0;
    int ChatCount = 0;
    /**
     * ConsultationType and Type are separate integers with no mapping defined here; both are
     * stored exactly as given.
     */
    int ConsultationType = 0;
    int ConsultationId = 0;
    int Type = 0;
    /**
     * SessionId, ApiKey, ChatToken and PlatformEndpointArn are stored as opaque strings; nothing
     * here builds, parses or checks them.
     */
    String SessionId = "";
    String ConsultationName = "";
    String DoctorName = "";
    String ImageName = "";
    String ConsultationTime = "";
    String PlatformEndpointArn = "";
    String ApiKey = "";
    String ReportId = "";
    String ChatToken = "";
    String DoctorUUID = "";
    boolean IsShared = false;
    String ChatType = "";
    String Question = "";
    String Answer = "";
    boolean isOngoingConsultation = false;
    /**
     * These four flags are declared together and start false; the constructor overwrites each of
     * them.
     */
    boolean IsVideo = false, IsAudio = false, IsChat = false, IsStarted = false;
    /**
     * OnlineStatus has no initialiser and so defaults to 0, though the constructor always assigns
     * it.
     */
    int OnlineStatus;

    /**
     * The parameters follow neither the field order nor any grouping: isShared comes after
     * reportId, onlineStatus sits before the boolean flags, and chatToken and doctorUUID come
     * last. Many neighbours share a type, such as long runs of strings and five booleans in a row,
     * so a swapped argument compiles silently; check each position against this signature.
     */
    public MyConsultationListResponse(int doctorId, int chatCount, int consultationType, int consultationId, int type, String sessionId, String consultationName, String doctorName, String imageName, String consultationTime, String platformEndpointArn, String apiKey, String reportId, boolean isShared, String chatType, String question, String answer, int onlineStatus, boolean isOngoingConsultation, boolean isVideo, boolean isAudio, boolean isChat, boolean isStarted, String chatToken, String doctorUUID) {
        DoctorId = doctorId;
        ChatCount = chatCount;
        ConsultationType = consultationType;
        ConsultationId = consultationId;
        Type = type;
        SessionId = sessionId;
        ConsultationName = consultationName;
        DoctorName = doctorName;
        ImageName = imageName;
        ConsultationTime = consultationTime;
        PlatformEndpointArn = platformEndpointArn;
        ApiKey = apiKey;
        ReportId = reportId;
        IsShared = isShared;
        ChatType = chatType;
        Question = question;
        Answer = answer;
        OnlineStatus = onlineStatus;
        // this. is needed only here, because this parameter alone matches its field name exactly;
        // every other parameter differs from its field by the leading capital.
        this.isOngoingConsultation = isOngoingConsultation;
        IsVideo = isVideo;
        IsAudio = isAudio;
        IsChat = isChat;
        IsStarted = isStarted;
        ChatToken = chatToken;
        DoctorUUID = doctorUUID;
    }

    /**
     * Accessors for the Is-prefixed fields drop the prefix: isVideo reads IsVideo and setVideo
     * writes it, and isShared and isStarted work the same way.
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

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public String getConsultationName() {
        return ConsultationName;
    }

    public void setConsultationName(String consultationName) {
        ConsultationName = consultationName;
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

    public String getConsultationTime() {
        return ConsultationTime;
    }

    public void setConsultationTime(String consultationTime) {
        ConsultationTime = consultationTime;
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

    public boolean isShared() {
        return IsShared;
    }

    public void setShared(boolean shared) {
        IsShared = shared;
    }

    public String getChatType() {
        return ChatType;
    }

    public void setChatType(String chatType) {
        ChatType = chatType;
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

    public int getOnlineStatus() {
        return OnlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        OnlineStatus = onlineStatus;
    }

    /**
     * Here the field itself is named isOngoingConsultation, so the getter and the field have the
     * same name.
     */
    public boolean isOngoingConsultation() {
        return isOngoingConsultation;
    }

    public void setOngoingConsultation(boolean ongoingConsultation) {
        isOngoingConsultation = ongoingConsultation;
    }

    public boolean isStarted() {
        return IsStarted;
    }

    public String getChatToken() {
        return ChatToken;
    }

    public void setChatToken(String chatToken) {
        ChatToken = chatToken;
    }

    public String getDoctorUUID() {
        return DoctorUUID;
    }

    public void setDoctorUUID(String doctorUUID) {
        DoctorUUID = doctorUUID;
    }

    /**
     * setStarted sits apart from isStarted, below the chat token and UUID accessors, but it still
     * writes the IsStarted field.
     */
    public void setStarted(boolean started) {
        IsStarted = started;
    }

    @Override
    public String toString() {
        // Strings are quoted, so empty ones show as '' and nulls as 'null'; numbers and flags
        // print bare.
        return "MyConsultationListResponse{" +
                "DoctorId=" + DoctorId +
                ", ChatCount=" + ChatCount +
                ", ConsultationType=" + ConsultationType +
                ", ConsultationId=" + ConsultationId +
                ", Type=" + Type +
                ", SessionId='" + SessionId + '\'' +
                ", ConsultationName='" + ConsultationName + '\'' +
                ", DoctorName='" + DoctorName + '\'' +
                ", ImageName='" + ImageName + '\'' +
                ", ConsultationTime='" + ConsultationTime + '\'' +
                ", PlatformEndpointArn='" + PlatformEndpointArn + '\'' +
                ", ApiKey='" + ApiKey + '\'' +
                ", ReportId='" + ReportId + '\'' +
                ", ChatToken='" + ChatToken + '\'' +
                ", DoctorUUID='" + DoctorUUID + '\'' +
                ", IsShared=" + IsShared +
                ", ChatType='" + ChatType + '\'' +
                ", Question='" + Question + '\'' +
                ", Answer='" + Answer + '\'' +
                ", OnlineStatus=" + OnlineStatus +
                ", isOngoingConsultation=" + isOngoingConsultation +
                ", IsVideo=" + IsVideo +
                ", IsAudio=" + IsAudio +
                ", IsChat=" + IsChat +
                ", ChatToken='" + ChatToken + '\'' +
                ", DoctorUUID='" + DoctorUUID + '\'' +
                ", IsStarted=" + IsStarted +
                '}';
    }
}
