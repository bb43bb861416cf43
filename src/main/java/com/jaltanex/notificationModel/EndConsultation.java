/*
 * Pairs a consultation id with a name in a mutable holder. There is no toString override, so
 * printing it shows only the class name and hash code.
 */
package com.jaltanex.notificationModel;

public class EndConsultation {
    int consultationId = 0;
    String Name = "";

    public EndConsultation(int consultationId, String name) {
        this.consultationId = consultationId;
        Name = name;
    }

    public int getConsultationId() {
        return consultationId;
    }

    public void setConsultationId(int consultationId) {
        this.consultationId = consultationId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
