/*
 * Request body with setters only and no getters, so its values leave the object through
 * serialization of the fields. The field names therefore act as the JSON keys, and renaming a
 * field changes the request the server receives. Any field never set stays null.
 */
package com.belmevik.library.model;

/**
 * Sign-up request body; sent as encrypted JSON.
 */
public class SignUpModel {
    private String firstName;
    private String lastName;
    private String email;
    private String mobile;
    /**
     * Used as-is under this name, like info3 below; the setters copy in whatever the caller
     * passes, including null.
     */
    private String info1;
    private String info3;
    private String deviceid;
    private String serialno;
    private String appVersion;
    private String manufacturer;
    private String model;
    private String lang;
    private String gaid;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setInfo1(String info1) {
        this.info1 = info1;
    }

    public void setInfo3(String info3) {
        this.info3 = info3;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }
}
