/*
 * Date helpers. format and parse wrap SimpleDateFormat, using the default locale to format and
 * Locale.US to parse. parseCalendar reads an ISO 8601 timestamp with a regex into a
 * GregorianCalendar set to the stated zone.
 */
package jp.solveren.android.sdk.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DateUtil {

    @SuppressLint("SimpleDateFormat")
    public static String format(String format, Date date) {
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * Accepts yyyy-MM-ddTHH:mm:ss, an optional fraction, then Z or ±hh:mm. Because find() is used,
     * the pattern can also match inside longer text.
     */
    private static final Pattern ISO_DATE_PATTERN = Pattern.compile(
            "(\\d\\d\\d\\d)-(\\d\\d)-(\\d\\d)T(\\d\\d):(\\d\\d):(\\d\\d)(|\\.\\d+)(Z|(\\+|-)(\\d\\d):(\\d\\d))");

    public static Calendar parseCalendar(String str) {
        Matcher m = ISO_DATE_PATTERN.matcher(str);
        // Input with no matching timestamp throws IllegalArgumentException rather than returning
        // null.
        if (!m.find()) {
            throw new IllegalArgumentException(
                    String.format(Locale.ROOT, "Invalid date format: %s", str));
        }
        Calendar c = new GregorianCalendar(
                Integer.parseInt(m.group(1)),
                Integer.parseInt(m.group(2)) - 1, // 月は0始まり
                Integer.parseInt(m.group(3)),
                Integer.parseInt(m.group(4)),
                Integer.parseInt(m.group(5)),
                Integer.parseInt(m.group(6))
        );
        // Group 7 always matches, as an empty string when there is no fraction, so startsWith is
        // never called on null.
        String fraction = m.group(7);
        if (fraction.startsWith(".")) {
            // Only the first three fraction digits count: ".5" gives digits="5", scale=100 and
            // 500 ms; ".123456" gives 123 ms.
            String digits = fraction.substring(1, Math.min(fraction.length(), 4));
            int scale = (int)Math.pow(10, 3 - digits.length());
            c.set(Calendar.MILLISECOND, Integer.parseInt(digits) * scale);
        }
        // An offset becomes a GMT zone ID, so "+09:00" gives "GMT+09:00" and "Z" gives UTC.
        c.setTimeZone("Z".equals(m.group(8)) ?
                TimeZone.getTimeZone("UTC") :
                TimeZone.getTimeZone(
                        StringUtil.format("GMT%s%s:%s", m.group(9), m.group(10), m.group(11))
                )
        );
        return c;
    }

    public static Date parse(String format, String source) throws ParseException {
        return new SimpleDateFormat(format, Locale.US).parse(source);
    }
}
