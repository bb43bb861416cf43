/*
 * Holds one notification for a patient. It has four ints (id, content type, type and notification
 * id), four text fields (title, body, time and image name) and a list of AppointmentDetail items
 * that defaults to null. The nine-argument constructor sets every field and stores the list by
 * reference. Getters and setters cover each field, and toString prints all nine values, showing
 * the list through its own toString.
 */
package com.jaltanex.retroOutputModel;

import java.util.ArrayList;

public class GetPatientNotificationsResponse {
    /**
     * Id and NotificationId are separate ints set from different constructor arguments, and
     * nothing here ties them together.
     */
    int Id = 0;
    int ContentType = 0;
    int Type = 0;
    int NotificationId = 0;
    String Title = "";
    String Text = "";
    String Time = "";
    String ImageName = "";
    /**
     * The field shares its name with its element type. In type positions the name still resolves
     * to the type, while in expressions it refers to this field.
     */
    ArrayList<AppointmentDetail> AppointmentDetail = null;

    /**
     * The fourth parameter is named NotificationId, like the field, which is why the body writes
     * this.NotificationId. The other parameters are lower-case and need no this.
     */
    public GetPatientNotificationsResponse(int id, int contentType, int type, int NotificationId, String title, String text, String time, String imageName, ArrayList<AppointmentDetail> appointmentDetails) {
        Id = id;
        ContentType = contentType;
        Type = type;
        this.NotificationId = NotificationId;
        Title = title;
        Text = text;
        Time = time;
        ImageName = imageName;
        AppointmentDetail = appointmentDetails;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int contentType) {
        ContentType = contentType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    /**
     * Returns the stored list reference, or null if none was supplied.
     */
    public ArrayList<AppointmentDetail> getAppointmentDetail() {
        return AppointmentDetail;
    }

    public void setAppointmentDetail(ArrayList<AppointmentDetail> appointmentDetail) {
        AppointmentDetail = appointmentDetail;
    }

    public int getNotificationId() {
        return NotificationId;
    }

    public void setNotificationId(int notificationId) {
        NotificationId = notificationId;
    }

    @Override
    public String toString() {
        return "GetPatientNotificationsResponse{" +
                "Id=" + Id +
                ", ContentType=" + ContentType +
                ", Type=" + Type +
                ", NotificationId=" + NotificationId +
                ", Title='" + Title + '\'' +
                ", Text='" + Text + '\'' +
                ", Time='" + Time + '\'' +
                ", ImageName='" + ImageName + '\'' +
                ", AppointmentDetail=" + AppointmentDetail +
                '}';
    }
}
