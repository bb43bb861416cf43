/*
 * Represents one notification entry with an id, two integer codes (ContentType and Type), a title,
 * body text, a time string and an image name. The constructor sets all seven fields, and each
 * getter and setter touches only one, with no checks.
 */
package com.jaltanex.retroOutputModel;

public class NotificationsListResponse {
    int Id = 0;
    int ContentType = 0;
    int Type = 0;
    String Title = "";
    String Text = "";
    String Time = "";
    String ImageName = "";

    /**
     * Type is the last parameter, though it is the third field declared. It shares the int type
     * with id and contentType, so a misplaced argument still compiles; keep the positions
     * straight.
     */
    public NotificationsListResponse(int id, int contentType, String title, String text, String time, String imageName, int type) {
        Id = id;
        ContentType = contentType;
        Title = title;
        Text = text;
        Time = time;
        ImageName = imageName;
        Type = type;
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

    @Override
    public String toString() {
        // Type prints last and unquoted, following the constructor's order rather than the field
        // declarations.
        return "NotificationsListResponse{" +
                "Id=" + Id +
                ", ContentType=" + ContentType +
                ", Title='" + Title + '\'' +
                ", Text='" + Text + '\'' +
                ", Time='" + Time + '\'' +
                ", ImageName='" + ImageName + '\'' +
                ", Type=" + Type +
                '}';
    }
}
