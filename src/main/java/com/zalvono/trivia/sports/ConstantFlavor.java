package com.zalvono.trivia.sports;

/**
 * Per-flavor server URLs (this build has a single flavor).
 */
public class ConstantFlavor {
    public static String BASE_URL_V4 = "https://api.quizhost.example/api/v4/";
    public static String BASE_URL_V5 = "https://api.quizhost.example/api/v5/";
}
