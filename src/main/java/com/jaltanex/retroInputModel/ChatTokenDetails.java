/*
 * Bundles a user id, a consultation id and a session string for a chat token request, all set at
 * construction and changeable through setters.
 */
package com.jaltanex.retroInputModel;

public class ChatTokenDetails {
    int UserId = 0;
    int ConsulationId = 0;
    /**
     * SessionId is kept exactly as passed, with no trimming or format check. An empty or null
     * session is accepted, and toString prints it as '' or 'null'.
     */
    String SessionId = "";

    public ChatTokenDetails(int userId, int consulationId, String sessionId) {
        UserId = userId;
        ConsulationId = consulationId;
        SessionId = sessionId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getConsulationId() {
        return ConsulationId;
    }

    public void setConsulationId(int consulationId) {
        ConsulationId = consulationId;
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    @Override
    public String toString() {
        return "ChatTokenDetails{" +
                "UserId=" + UserId +
                ", ConsulationId=" + ConsulationId +
                ", SessionId='" + SessionId + '\'' +
                '}';
    }
}
