/*
 * Profile and device details of a user carried over from the old app. Only name, mobile and email
 * have getters; the device fields can be set but have no getters.
 */
package com.belmevik.library.model;

/**
 * Profile of a user migrated from the old app, kept under "oldUserModelOb".
 */
public class AddVerifyUser {
    private String firstName;
    private String mobile;
    private String email;
    private String model;
    private String manufacturer;
    private String appVersion;
    /**
     * Of all these fields, only firstName, mobile and email are read back, to fill the migration
     * screen and the registration extras.
     */
    private String deviceid;
    private String serialno;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The device setters below have no matching getters, so these values are never read back
     * through this class.
     */
    public void setModel(String model) {
        this.model = model;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }
}
