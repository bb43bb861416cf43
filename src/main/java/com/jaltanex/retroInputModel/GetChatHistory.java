/*
 * Pairs a user id with a consultation id stored as ConsId, both ints given to the constructor.
 */
package com.jaltanex.retroInputModel;

public class GetChatHistory {
    int UserId = 0;
    /**
     * The name ConsId differs from the ConsultationId used by sibling classes, which matters if
     * field names become serialized keys.
     */
    int ConsId = 0;

    public GetChatHistory(int userId, int consId) {
        UserId = userId;
        ConsId = consId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getConsId() {
        return ConsId;
    }

    public void setConsId(int consId) {
        ConsId = consId;
    }

    @Override
    public String toString() {
        return "GetChatHistory{" +
                "UserId=" + UserId +
                ", ConsId=" + ConsId +
                '}';
    }
}
