/*
 * Carries a question, its description and a user id as a plain mutable object whose only
 * constructor sets all three fields.
 */
package com.jaltanex.retroInputModel;

public class SaveFAQ {

    String Question="",Description="";
    int UserId=0;

    /**
     * Null strings are stored as given and replace the empty-string defaults, because the
     * constructor assigns without checks.
     */
    public SaveFAQ(String question, String description, int userId) {
        Question = question;
        Description = description;
        UserId = userId;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    @Override
    public String toString() {
        // A null description prints as Description='null', for example SaveFAQ{Question='Q',
        // Description='null', UserId=3}.
        return "SaveFAQ{" +
                "Question='" + Question + '\'' +
                ", Description='" + Description + '\'' +
                ", UserId=" + UserId +
                '}';
    }
}
