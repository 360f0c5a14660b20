/*
 * Tests the home search screen, the date picker and the loading screen. Home picks a place and
 * dates and starts the loading screen; the picker's result is handed back by hand, as the
 * framework would, and the chosen search ends up in App.CUSTOMSEARCH, which later screens read.
 * pick() clicks a calendar day through the accessibility nodes of the platform's month view, as a
 * tap would. A day the calendar refuses comes back false instead of being forced in.
 */
package com.lansaria.plustworooms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.*;
import android.view.accessibility.*;
import android.widget.*;

import com.lansaria.plustworooms.activity.*;
import com.lansaria.plustworooms.model.*;
import com.lansaria.plustworooms.util.App;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.*;

public class HomeSearchTest extends AppTestBase {
    @Test
    public void homeTakesPlaceAndDatesThenSearches() {
        HomeActivity home = launch(HomeActivity.class);
        Spinner places = home.findViewById(R.id.place_spinner);
        // The places load asynchronously; the test waits for the spinner to hold three entries.
        waitFor(() -> places.getCount() == 3);
        places.setSelection(1);
        home.findViewById(R.id.check_out_ll).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        // The check-out box asks the date screen for a result with request code 2.
        assertEquals(2, asked.requestCode);
        SelectDateActivity dates = launch(SelectDateActivity.class, asked.intent);
        // calendar_view1 is the date screen's second calendar, which takes the check-out day.
        assertTrue(pick(dates.findViewById(R.id.calendar_view1), day(3)));
        dates.findViewById(R.id.toolbar_right_tick_iv).performClick();
        shadowOf(home).receiveResult(asked.intent, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
        // The check-out date is shown as day, short month and two-digit year with an apostrophe,
        // and the weekday in full.
        assertEquals(String.format("%td %<tb'%<ty", day(3)), text(home, R.id.check_out_date_tv));
        assertEquals(String.format("%tA", day(3)), text(home, R.id.check_out_day_tv));
        home.findViewById(R.id.search_btn).performClick();
        started(LoadingScreenActivity.class);
        // Spinner entry 1 stores New Delhi with its coordinates in the shared search.
        assertEquals("New Delhi", App.CUSTOMSEARCH.getPlaceName());
        assertEquals(28.6139, App.CUSTOMSEARCH.getLatitude(), 1e-9);
        assertEquals(77.2090, App.CUSTOMSEARCH.getLongitude(), 1e-9);
        assertEquals(at(3, 11), App.CUSTOMSEARCH.getCheckOutDate());
    }

    @Test
    public void dealOpensItsCityHotelsAndProfileIsOneTapAway() {
        HomeActivity home = launch(HomeActivity.class);
        home.findViewById(R.id.user_profile_tv).performClick();
        started(UserProfileActivity.class);
        RecyclerView deals = home.findViewById(R.id.deals_recycler_view);
        waitFor(() -> deals.getChildCount() > 0);
        // The first deal opens the hotel list for its city, sets the promo code in App.PROMOTION
        // and finishes home.
        deals.getChildAt(0).performClick();
        List<Hotel> hotels = Parcels.unwrap(started(HotelListActivity.class).getParcelableExtra("hotelList"));
        assertEquals("Amber Courtyard", hotels.get(1).getName());
        assertEquals(2, hotels.get(0).getRooms().size());
        assertEquals("Jaipur", App.CUSTOMSEARCH.getPlaceName());
        assertEquals("FIRST50", App.PROMOTION.getPromoCode().getCode());
        assertTrue(home.isFinishing());
    }

    @Test
    public void laterCheckInMovesCheckOutAndPastDaysCannotBePicked() {
        SelectDateActivity dates = dates(1);
        CalendarView checkIn = dates.findViewById(R.id.calendar_view);
        // Yesterday can't be picked. Picking day 5 as check-in moves check-out to day 6 on its
        // own, and confirming stores both dates.
        assertFalse(pick(checkIn, day(-1)));
        assertTrue(pick(checkIn, day(5)));
        assertEquals(String.format("%td", day(6)), text(dates, R.id.check_out_date_tv));
        assertEquals(String.format("%tb'%<ty", day(6)), text(dates, R.id.check_out_month_year_tv));
        dates.findViewById(R.id.toolbar_right_tick_iv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dates).getResultCode());
        assertEquals(at(5, 12), App.CUSTOMSEARCH.getCheckInDate());
        assertEquals(at(6, 11), App.CUSTOMSEARCH.getCheckOutDate());
    }

