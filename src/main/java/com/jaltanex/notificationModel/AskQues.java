/*
 * Holds one consultation question record as eight mutable fields: ids, names, question, answer,
 * report reference and a reports-shared flag. The constructor sets every field at once, the
 * accessors read or replace single fields, and toString renders all of them for logging.
 */
package com.jaltanex.notificationModel;

/**
 * The fields have no access modifier, so any class in this package can read and write them
 * directly without the setters. The constructor overwrites every default, so a null argument stays
 * null.
 */
public class AskQues {
    int ConsultationId = 0;
    String Name = "";
    String Text = "";
    String ReportsId = "";
    String Question = "";
    String Answer = "";
    String Doc_Name = "";
    boolean IsReportsShared = false;

    /**
     * The six parameters after the id are all Strings, so two swapped arguments still compile.
     * Keep the declared order: name, text, reportsId, question, answer, doc_Name.
     */
    public AskQues(int consultationId, String name, String text, String reportsId, String question, String answer, String doc_Name, boolean isReportsShared) {
        ConsultationId = consultationId;
        Name = name;
        Text = text;
        ReportsId = reportsId;
        Question = question;
        Answer = answer;
        Doc_Name = doc_Name;
        IsReportsShared = isReportsShared;
    }

    public int getConsultationId() {
        return ConsultationId;
    }

    public void setConsultationId(int consultationId) {
        ConsultationId = consultationId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getReportsId() {
        return ReportsId;
    }

    public void setReportsId(String reportsId) {
        ReportsId = reportsId;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    /**
     * This pair exposes the flag as the bean property reportsShared, while the field is named
     * IsReportsShared.
     */
    public boolean isReportsShared() {
        return IsReportsShared;
    }

    public void setReportsShared(boolean reportsShared) {
        IsReportsShared = reportsShared;
    }

    public String getDoc_Name() {
        return Doc_Name;
    }

    public void setDoc_Name(String doc_Name) {
        Doc_Name = doc_Name;
    }

    @Override
    public String toString() {
        // Strings appear in single quotes and the int and boolean appear bare. For example, id 7
        // with shared true gives AskQues{ConsultationId=7, ...IsReportsShared=true}, and a null
        // string prints as 'null'.
        return  "AskQues{" +
                "ConsultationId=" + ConsultationId +
                ", Name='" + Name + '\'' +
                ", Text='" + Text + '\'' +
                ", ReportsId='" + ReportsId + '\'' +
                ", Question='" + Question + '\'' +
                ", Answer='" + Answer + '\'' +
                ", Doc_Name='" + Doc_Name + '\'' +
                ", IsReportsShared=" + IsReportsShared +
                '}';
    }
}
