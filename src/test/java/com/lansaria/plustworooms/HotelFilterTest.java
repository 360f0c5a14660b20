/*
 * Tests the hotel filter screen. apply() opens it, ticks the given boxes, picks a sort entry,
 * applies, and renders the returned hotel list as "name: room ids" lines, so that a whole result
 * is compared as one string. Tests set App.HOTELLIST and App.HOTELFILTER directly, since the
 * filter screen reads both. The cases cover the round trip from the hotel list, inclusive price
 * bounds, sorting, kept bounds after a drag, and each room-rule checkbox against the backend's raw
 * data.
 */
package com.lansaria.plustworooms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.*;
import android.widget.*;

import com.google.gson.*;
import com.lansaria.plustworooms.activity.*;
import com.lansaria.plustworooms.model.*;
import com.lansaria.plustworooms.util.App;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.shadows.ShadowActivity;

import java.util.*;

public class HotelFilterTest extends AppTestBase {
    @Test
    public void filterNarrowsTheListKeepsChoicesAndResetUndoesThem() throws Exception {
        App.CUSTOMSEARCH.setLatitude(26.9124);
        App.CUSTOMSEARCH.setLongitude(75.7873);
        launch(LoadingScreenActivity.class);
        HotelListActivity list = follow(nextStarted());
        list.findViewById(R.id.filter_activity_ll).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        HotelFilterActivity filter = launch(HotelFilterActivity.class, asked.intent);
        // A fresh filter opens with the price range 50 to 10000 and four sort entries.
        assertEquals("50", text(filter, R.id.min_amount_tv));
        assertEquals("10000", text(filter, R.id.max_amount_tv));
        assertEquals(4, ((Spinner) filter.findViewById(R.id.sort_spinner)).getCount());
        filter.findViewById(R.id.family_allowed_rbtn).performClick();
        filter.findViewById(R.id.apply_filter_tv).performClick();
        // The filter's result is handed back to the list by hand, as the framework would do.
        shadowOf(list).receiveResult(asked.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitFor(() -> !texts(list).contains("Pink City Residency"));
        assertTrue(texts(list).contains("Amber Courtyard"));
        assertTrue(App.HOTELFILTER.isFamilyAllowed());
        // One room of the remaining hotel allows families.
        assertEquals(1, App.HOTELLIST.get(0).getRooms().size());
        list.findViewById(R.id.show_hotel_map_iv).performClick();
        // The map gets the filtered list. A hotel whose rooms were all filtered out stays in the
        // list with an empty room list; the hotel list only stops showing it.
        assertTrue(Parcels.<List<Hotel>>unwrap(started(HotelMapViewActivity.class).getParcelableExtra("hotelList")).get(1).getRooms().isEmpty());

        filter = launch(HotelFilterActivity.class, asked.intent);
        // Reopening shows the saved choice. Reset clears App.HOTELFILTER at once, and after the
        // new result the list shows both hotels again.
        assertTrue(((CheckBox) filter.findViewById(R.id.family_allowed_rbtn)).isChecked());
        filter.findViewById(R.id.reset_filter_tv).performClick();
        assertFalse(App.HOTELFILTER.isFamilyAllowed());
        shadowOf(list).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        waitFor(() -> texts(list).contains("Pink City Residency"));
    }

    @Test
    public void priceBoundsAreInclusiveHotelsStayAndFirstSortIsByName() throws Exception {
        App.HOTELLIST = api().getAllHotelByCity("Jaipur").execute().body();
        // one night: 101 at 1600, 102 at 3150, 201 at 1350, 202 at 2380
        App.HOTELFILTER.setMinAmount(1350);
        App.HOTELFILTER.setMaxAmount(2380);
        // With bounds 1350 to 2380, rooms 201 (1350), 202 (2380) and 101 (1600) stay and 102
        // (3150) goes, so both ends are inclusive. With 1351 to 2379 only 101 stays, and the other
        // hotel is kept with no rooms.
        assertEquals("Amber Courtyard: 201 202\nPink City Residency: 101\n", apply(0));
        App.HOTELFILTER.setMinAmount(1351);
        App.HOTELFILTER.setMaxAmount(2379);
        assertEquals("Pink City Residency: 101\nAmber Courtyard:\n", apply(1));
    }

    @Test
    public void ratingAndPriceSortAndSavedBoundsSurviveADrag() throws Exception {
        App.HOTELLIST = api().getAllHotelByCity("Jaipur").execute().body();
        // first rooms at 1600 and 1350; ratings 4.3 and 3.9
        assertEquals("Amber Courtyard: 201 202\nPink City Residency: 101 102\n", apply(3));
        Collections.reverse(App.HOTELLIST);
        assertEquals("Pink City Residency: 101 102\nAmber Courtyard: 201 202\n", apply(1));
        App.HOTELFILTER.setMinAmount(1000);
        App.HOTELFILTER.setMaxAmount(5000);
        // The screen opens with bounds 1000 to 5000 saved. A touch at the bar's right end moves
        // only the top value, so the minimum of 1000 is kept.
        HotelFilterActivity filter = launch(HotelFilterActivity.class);
        View bar = filter.findViewById(R.id.amountSeekBar);
        waitFor(() -> bar.getWidth() > 0);
        // The touch lands at x equal to the bar's width, its far right edge.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth(), 0, 0));
        assertEquals("1000", text(filter, R.id.min_amount_tv));
        assertEquals("10000", text(filter, R.id.max_amount_tv));
    }

    @Test
    public void eachRoomRuleKeepsOnlyTheRoomsThatHaveIt() throws Exception {
        App.HOTELLIST = api().getAllHotelByCity("Jaipur").execute().body();
        Object[][] rules = {{R.id.couple_allowed_rbtn, "coupleAllowed"}, {R.id.family_allowed_rbtn, "familyAllowed"},
                {R.id.facility_wifi_cb, "wifi"}, {R.id.facility_ac_cb, "ac"}, {R.id.facility_tv_cb, "tv"},
                {R.id.facility_geyser_cb, "geyser"}, {R.id.facility_heater_cb, "heater"},
                {R.id.facility_living_room, "livingRoom"}, {R.id.facility_mini_fridge_cb, "miniFridge"},
                {R.id.facility_parking_cb, "parking"}, {R.id.facility_service_cb, "service24x7"},
                {R.id.facility_complimentary_breakfast_cb, "complementaryBreakfast"}, {R.id.facility_cctv, "cctv"},
                {R.id.facility_dining_cb, "dining"}, {R.id.facility_restaurant_cb, "restaurant"}};
        for (Object[] rule : rules) {
            StringBuilder want = new StringBuilder();
            // The expected lines are built from the raw backend data: Jaipur hotels in stored
            // order, each followed by the rooms whose JSON holds the rule's field set to true.
            for (JsonElement h : backend.data("hotels")) {
                JsonObject hotel = h.getAsJsonObject();
                // The address is matched through its JSON text.
                if (!hotel.get("address").toString().contains("Jaipur")) continue;
                want.append(hotel.get("name").getAsString()).append(':');
                for (JsonElement r : hotel.getAsJsonArray("rooms"))
                    if (r.toString().contains("\"" + rule[1] + "\":true")) want.append(' ').append(r.getAsJsonObject().get("id"));
                want.append('\n');
            }
            // Each rule starts from a new filter, so only its own box is ticked.
            App.HOTELFILTER = new HotelFilterModel();
            assertEquals((String) rule[1], want.toString(), apply(1, (Integer) rule[0]));
        }
    }

    /** Opens the filter, ticks the boxes, sorts by the spinner entry and applies: "hotel: room ids" lines. */
    private static String apply(int sort, int... boxes) {
        HotelFilterActivity filter = launch(HotelFilterActivity.class);
        for (int box : boxes) filter.findViewById(box).performClick();
        ((Spinner) filter.findViewById(R.id.sort_spinner)).setSelection(sort);
        filter.findViewById(R.id.apply_filter_tv).performClick();
        // Applying must close the screen with RESULT_OK before its hotel list is read.
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        StringBuilder kept = new StringBuilder();
        for (Hotel h : Parcels.<List<Hotel>>unwrap(shadowOf(filter).getResultIntent().getParcelableExtra("hotelList"))) {
            kept.append(h.getName()).append(':');
            for (Room r : h.getRooms()) kept.append(' ').append(r.getId());
            kept.append('\n');
        }
        return kept.toString();
    }
}
