/*
 * Collects the values for a chat start: a consultation id, an id, a chatType number, an arn, a
 * consultation name, a name, a picture, a session id, an api key, a report id and a reports-shared
 * flag. The constructor sets all eleven package-visible fields at once, and the accessors read or
 * change single fields afterwards. toString prints them in constructor order, with strings in
 * single quotes and the ints and flag bare.
 */
package com.jaltanex.notificationModel;

public class StartChat {
    /**
     * Several fields share one declaration line. The constructor replaces each of these defaults,
     * so a null String argument leaves that field null.
     */
    int consultationId = 0, id = 0, chatType = 0;
    String arn = "", consultationName = "", name = "", pic = "", sessionId = "", apiKey = "", reportId = "";
    boolean isReportsShared = false;

    /**
     * Argument order matters. The three ints come first (consultationId, id, chatType), then seven
     * Strings from arn to reportId, then the flag. Swapping any two neighbours of the same type
     * compiles without warning and silently misassigns the values.
     */
    public StartChat(int consultationId, int id, int chatType, String arn, String consultationName, String name, String pic, String sessionId, String apiKey, String reportId, boolean isReportsShared) {
        this.consultationId = consultationId;
        this.id = id;
        this.chatType = chatType;
        this.arn = arn;
        this.consultationName = consultationName;
        this.name = name;
        this.pic = pic;
        this.sessionId = sessionId;
        this.apiKey = apiKey;
        this.reportId = reportId;
        this.isReportsShared = isReportsShared;
    }


    public int getConsultationId() {
        return consultationId;
    }

    public void setConsultationId(int consultationId) {
        this.consultationId = consultationId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getArn() {
        return arn;
    }

    public void setArn(String arn) {
        this.arn = arn;
    }

    public String getConsultationName() {
        return consultationName;
    }

    public void setConsultationName(String consultationName) {
        this.consultationName = consultationName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    /**
     * The accessor pair exposes the flag as bean property reportsShared, while the field is named
     * isReportsShared.
     */
    public boolean isReportsShared() {
        return isReportsShared;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this qualifier.
     * Renaming the parameter to isReportsShared would make it assign to itself.
     */
    public void setReportsShared(boolean reportsShared) {
        isReportsShared = reportsShared;
    }

    @Override
    public String toString() {
        // For example, chatType 2, an empty arn and an unshared flag print as chatType=2, arn=''
        // and isReportsShared=false.
        return  "StartChat{" +
                "consultationId=" + consultationId +
                ", id=" + id +
                ", chatType=" + chatType +
                ", arn='" + arn + '\'' +
                ", consultationName='" + consultationName + '\'' +
                ", name='" + name + '\'' +
                ", pic='" + pic + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", apiKey='" + apiKey + '\'' +
                ", reportId='" + reportId + '\'' +
                ", isReportsShared=" + isReportsShared +
                '}';
    }

}
