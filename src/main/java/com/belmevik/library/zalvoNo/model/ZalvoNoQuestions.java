/*
 * Holds one question's text, its three options and the correct answer as received, plus the user's
 * choice set locally. ZalvoNoHelper persists these objects with myAnswer filled in and matches
 * them by id, so the id decides which earlier answer a new one replaces.
 */
package com.belmevik.library.zalvoNo.model;

/**
 * A cricket quiz question with options A/B/C. myAnswer is filled locally once the user answers.
 */
public class ZalvoNoQuestions {
    private long id;
    private String question;
    private String optionA;
    private String optionB;
    private String optionC;
    private String answer;
    private boolean hattrick;
    private String myAnswer;

    public long getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean getHattrick() {
        return hattrick;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }
}
