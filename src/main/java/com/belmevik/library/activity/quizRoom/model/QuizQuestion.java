package com.belmevik.library.activity.quizRoom.model;

/**
 * A live quiz question from quiz/questions. answer names the right option ("A", "B" or "C").
 */
public class QuizQuestion {

    private long id;
    private String question;
    private String optionA;
    private String optionB;
    private String optionC;
    private String answer;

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
}
