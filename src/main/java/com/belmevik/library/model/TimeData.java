/*
 * Holds one server timestamp; null until filled from a response.
 */
package com.belmevik.library.model;

import java.util.Date;

/**
 * Server time.
 */
public class TimeData {
    private Date currentDateTime;

    public Date getCurrentDateTime() {
        return currentDateTime;
    }
}
