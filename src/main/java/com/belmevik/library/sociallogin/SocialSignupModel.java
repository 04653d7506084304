/*
 * Write-only holder for the social login request body: callers fill it through the setters and
 * Gson reads the private fields directly, so each field name becomes the JSON key the server sees
 * and renaming a field changes the request. Fields never set stay null, and Gson leaves them out
 * by default.
 */
package com.belmevik.library.sociallogin;

/**
 * Body of the social (Google/Facebook) login request; serialized with Gson and then encrypted.
 */
public class SocialSignupModel {
    private String firstName;
    private String info1;
    private String email;
    private String gaid;
    private String serialno;
    private String deviceid;
    private String manufacturer;
    private String model;
    private String info3;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setInfo1(String info1) {
        this.info1 = info1;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setInfo3(String info3) {
        this.info3 = info3;
    }
}
