/*
 * Holds one question-and-answer entry as three strings, a question, its description and an answer,
 * set together by the constructor and replaceable one at a time.
 */
package com.jaltanex.model;

public class FAQ {

    private String Question="";
    private String QuestionDesc="";
    private String Answer="";


    /**
     * Assigns without this., which works because each parameter's lowercase first letter keeps it
     * distinct from its capitalized field; no null check is made.
     */
    public FAQ(String question, String questionDesc, String answer) {
        Question = question;
        QuestionDesc = questionDesc;
        Answer = answer;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getQuestionDesc() {
        return QuestionDesc;
    }

    public void setQuestionDesc(String questionDesc) {
        QuestionDesc = questionDesc;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    @Override
    public String toString() {
        return "FAQ{" +
                "Question='" + Question + '\'' +
                ", QuestionDesc='" + QuestionDesc + '\'' +
                ", Answer='" + Answer + '\'' +
                '}';
    }
}
