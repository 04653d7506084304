package com.belmevik.library.utils;

public class AppConstant {
    // coins credited for one rewarded video or rewarded quiz
    public static int COIN_MULTIPLE = 10;
    // true: encrypt sign-up bodies with the server-issued dynamic keys
    public static boolean IsTestingOn = false;

    public static String clickEvent = "";
    // handshake key of the open rewarded-quiz web page
    public static String handshakeKey = "";
    public static String dialogopenresponse = "";
    public static String opensdkresponse = "";
    // set after a rewarded-quiz coin update, to show DialogWalletUpdate
    public static boolean showDialog = false;
    // set when the social-login prompt is closed (or not needed)
    public static boolean isDialogClosed = false;
}
