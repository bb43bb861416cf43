/*
 * Holds a consultation id with a content string, with accessors and a toString such as
 * SharedReports{ConsultationId=3, Content='x'}.
 */
package com.jaltanex.notificationModel;

public class SharedReports {
    /**
     * The only constructor replaces both defaults, so they show only if this class is extended or
     * built another way.
     */
    int ConsultationId = 0;
    String Content = "";

    public SharedReports(int consultationId, String content) {
        ConsultationId = consultationId;
        Content = content;
    }

    public int getConsultationId() {
        return ConsultationId;
    }

    public void setConsultationId(int consultationId) {
        ConsultationId = consultationId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    @Override
    public String toString() {
        return  "SharedReports{" +
                "ConsultationId=" + ConsultationId +
                ", Content='" + Content + '\'' +
                '}';
    }
}
