package com.ralmedor.baselibrary.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Dates are stored as "yyyy-MM-dd HH:mm:ss", the layout SQLite's datetime() uses, and shown on a
 * row as "yyyy-MM-dd".
 */
public class dateUtils {
    public static final String STORED = "yyyy-MM-dd HH:mm:ss";
    private static final String[] READ = {STORED, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};

    /**
     * A server or stored date in any of the READ layouts to the stored layout; anything else is
     * returned as it is.
     */
    public static String FormatDate(String date) {
        Date parsed = parse(date);
        return parsed == null ? date : new SimpleDateFormat(STORED, Locale.US).format(parsed);
    }

    /**
     * The layout shown on a row.
     */
    public static String formatDate(String date) {
        Date parsed = parse(date);
        return parsed == null ? date : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(parsed);
    }

    public static String formatDate(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.US).format(new SimpleDateFormat(STORED, Locale.US).parse(date));
    }

    /**
     * Whole calendar days from start to end, as text; "" stands for today. For example, from today
     * to yesterday is "-1".
     */
    public static String DiffDay(String start, String end) {
        long from = dayOf(start), to = dayOf(end);
        return String.valueOf(TimeUnit.MILLISECONDS.toDays(to - from));
    }

    /**
     * The part of widthDp (in pixels) already elapsed between start and end, from 0 to the whole
     * width.
     */
    public static float getProgressbar(Context context, String start, String end, int widthDp) {
        Date from = parse(start), to = parse(end);
        if (from == null || to == null || !to.after(from)) {
            return sizeUtil.dip2px(context, widthDp);
        }
        double share = (double) (System.currentTimeMillis() - from.getTime()) / (to.getTime() - from.getTime());
        share = Math.max(0, Math.min(1, share));
        return (float) (share * sizeUtil.dip2px(context, widthDp));
    }

    private static long dayOf(String date) {
        Date parsed = StringUtils.isNull(date) ? new Date() : parse(date);
        if (parsed == null) {
            parsed = new Date();
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(parsed);
        try {
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return utc.parse(day).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static Date parse(String date) {
        if (StringUtils.isNull(date)) {
            return null;
        }
        String text = date.length() > 19 ? date.substring(0, 19) : date;
        for (String layout : READ) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(layout, Locale.US);
                format.setLenient(false);
                return format.parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