    @Test
    public void pastStoredCheckInOpensAtTheMinimumOfAHoloCalendar() {
        // Stores a stay three days in the past. The holo theme is applied before setup() so that
        // the calendar is inflated in the holo style, and it must open at its minimum date.
        dates(-3, -2);
        ActivityController<SelectDateActivity> c = Robolectric.buildActivity(SelectDateActivity.class,
                new Intent(app, SelectDateActivity.class).putExtra("code", 1));
        // the holo calendar (as on Android 5): it throws on a date below its minimum
        c.get().getTheme().applyStyle(android.R.style.Theme_Holo_Light, true);
        CalendarView checkIn = c.setup().get().findViewById(R.id.calendar_view);
        assertEquals(checkIn.getMinDate(), checkIn.getDate());
    }

    @Test
    public void checkOutOnCheckInDayIsRefused() {
        // Check-out is set on the same day as the check-in, so confirming must be refused with a
        // toast. The screen stays open and the stored check-out is unchanged.
        App.CUSTOMSEARCH.setCheckOutDate(at(0, 18));
        SelectDateActivity dates = dates(2);
        dates.findViewById(R.id.toolbar_right_tick_iv).performClick();
        assertEquals("Please Select Proper Check In and Check Out Date", lastToast());
        assertFalse(dates.isFinishing());
        assertEquals(at(0, 18), App.CUSTOMSEARCH.getCheckOutDate());
    }

    @Test
    public void searchHandsFreeRoomsOfTheStayToHotelList() {
        App.CUSTOMSEARCH.setLatitude(26.9124);
        App.CUSTOMSEARCH.setLongitude(75.7873);
        App.CUSTOMSEARCH.setRoomCategory(1);
        dates(30, 32);
        LoadingScreenActivity loading = launch(LoadingScreenActivity.class);
        assertEquals(String.format("%td %<tb'%<ty", day(32)), text(loading, R.id.check_out_date_month_year_tv));
        List<Hotel> hotels = Parcels.unwrap(started(HotelListActivity.class).getParcelableExtra("hotelList"));
        // the only category-1 room of the first hotel is booked then
        assertTrue(hotels.get(0).getRooms().isEmpty());
        // Room 202 costs 2380 a night, so the two nights from day 30 to day 32 give 4760. The
        // hotel list receives only rooms that are free for the stay.
        assertEquals(202, hotels.get(1).getRooms().get(0).getId());
        assertEquals(4760, hotels.get(1).getRooms().get(0).getPrice(), 0.001);
        assertEquals(2, App.HOTELLIST.size());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void offlineSearchSaysNoInternet() {
        // With no active network the loading screen toasts and starts nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoadingScreenActivity loading = launch(LoadingScreenActivity.class);
        waitFor(() -> "No Internet Available".equals(lastToast()));
        assertFalse(loading.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private SelectDateActivity dates(int code) {
        return launch(SelectDateActivity.class, new Intent(app, SelectDateActivity.class).putExtra("code", code));
    }

    /** Taps the day on the calendar as a person does (after paging to its month); false if it can't be. */
    private static boolean pick(View v, Calendar day) {
        // setDate pages the calendar to the day's month first, so that the day's view exists to be
        // found below.
        if (v instanceof CalendarView) ((CalendarView) v).setDate(day.getTimeInMillis());
        AccessibilityNodeProvider p = v.getAccessibilityNodeProvider();
        int d = day.get(Calendar.DAY_OF_MONTH);
        // The class is matched by simple name. The virtual view id is the day of the month, and
        // the node's content description must equal the full date, so a same-numbered day of
        // another month is never clicked.
        if (p != null && v.getClass().getSimpleName().equals("SimpleMonthView")) {
            AccessibilityNodeInfo n = p.createAccessibilityNodeInfo(d);
            if (n != null && DateFormat.format("dd MMMM yyyy", day).toString().equals(String.valueOf(n.getContentDescription())))
                return p.performAction(d, AccessibilityNodeInfo.ACTION_CLICK, null);
        }
        // Depth-first search over the child views; the first successful click ends it, and false
        // means no month view accepted the day.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (pick(((ViewGroup) v).getChildAt(i), day)) return true;
        return false;
    }
}
