/*
 * Carries one entry of a consultation list as a mutable record: ids, counts and type codes as
 * ints, session, display, token and question-answer strings, and several boolean flags. A single
 * 26-argument constructor fills every field, after which getters and setters read or replace one
 * field at a time, with no checks and no links between fields. toString prints all fields on one
 * line for logging.
 */
package com.jaltanex.model;

public class ConsultationListModified {

    /**
     * Every field here has package access, so classes in com.jaltanex.model can bypass the getters
     * and setters.
     */
    boolean IsVideo=false,IsAudio=false,IsChat=false,IsStarted=false;

    /**
     * ItemType and OnlineStatus have no initializer, so Java gives them 0; the other ints and
     * strings start at 0 or empty, but the sole constructor overwrites every field anyway.
     */
    int ItemType;
     int DoctorId = 0;
     int ChatCount = 0;
     int ConsultationType = 0;
     int ConsultationId = 0;
     int Type = 0;
     /**
      * SessionId through DoctorUUID are plain strings with no format check here; each getter
      * returns whatever the constructor or the matching setter last stored.
      */
     String SessionId = "";
     String ConsultationName = "";
     String DoctorName = "";
     String ImageName = "";
     String ConsultationTime = "";
     String PlatformEndpointArn = "";
     String ApiKey = "";
     String ReportId = "";
     String ChatToken="";
     String DoctorUUID="";
     boolean IsShared = false;
     String ChatType = "";
     String Question = "";
     String Answer = "";
     int OnlineStatus;
     /**
      * Unlike the other flags, this field begins with a lowercase is, and the getter
      * isOngoingConsultation has exactly the same name, which Java allows because fields and
      * methods are looked up separately.
      */
     boolean isOngoingConsultation;

    /**
     * Arguments are matched by position only, and many neighbours share a type: six ints open the
     * list, and strings, ints and booleans are interleaved after them. Swapping two same-typed
     * arguments, such as consultationType and consultationId, compiles and silently stores each
     * value in the other's field. The parameter order also differs from the field declaration
     * order above.
     */
    public ConsultationListModified(int itemType, int doctorId, int chatCount, int consultationType, int consultationId, int type,
                                    String sessionId, String consultationName, String doctorName, String imageName, String consultationTime,
                                    String platformEndpointArn, String apiKey, String reportId, int onlineStatus, boolean isShared,
                                    String chatType, String question, String answer, boolean isOngoingConsultation,
                                    boolean isVideo, boolean isAudio, boolean isChat, boolean isStarted, String chatToken, String doctorUUID) {

        // Every argument is stored as given, with no null, empty or range check, so a null string
        // passed here stays null and its getter returns null.
        this.ItemType = itemType;
        this.DoctorId = doctorId;
        this.ChatCount = chatCount;
        this.ConsultationType = consultationType;
        this.ConsultationId = consultationId;
        this.Type = type;
        this.SessionId = sessionId;
        this.ConsultationName = consultationName;
        this.DoctorName = doctorName;
        this.ImageName = imageName;
        this.ConsultationTime = consultationTime;
        this.PlatformEndpointArn = platformEndpointArn;
        this.ApiKey = apiKey;
        this.ReportId = reportId;
        this.OnlineStatus = onlineStatus;
        this.IsShared = isShared;
        this.ChatType = chatType;
        this.Question = question;
        this.Answer = answer;
        // The this. prefix is required because the parameter has the same name as the field;
        // without it the parameter would be assigned to itself and the field would stay false.
        this.isOngoingConsultation = isOngoingConsultation;

        // The four flags are independent booleans, so nothing here prevents video, audio and chat
        // from all being true, or all false, at the same time.
        IsVideo=isVideo;
        IsAudio=isAudio;
        IsChat=isChat;
        IsStarted=isStarted;

        ChatToken=chatToken;
        DoctorUUID = doctorUUID;
    }

    /**
     * Boolean getters and setters drop the Is prefix of their field: isVideo and setVideo read and
     * write IsVideo, and the same pattern holds for IsAudio, IsChat, IsShared and IsStarted.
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

    /**
     * Each getter returns its field and each setter overwrites it with no validation, so for
     * example setChatCount(-1) stores -1.
     */
    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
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

    public boolean isOngoingConsultation() {
        return isOngoingConsultation;
    }

    public void setOngoingConsultation(boolean ongoingConsultation) {
        isOngoingConsultation = ongoingConsultation;
    }

    public boolean isStarted() {
        return IsStarted;
    }

    public void setStarted(boolean started) {
        IsStarted = started;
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
     * Joins every field by string concatenation, so a null string prints as the text null instead
     * of throwing, and string fields are wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "ConsultationListModified{" +
                "ItemType=" + ItemType +
                ", DoctorId=" + DoctorId +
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
                ", OnlineStatus=" + OnlineStatus +
                ", IsShared=" + IsShared +
                ", IsVideo=" + IsVideo +
                ", IsAudio=" + IsAudio +
                ", IsChat=" + IsChat +
                ", IsStarted=" + IsStarted +
                ", ChatType='" + ChatType + '\'' +
                ", Question='" + Question + '\'' +
                ", Answer='" + Answer + '\'' +
                ", ChatToken='" + ChatToken + '\'' +
                ", DoctorUUID='" + DoctorUUID + '\'' +
                ", isOngoingConsultation=" + isOngoingConsultation +
                '}';
    }
}
