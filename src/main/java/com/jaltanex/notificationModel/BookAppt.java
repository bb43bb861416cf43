/*
 * Carries an appointment's title, description, date and time as four mutable plain strings, with
 * no parsing or validation, and prints them through toString.
 */
package com.jaltanex.notificationModel;

public class BookAppt {
    String Title = "";
    String Description = "";
    String Date = "";
    String Time = "";

    /**
     * All four parameters are Strings, so swapping date and time still compiles. The order is
     * title, description, date, time.
     */
    public BookAppt(String title, String description, String date, String time) {
        Title = title;
        Description = description;
        Date = date;
        Time = time;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    @Override
    public String toString() {
        return  "BookAppt{" +
                "Title='" + Title + '\'' +
                ", Description='" + Description + '\'' +
                ", Date='" + Date + '\'' +
                ", Time='" + Time + '\'' +
                '}';
    }
}
