/*
 * Names the three kinds of quiz, as plain constants with no data.
 */
package com.belmevik.library.activity.quizRoom.model;

public enum QuizType {
    MEGA, MINI, REGULAR
}
