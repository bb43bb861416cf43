/*
 * Holds a consultation id and six strings: caller name, caller image URL, consultation name,
 * session id, endpoint arn and api key. It implements Serializable, so the whole object can be
 * written and read with standard Java serialization. All fields are an int or Strings, and both
 * types serialize by default.
 */
package com.jaltanex.notificationModel;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value and makes earlier serialized instances fail to load.
 */
public class StartVideoCall implements Serializable {
    int ConsultationId = 0;
    String Callername = "";
    String CallerImageUrl = "";
    String ConsultationName = "";
    String SessionId = "";
    String EndPointArn = "";
    String ApiKey = "";


    /**
     * After the id come six String parameters: callername, callerImageUrl, consultationName,
     * sessionId, endPointArn, apiKey. The compiler will not flag two of them swapped.
     */
    public StartVideoCall(int consultationId, String callername, String callerImageUrl, String consultationName, String sessionId, String endPointArn, String apiKey) {
        ConsultationId = consultationId;
        Callername = callername;
        CallerImageUrl = callerImageUrl;
        ConsultationName = consultationName;
        SessionId = sessionId;
        EndPointArn = endPointArn;
        ApiKey = apiKey;
    }

    public String getEndPointArn() {
        return EndPointArn;
    }

    public void setEndPointArn(String endPointArn) {
        EndPointArn = endPointArn;
    }

    public int getConsultationId() {
        return ConsultationId;
    }

    public void setConsultationId(int consultationId) {
        ConsultationId = consultationId;
    }

    public String getCallername() {
        return Callername;
    }

    public void setCallername(String callername) {
        Callername = callername;
    }

    public String getCallerImageUrl() {
        return CallerImageUrl;
    }

    public void setCallerImageUrl(String callerImageUrl) {
        CallerImageUrl = callerImageUrl;
    }

    public String getConsultationName() {
        return ConsultationName;
    }

    public void setConsultationName(String consultationName) {
        ConsultationName = consultationName;
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public String getApiKey() {
        return ApiKey;
    }

    public void setApiKey(String apiKey) {
        ApiKey = apiKey;
    }

    @Override
    public String toString() {
        // The output follows field declaration order, so EndPointArn appears after SessionId, even
        // though its accessors are declared first.
        return  "StartVideoCall{" +
                "ConsultationId=" + ConsultationId +
                ", Callername='" + Callername + '\'' +
                ", CallerImageUrl='" + CallerImageUrl + '\'' +
                ", ConsultationName='" + ConsultationName + '\'' +
                ", SessionId='" + SessionId + '\'' +
                ", EndPointArn='" + EndPointArn + '\'' +
                ", ApiKey='" + ApiKey + '\'' +
                '}';
    }
}
