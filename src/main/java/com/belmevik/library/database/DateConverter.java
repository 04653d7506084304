/*
 * Room type converters between Date and its stored Long, used for Quiz.startTime.
 */
package com.belmevik.library.database;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Dates are stored as epoch millis.
 */
public class DateConverter {

    @TypeConverter
    public static Date toDate(Long millis) {
        // A null column becomes a null Date, and a null Date is stored as null.
        return millis == null ? null : new Date(millis);
    }

    @TypeConverter
    public static Long fromDate(Date date) {
        return date == null ? null : date.getTime();
    }
}
