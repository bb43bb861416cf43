/*
 * Holds one chat message record as two ints and two strings, all fixed by the constructor, with a
 * getter and setter pair for each field and a toString that prints them together.
 */
package com.jaltanex.retroInputModel;

public class SaveChatHistoryDetails {
    int ConsId=0,SentBy=0;
    String Msg="",Time="";

    /**
     * Arguments are positional: consId and sentBy are both int, so swapping them still compiles
     * and silently stores each in the other's field.
     */
    public SaveChatHistoryDetails(int consId, int sentBy, String msg, String time) {
        ConsId = consId;
        SentBy = sentBy;
        Msg = msg;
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

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    @Override
    public String toString() {
        // The printed label is GetChatHistory rather than this class's name, so the text reads
        // GetChatHistory{ConsId=..., SentBy=..., Msg='...', Time='...'}.
        return "GetChatHistory{" +
                "ConsId=" + ConsId +
                ", SentBy=" + SentBy +
                ", Msg='" + Msg + '\'' +
                ", Time='" + Time + '\'' +
                '}';
    }
}
