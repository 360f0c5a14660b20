/*
 * Tests the hotel list, its map screen and the room list of one hotel, for a Jaipur search set
 * before each test. list() runs the loading screen and follows into the hotel list, map() goes on
 * to the map screen, and map(activity) waits for the map fragment's asynchronous callback. The
 * tests check rows, prices and discounts, navigation extras and request codes, hidden pins for
 * hotels with no free room, pin taps that scroll the list, and rows that rebind fully when
 * recycled.
 */
package com.lansaria.plustworooms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.*;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.*;
import com.google.android.gms.maps.model.Marker;
import com.lansaria.plustworooms.activity.*;
import com.lansaria.plustworooms.model.*;
import com.lansaria.plustworooms.util.App;

import org.junit.Before;
import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

public class HotelListTest extends AppTestBase {
    @Before
    public void searchJaipur() {
        App.CUSTOMSEARCH.setPlaceName("Jaipur");
        App.CUSTOMSEARCH.setLatitude(26.9124);
        App.CUSTOMSEARCH.setLongitude(75.7873);
    }

    @Test
    public void listShowsRoomPricesAndLeadsOnward() throws Exception {
        HotelListActivity list = list();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 2);
        String shown = texts(list);
        // The current price is shown with digit grouping and the old price as a raw double. The
        // discount follows from the two: 1600 against 2000 is 20 % off, and 1350 against 1500 is
        // 10 % off.
        for (String s : new String[]{"Jaipur\n", "Pink City Residency\n22 Johari Bazar,Jaipur\n", "4.3\n₹1,600\n₹2000.0\n20 % off",
                "Amber Courtyard", "₹1,350\n₹1500.0\n10 % off"})
            assertTrue(shown, shown.contains(s));
        list.findViewById(R.id.remove_notification_iv).performClick();
        assertEquals(View.GONE, list.findViewById(R.id.hotel_list_notification_cardview).getVisibility());
        rows.getChildAt(1).performClick();
        assertEquals("Amber Courtyard", Parcels.<Hotel>unwrap(started(SelectRoomActivity.class).getParcelableExtra("Hotel")).getName());
        list.findViewById(R.id.filter_activity_ll).performClick();
        // The filter is asked for a result with request code 10.
        assertEquals(10, shadowOf(list).getNextStartedActivityForResult().requestCode);
        list.findViewById(R.id.show_hotel_map_iv).performClick();
        assertEquals(2, Parcels.<List<Hotel>>unwrap(started(HotelMapViewActivity.class).getParcelableExtra("hotelList")).size());
        // Back goes to home and finishes the list.
        list.findViewById(R.id.back_arrow).performClick();
        started(HomeActivity.class);
        assertTrue(list.isFinishing());
    }

    @Test
    public void noHotelsGiveToastInsteadOfFilterAndMap() throws Exception {
        // Coordinates with no hotels nearby. Both the filter and the map buttons show the same
        // toast (two toasts in all) and start nothing.
        App.CUSTOMSEARCH.setLatitude(24.5854);
        App.CUSTOMSEARCH.setLongitude(73.7125);
        HotelListActivity list = list();
        list.findViewById(R.id.filter_activity_ll).performClick();
        list.findViewById(R.id.show_hotel_map_iv).performClick();
        assertEquals("No Hotel Available in Selected Area", lastToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void mapHidesPinsOfHotelsWithoutRoomsAndPinTapScrollsList() throws Exception {
        App.CUSTOMSEARCH.setRoomCategory(1);
        dates(30, 31); // the first hotel's category-1 room is booked then
        // Pins follow the hotel order. The first hotel's pin is hidden because none of its rooms
        // is free.
        List<Marker> pins = map(map()).getMarkers();
        assertEquals("Pink City Residency", pins.get(0).getTitle());
        assertFalse(pins.get(0).isVisible());
        assertTrue(pins.get(1).isVisible());

        App.CUSTOMSEARCH.setRoomCategory(0);
        dates(0, 1);
        HotelMapViewActivity map = map();
        pins = map(map).getMarkers();
        LinearLayoutManager rows = (LinearLayoutManager) ((RecyclerView) map.findViewById(R.id.recyclerView)).getLayoutManager();
        // At first only row 0 is fully visible. Tapping pin 1 must scroll row 1 into full view,
        // and pin 0 must scroll back.
        waitFor(() -> rows.findLastCompletelyVisibleItemPosition() == 0);
        assertTrue(map(map).clickMarker(pins.get(1)));
        waitFor(() -> rows.findFirstCompletelyVisibleItemPosition() == 1);
        map(map).clickMarker(pins.get(0));
        waitFor(() -> rows.findFirstCompletelyVisibleItemPosition() == 0);
    }

    @Test
    @Config(qualifiers = "h640dp") // room rows are tall: two fit on a phone of this height
    public void roomsOfHotelEachOpenRoomDetail() throws Exception {
        // as a deal opens it: all rooms of the city's hotels
        List<Hotel> city = api().getAllHotelByCity("Jaipur").execute().body();
        // Launched with every room of the city's hotels, the way a deal opens the list, not
        // through a search.
        HotelListActivity list = launch(HotelListActivity.class,
                new Intent(app, HotelListActivity.class).putExtra("hotelList", Parcels.wrap(city)));
        RecyclerView hotels = list.findViewById(R.id.recyclerView);
        waitFor(() -> hotels.getChildCount() > 0);
        hotels.getChildAt(0).performClick();
        SelectRoomActivity rooms = follow(started(SelectRoomActivity.class));
        // The toolbar shows the hotel and the stay from day 0 to day 1.
        assertEquals(String.format("Pink City Residency | %1$td %1$tb - %2$td %2$tb", day(0), day(1)),
                texts(rooms.findViewById(R.id.toolbar_hotel_name_date_room_tv)).trim());
        RecyclerView rows = rooms.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 2);
        String first = texts(rows.getChildAt(0)), second = texts(rows.getChildAt(1));
        for (String s : new String[]{"Deluxe Room", "No. of Person : 2", "Free Wifi, Free Complementary Breakfast\n", "₹1,600\n₹2000.0\n20 % off"})
            assertTrue(s, first.contains(s));
        // Only the first room row carries the Recommended label.
        assertTrue(first.contains("Recommended") && !second.contains("Recommended"));
        assertTrue(second, second.contains("Family Suite\nNo. of Person : 4\nFree Wifi\n"));
        assertTrue(second.contains("₹3,150\n₹3500.0\n10 % off"));
        rows.getChildAt(1).performClick();
        // The room screen receives a copy of the hotel holding only the tapped room, 102, under
        // the key "hol".
        Hotel chosen = Parcels.unwrap(started(RoomDetailActivity.class).getParcelableExtra("hol"));
        assertEquals("Pink City Residency", chosen.getName());
        assertEquals(1, chosen.getRooms().size());
        assertEquals(102, chosen.getRooms().get(0).getId());
    }

    @Test
    public void reusedRowsShowTheirOwnHotelAndRoom() throws Exception {
        App.CUSTOMSEARCH.setRoomCategory(1);
        dates(30, 31); // the first hotel has no free room then: its row collapses
        HotelListActivity list = list();
        list.findViewById(R.id.show_hotel_map_iv).performClick();
        RecyclerView map = follow(started(HotelMapViewActivity.class)).findViewById(R.id.recyclerView);
        for (RecyclerView rv : new RecyclerView[]{list.findViewById(R.id.recyclerView), map}) {
            RecyclerView.Adapter<RecyclerView.ViewHolder> ad = rv.getAdapter();
            // The layout params are captured before binding. Binding item 0, the collapsed hotel,
            // and then item 1 must show item 1's text with the row's original width and height, so
            // the collapse doesn't stay on a reused row.
            RecyclerView.ViewHolder h = ad.createViewHolder(rv, 0);
            ViewGroup.LayoutParams row = h.itemView.getLayoutParams();
            ad.bindViewHolder(h, 0);
            ad.bindViewHolder(h, 1);
            assertTrue(texts(h.itemView).startsWith("Amber Courtyard\n"));
            assertEquals(row.width, h.itemView.getLayoutParams().width);
            assertEquals(row.height, h.itemView.getLayoutParams().height);
        }
        Hotel hotel = api().getAllHotelByCity("Jaipur").execute().body().get(0);
        // Room two loses its images, so rebinding row 0 to it must replace the first room's loaded
        // photo.
        hotel.getRooms().get(1).getImages().clear();
        RecyclerView rooms = launch(SelectRoomActivity.class,
                new Intent(app, SelectRoomActivity.class).putExtra("Hotel", Parcels.wrap(hotel))).findViewById(R.id.recyclerView);
        waitFor(() -> rooms.getChildCount() > 0);
        ImageView image = rooms.getChildAt(0).findViewById(R.id.room_image_iv);
        waitFor(() -> image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")); // the photo
        Drawable photo = image.getDrawable();
        rooms.getAdapter().bindViewHolder(rooms.getChildViewHolder(rooms.getChildAt(0)), 1); // no images
        // The reused row must not keep the photo of the room it showed before.
        assertNotSame(photo, image.getDrawable());
    }

    private HotelListActivity list() throws Exception {
        // The loading screen runs the search and starts the hotel list, which is then followed.
        launch(LoadingScreenActivity.class);
        return follow(started(HotelListActivity.class));
    }

    private HotelMapViewActivity map() throws Exception {
        list().findViewById(R.id.show_hotel_map_iv).performClick();
        return follow(started(HotelMapViewActivity.class));
    }

    private static GoogleMap map(HotelMapViewActivity a) {
        // The one-element array lets the callback lambda hand the map back; waitFor holds until
        // the callback has run.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }
}
