package com.jaltanex.notificationModel;

/**
 * The push payload sent to the other side: a type and the JSON of its details. The receiver reads
 * the keys "type" and "jsonData".
 */
public class NotificationData {
    int type = 0;
    String jsonData = "";

    public NotificationData(int type, String jsonData) {
        this.type = type;
        this.jsonData = jsonData;
    }
}
