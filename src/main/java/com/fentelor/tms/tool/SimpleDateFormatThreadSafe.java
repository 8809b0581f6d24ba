package com.fentelor.tms.tool;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A SimpleDateFormat that may be shared between threads: each thread formats and parses with
 * its own copy of the pattern.
 */
public class SimpleDateFormatThreadSafe extends SimpleDateFormat {
    private final ThreadLocal<SimpleDateFormat> local;

    public SimpleDateFormatThreadSafe(final String pattern) {
        // The superclass keeps the pattern for the inherited methods; only format and parse are
        // delegated.
        super(pattern);
        local = new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected SimpleDateFormat initialValue() {
                // SimpleDateFormat keeps working state in fields, so one instance shared between
                // threads can give wrong results.
                return new SimpleDateFormat(pattern);
            }
        };
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        return local.get().format(date, toAppendTo, pos);
    }

    @Override
    public Date parse(String text, ParsePosition pos) {
        return local.get().parse(text, pos);
    }
}
