/*
 * Reply to starting a consultation: a status flag, the ids and tokens a chat session uses, and a
 * message. The string fields start empty, so a token that was never set reads as "".
 */
package com.jaltanex.retroOutputModel;

public class StartConsultationResponse {

    boolean Status = false;
    /**
     * The consultation id.
     */
    int Id = 0;
    String DoctorUUID = "";
    String SessionId = "";
    String ChatToken = "";
    String ApiKey = "";
    String Message = "";

    public boolean isStatus() {
        return Status;
    }

    public int getId() {
        return Id;
    }

    public String getDoctorUUID() {
        return DoctorUUID;
    }

    public String getSessionId() {
        return SessionId;
    }

    public String getChatToken() {
        return ChatToken;
    }

    public String getApiKey() {
        return ApiKey;
    }

    public String getMessage() {
        return Message;
    }
}
