/*
 * Read-only record of the server's user: there are no setters, so the fields are filled only by
 * deserializing a response. The primitive coins field reads 0 when the response omits it, while
 * each String field reads null.
 */
package com.belmevik.library.model;

/**
 * Signed-in user as returned by the server; stored under "Sdk_user".
 */
public class User {
    private String id;
    private String firstName;
    private String email;
    private String mobile;
    private String info1;
    private String info3;
    private String userTag;
    private String status;
    private String lang;
    private long coins;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getInfo1() {
        return info1;
    }

    public String getInfo3() {
        return info3;
    }

    public String getUserTag() {
        return userTag;
    }

    public String getStatus() {
        return status;
    }

    public String getLang() {
        return lang;
    }

    public long getCoins() {
        return coins;
    }
}
