/*
 * Holds one FAQ entry: an integer id and three strings for question, description and answer. The
 * constructor sets all four, and accessors and toString expose them.
 */
package com.jaltanex.retroOutputModel;

public class FAQsOutputResponse {

    int Id = 0;
    String Question = "";
    String Description = "";
    String Answer = "";

    /**
     * After the id come three String parameters in the order question, description, answer.
     * Swapping description and answer compiles but stores the text in the wrong field.
     */
    public FAQsOutputResponse(int id, String question, String description, String answer) {
        Id = id;
        Question = question;
        Description = description;
        Answer = answer;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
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

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    @Override
    public String toString() {
        return "FAQsOutputResponse{" +
                "Id=" + Id +
                ", Question='" + Question + '\'' +
                ", Description='" + Description + '\'' +
                ", Answer='" + Answer + '\'' +
                '}';
    }
}
