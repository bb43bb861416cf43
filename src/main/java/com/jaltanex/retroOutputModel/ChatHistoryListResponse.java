/*
 * Represents one chat history entry: a consultation id, an int SentBy value, the message text and
 * its time as a string. The constructor sets all four, and the accessors read them.
 */
package com.jaltanex.retroOutputModel;

public class ChatHistoryListResponse {

    int ConsId = 0;
    int SentBy = 0;
    String Message = "";
    String Time = "";


    /**
     * The two leading parameters are int and the trailing two are String, so consId and sentBy, or
     * message and time, can be swapped at a call site and still compile.
     */
    public ChatHistoryListResponse(int consId, int sentBy, String message, String time) {
        ConsId = consId;
        SentBy = sentBy;
        Message = message;
        Time = time;
    }

    public int getConsId() {
        return ConsId;
    }

    public void setConsId(int consId) {
        ConsId = consId;
    }

    public int getSentBy() {
        return SentBy;
    }

    public void setSentBy(int sentBy) {
        SentBy = sentBy;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    @Override
    public String toString() {
        return "ChatHistoryListResponse{" +
                "ConsId=" + ConsId +
                ", SentBy=" + SentBy +
                ", Message='" + Message + '\'' +
                ", Time='" + Time + '\'' +
                '}';
    }
}
