package com.lansaria.plustworooms.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AppUtil {

    /** Date-time format of every date string the server sends and receives. */
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Parses a server date-time string; null when it is missing or malformed. */
    public static Date getDateFromString(String date) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The day of a server date-time string, its time of day set to midnight. */
    public static Date getOnlyDateFromString(String date) {
        Date dateTime = getDateFromString(date);
        if (dateTime == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static String getDateForServerString(Date date) {
        return new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).format(date);
    }

    /** {weekday, day of month, month, two-digit year}, e.g. {"Monday", "05", "Aug", "24"}. */
    public static String[] getDateInArrayFormat(Date date) {
        return new String[]{
                new SimpleDateFormat("EEEE", Locale.getDefault()).format(date),
                new SimpleDateFormat("dd", Locale.getDefault()).format(date),
                new SimpleDateFormat("MMM", Locale.getDefault()).format(date),
                new SimpleDateFormat("yy", Locale.getDefault()).format(date)};
    }

    /** Nights between two days (rounded, so a daylight saving shift does not change it). */
    public static int getNoOfDays(Date from, Date upto) {
        return (int) Math.round((upto.getTime() - from.getTime()) / (double) DAY_MILLIS);
    }

    /** The SHA-256 digest of the password in hex: what the saved sign-in keeps instead of the password. */
    public static String passwordDigest(String password) {
        try {
            return String.format("%064x", new BigInteger(1,
                    MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A random six-digit one-time password. */
    public static int OTPGenerator() {
        return 100000 + RANDOM.nextInt(900000);
    }

    /**
     * The discount on amount: value percent of it when inPercentage, else value itself, never
     * more than the amount; rounded to paise.
     */
    public static double getDiscountAmount(double amount, boolean inPercentage, double value) {
        double discount = inPercentage ? amount * value / 100 : value;
        discount = Math.min(discount, amount);
        return Math.round(discount * 100) / 100.0;
    }

    /**
     * Saves the bitmap in the cache and gives a content Uri to it (FileProvider authority
     * "<package>.fileprovider") that the app receiving the share intent may read; null if it
     * can't be saved.
     */
    public static Uri getLocalBitmapUri(Bitmap bitmap, Context context) {
        File dir = new File(context.getCacheDir(), "images");
        File file = new File(dir, "share_image.png");
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
