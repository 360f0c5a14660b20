/*
 * Keeps app-wide state in public static fields that any screen reads and replaces directly, with
 * no locking and no notice of changes. The search, the filter and the promo-code map get values
 * when the class loads. The other fields stay null or 0 until code assigns them, and the context
 * exists only after onCreate has run.
 */
package com.lansaria.plustworooms.util;

import android.app.Application;
import android.content.Context;

import com.lansaria.plustworooms.model.CustomSearch;
import com.lansaria.plustworooms.model.FavRoom;
import com.lansaria.plustworooms.model.Hotel;
import com.lansaria.plustworooms.model.HotelFilterModel;
import com.lansaria.plustworooms.model.PromoCode;
import com.lansaria.plustworooms.model.Promotion;
import com.lansaria.plustworooms.model.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: holds the state the screens share.
 */
public class App extends Application {

    public static User USER;
    public static List<FavRoom> FAVROOM;
    public static HashMap<String, PromoCode> PROMOCODEHASHMAP = new HashMap<>();
    public static Map<String, String> APPCONFIGMAP;
    /**
     * Computed once, at class load, so a process still running on a later day keeps the earlier
     * day's default dates until something replaces them.
     */
    public static CustomSearch CUSTOMSEARCH = defaultSearch();
    public static ArrayList<Hotel> HOTELLIST;
    public static HotelFilterModel HOTELFILTER = new HotelFilterModel();
    public static Promotion PROMOTION;
    public static int CALLBACKID;

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored for getAppContext; until this line runs, that getter returns null.
        appContext = getApplicationContext();
    }

    /** The application context. */
    public static Context getAppContext() {
        return appContext;
    }

    /** A search for today 12:00 to tomorrow 11:00. */
    private static CustomSearch defaultSearch() {
        CustomSearch search = new CustomSearch();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        search.setCheckInDate(AppUtil.getDateForServerString(calendar.getTime()));
        // Adding the day before setting hour 11 lets Calendar roll over month and year ends. For
        // example, a call on a month's last day gives check-in that day at 12:00:00 and check-out
        // on the 1st of the next month at 11:00:00. Minutes and smaller units stay at zero from
        // the earlier sets.
        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 11);
        search.setCheckOutDate(AppUtil.getDateForServerString(calendar.getTime()));
        return search;
    }
}
