/*
 * Bundles a user id with a subject and comment text in one mutable object, each field set by the
 * constructor and reachable through a getter and setter.
 */
package com.jaltanex.retroInputModel;

public class SaveFeedback {
        /**
         * Fields are package-private, so classes in this package can change them without going
         * through the setters.
         */
        int UserId=0;
        String Subject="",Comments="";

    public SaveFeedback(int userId, String subject, String comments) {
        UserId = userId;
        Subject = subject;
        Comments = comments;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and the int is not, so an empty subject shows as
        // Subject='' while a null one shows as Subject='null'.
        return "SaveFeedback{" +
                "UserId=" + UserId +
                ", Subject='" + Subject + '\'' +
                ", Comments='" + Comments + '\'' +
                '}';
    }
}
