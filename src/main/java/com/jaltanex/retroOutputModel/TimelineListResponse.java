package com.jaltanex.retroOutputModel;

/**
 * One timeline entry. Type 1 to 7 picks the row layout; Reports is a comma-separated list of
 * image paths and ChatType holds the consultation types ("1", "2", "3").
 */
public class TimelineListResponse {

    int Type = 0;
    String Time = "";
    String Title = "";
    String Text = "";
    String Reports = "";
    String DoctorName = "";
    String SpecialityName = "";
    String ProfilePic = "";
    String ChatType = "";

    public int getType() {
        return Type;
    }

    public String getTime() {
        return Time;
    }

    public String getTitle() {
        return Title;
    }

    public String getText() {
        return Text;
    }

    public String getReports() {
        return Reports;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public String getSpecialityName() {
        return SpecialityName;
    }

    public String getProfilePic() {
        return ProfilePic;
    }

    public String getChatType() {
        return ChatType;
    }
}
