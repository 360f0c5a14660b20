/*
 * Tests the profile screen's edit and shortlist rows against the fake backend while signed in as
 * the seeded user. fromProfile signs in, opens UserProfileActivity, taps a row and follows the
 * intent that tap starts, so each test reaches its target screen the way a user would. Edits are
 * then checked both in the backend's stored record and in App.USER.
 */
package com.lansaria.plustworooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lansaria.plustworooms.activity.EditProfileActivity;
import com.lansaria.plustworooms.activity.UserProfileActivity;
import com.lansaria.plustworooms.dbserver.UrlUtils;
import com.lansaria.plustworooms.model.FavRoom;
import com.lansaria.plustworooms.util.App;

import org.junit.Test;

public class ProfileEditAndShortlistTest extends AppTestBase {

    /**
     * T is inferred from the caller's assignment, so the cast to the concrete screen type happens
     * there.
     */
    private <T extends Activity> T fromProfile(int row) throws Exception {
        signIn();
        launch(UserProfileActivity.class).findViewById(row).performClick();
        return follow(nextStarted());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void editedNameAndAddressAreSaved() throws Exception {
        EditProfileActivity a = fromProfile(R.id.edit_profile_tv);
        String shown = texts(a);
        // The form starts filled from the signed-in user's stored details.
        assertTrue(shown, shown.contains("Asha Verma\n") && shown.contains(EMAIL) && shown.contains("9876543210")
                && shown.contains("12 MI Road") && shown.contains("Jaipur"));
        type(a, R.id.user_name_et, "Asha Rao");
        type(a, R.id.user_street_et, "4 Lake Road");
        type(a, R.id.user_city_et, "Udaipur");
        a.findViewById(R.id.update_detail_iv).performClick();
        waitFor(() -> "Details Successfully Updated".equals(lastToast()));
        JsonObject user = backend.user(EMAIL);
        assertEquals("Asha Rao", user.get("name").getAsString());
        assertEquals("4 Lake Road", user.getAsJsonObject("address").get("street").getAsString());
        assertEquals("Udaipur", user.getAsJsonObject("address").get("city").getAsString());
        // The phone was not edited and must still be stored as a number.
        assertEquals(9876543210L, user.get("phone").getAsLong());
        assertEquals("Asha Rao", App.USER.getName());
        assertEquals("Udaipur", text(a, R.id.user_city_et));
    }

    @Test
    public void emptyNameIsRejectedServerErrorSaysSo() throws Exception {
        signIn();
        EditProfileActivity a = launch(EditProfileActivity.class);
        // An empty name is caught on the device: the toast appears at once and App.USER keeps its
        // old name and city, even though the city field was changed too.
        type(a, R.id.user_name_et, "");
        type(a, R.id.user_city_et, "Udaipur");
        a.findViewById(R.id.update_detail_iv).performClick();
        assertEquals("Please Enter Name", lastToast());
        assertEquals("Asha Verma", App.USER.getName());
        assertEquals("Jaipur", App.USER.getAddress().getCity());
        type(a, R.id.user_name_et, "Asha Rao");
        // The second try passes validation and reaches the server, which answers 500; the test
        // waits for the progress text to go before it reads the toast.
        backend.fail("PUT users/", 500);
        a.findViewById(R.id.update_detail_iv).performClick();
        waitFor(() -> !texts(a).contains("Updating User Details"));
        assertEquals("Error Connecting to Server!!", lastToast());
    }

    @Test
    public void shortlistShowsTheSavedRooms() throws Exception {
        FavRoom fav = new FavRoom();
        fav.setUser(signIn());
        fav.setRoom(api().getAllHotelByCity("Jaipur").execute().body().get(0).getRooms().get(0));
        // Saves the first Jaipur room as a favourite on the server, then reloads App.FAVROOM,
        // which the shortlist screen reads.
        api().postFavHotel(fav).execute();
        UrlUtils.loadFavRooms();
        waitFor(() -> App.FAVROOM != null);
        Activity a = fromProfile(R.id.my_shortlist_ll);
        assertTrue(texts(a).startsWith("My Shortlist\n"));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getChildCount() > 0);
        assertEquals(1, rv.getChildCount());
        // Each row shows room type, hotel name and price, with the price formatted using a
        // grouping comma.
        assertEquals("Deluxe Room\nPink City Residency\n\u20B91,600\n", texts(rv.getChildAt(0)));
        rv.getChildAt(0).performClick();
        waitFor(() -> true);
        // Tapping a shortlist row opens no other screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
