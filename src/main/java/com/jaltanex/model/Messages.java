package com.jaltanex.model;

/**
 * One stored chat message: who sent it, its text and its time.
 */
public class Messages {

    private int SentBy=0;
    private String Text="";
    private String Time="";

    public Messages(int sentBy, String text, String time) {
        SentBy = sentBy;
        Text = text;
        Time = time;
    }
}
