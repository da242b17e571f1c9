/*
 * Lets Room store a Joda DateTime as epoch milliseconds and read it back, passing null through in
 * both directions. Reading uses the default time zone, so the instant is kept but not the original
 * zone.
 */
package com.evnono.erp.db;

import android.arch.persistence.room.TypeConverter;

import org.joda.time.DateTime;

/**
 * Room 中的日期存为毫秒数
 */
public class Converters {
    @TypeConverter
    public static Long fromDateTime(DateTime dateTime) {
        return dateTime == null ? null : dateTime.getMillis();
    }

    @TypeConverter
    public static DateTime toDateTime(Long millis) {
        return millis == null ? null : new DateTime(millis);
    }
}
