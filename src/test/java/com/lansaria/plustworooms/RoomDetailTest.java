/*
 * Drives RoomDetailActivity, reached as a user would reach it by tapping a row in
 * SelectRoomActivity, and checks prices, promo codes, wallet use, favourites and bookings against
 * the fake backend's data. open loads promo codes and app config the way the splash screen does
 * and waits for both, so the detail screen has App.PROMOCODEHASHMAP and App.APPCONFIGMAP ready
 * when it prices the room. The seeded backend holds three bookings and one wallet transaction, so
 * tests compare counts against those numbers to tell whether anything new was written. Failures
 * are injected per request with backend.fail, or by stopping the backend.
 */
package com.lansaria.plustworooms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonObject;
import com.lansaria.plustworooms.activity.HotelReviewsActivity;
import com.lansaria.plustworooms.activity.RoomDetailActivity;
import com.lansaria.plustworooms.activity.SelectRoomActivity;
import com.lansaria.plustworooms.codec.TransactionType;
import com.lansaria.plustworooms.dbserver.UrlUtils;
import com.lansaria.plustworooms.model.CustomerWalletTxn;
import com.lansaria.plustworooms.model.Hotel;
import com.lansaria.plustworooms.model.PromocodeTransaction;
import com.lansaria.plustworooms.model.Room;
import com.lansaria.plustworooms.util.App;
import com.lansaria.plustworooms.util.AppUtil;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.test.platform.app.InstrumentationRegistry;

public class RoomDetailTest extends AppTestBase {
    /**
     * The room detail screen opened by open; v and text read their views from it.
     */
    private Activity a;

    /** Loads codes and config as the splash does, searches Jaipur in 5 days and taps the hotel's first room. */
    private void open(int hotel, int category) throws Exception {
        UrlUtils.loadAllPromoCode();
        UrlUtils.getAppConfig();
        dates(5, 6);
        // hotel indexes the available-hotels reply; category is sent with the search and decides
        // which rooms are listed.
        Hotel h = api().getAvailablehotel(26.9124, 75.7873, at(5, 12), at(6, 11), category).execute().body().get(hotel);
        Activity rooms = launch(SelectRoomActivity.class,
                new Intent(app, SelectRoomActivity.class).putExtra("Hotel", Parcels.wrap(h)));
        RecyclerView rv = rooms.findViewById(R.id.recyclerView);
        // Two promo codes are expected, FIRST50 and FLAT200, which the tests apply by name.
        waitFor(() -> rv.getChildCount() > 0 && App.APPCONFIGMAP != null && App.PROMOCODEHASHMAP.size() == 2);
        rv.getChildAt(0).performClick();
        // Follows the intent that the row tap started, into a real RoomDetailActivity.
        a = follow(nextStarted());
    }

    private <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    /**
     * Clears the status text first, so the wait below ends only on the answer to this attempt.
     */
    private void promo(String code) {
        ((EditText) v(R.id.promocode_et)).setText(code);
        ((TextView) v(R.id.applied_promocode_status_tv)).setText("");
        v(R.id.promocode_apply_iv).performClick();
        // An empty code sets an error on the field instead of the status line, so there is nothing
        // to wait for.
        if (!code.isEmpty()) waitFor(() -> !text(R.id.applied_promocode_status_tv).isEmpty());
    }

    @Test
    public void bookingWithWalletPromoCodeAndBusinessTrip() throws Exception {
        signIn();
        open(0, 0);
        String texts = texts(a);
        assertTrue(texts, texts.contains("Pink City Residency") && texts.contains("1 NIGHT") && texts.contains("/2"));
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((RoomDetailActivity) a).getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(m -> map[0] = m);
        // The map gets exactly one marker, titled with the hotel name.
        waitFor(() -> map[0] != null && map[0].getMarkers().size() == 1);
        assertEquals("Pink City Residency", map[0].getMarkers().get(0).getTitle());
        ((CheckBox) v(R.id.use_wallet_money_cb)).setChecked(true);
        promo("FIRST50");
        ((CheckBox) v(R.id.is_business_trip_cb)).setChecked(true);
        assertEquals(View.VISIBLE, v(R.id.business_detail_cardview).getVisibility());
        ((EditText) v(R.id.business_name_et)).setText("Verma Traders");
        ((EditText) v(R.id.business_gstin_et)).setText("08ABCDE1234F1Z5");
        // The first tap, with the policy box unchecked, is refused with an on-screen message;
        // booking succeeds only on the second tap.
        v(R.id.room_book_ll).performClick();
        waitFor(() -> texts(a).contains("You Must Accept Hotel Policies"));
        ((CheckBox) v(R.id.accept_policy_cb)).setChecked(true);
        v(R.id.room_book_ll).performClick();
        Intent booked = nextStarted();
        assertTrue(booked.getComponent().getClassName().endsWith("BookingSuccessfulActivity"));
        // The promo and wallet transactions are written after the success screen starts, so the
        // test waits for them.
        waitFor(() -> backend.data("promoTxns").size() == 1 && backend.data("walletTxns").size() == 2);
        // The seed holds three bookings, so index 3 is the one just made.
        JsonObject b = backend.data("bookings").get(3).getAsJsonObject();
        // The figures add up: 950 payable plus the 600 promo discount (FIRST50's cap) plus 50 of
        // wallet money gives a base price of 1600.
        assertEquals(950, b.get("price").getAsDouble(), 0);
        assertEquals(50, b.get("walletMoneyUsed").getAsDouble(), 0);
        assertEquals(600, b.get("promoCodeAmountUsed").getAsDouble(), 0);
        assertEquals("08ABCDE1234F1Z5", b.get("gstin").getAsString());
        // A starting wallet balance of 500, as promoCodeAndWalletTotals also assumes, less the 50
        // used leaves 450.
        assertEquals(450, backend.user(EMAIL).get("walletBalance").getAsDouble(), 0);
        assertEquals("FIRST50", backend.data("promoTxns").get(0).getAsJsonObject()
                .getAsJsonObject("promoCode").get("code").getAsString());
    }

    @Test
    public void signInDialogFavouriteShareAndReviewsLink() throws Exception {
        open(0, 0);
        // With no user signed in, the book button is hidden and the sign-in row is offered
        // instead.
        assertEquals(View.GONE, v(R.id.room_book_ll).getVisibility());
        v(R.id.sign_in_ll).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((EditText) dialog.findViewById(R.id.user_email_et)).setText(EMAIL);
        ((EditText) dialog.findViewById(R.id.user_password_et)).setText(PASSWORD);
        dialog.findViewById(R.id.customSignIn).performClick();
        waitFor(() -> v(R.id.room_book_ll).getVisibility() == View.VISIBLE);
        // Signing in through the dialog closes it and fills in the booker's email.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(EMAIL, text(R.id.booked_for_email_id_et));
        // The favourite icon toggles: the first tap adds the room on the server and in
        // App.FAVROOM, and the second tap deletes it.
        v(R.id.favourite_room_iv).performClick();
        waitFor(() -> backend.data("favRooms").size() == 1 && App.FAVROOM != null && App.FAVROOM.size() == 1);
        assertEquals("Room Added to Favourite List", lastToast());
        v(R.id.favourite_room_iv).performClick();
        waitFor(() -> "Room Deleted from Favourite List".equals(lastToast()));
        assertEquals(0, backend.data("favRooms").size());
        v(R.id.share_image_iv).performClick();
        // Sharing starts a chooser; the share intent wrapped inside it carries an image stream.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        v(R.id.read_all_reviews_tv).performClick();
        // The reviews link passes the current room, id 101, as a Parceler-wrapped extra.
        Room room = Parcels.unwrap(nextStarted().getParcelableExtra("room"));
        assertEquals(101, room.getId());
    }

    @Test
    public void reviewsErrorStatusKeepsCountAndSaysSo() {
        backend.fail("GET bookingreview/", 500);
        // The room passed in is empty; only the failed review request matters here.
        Activity r = launch(HotelReviewsActivity.class, new Intent(app, HotelReviewsActivity.class).putExtra("room", Parcels.wrap(new Room())));
        waitFor(() -> "Error Connecting to Server!!".equals(lastToast()));
        // The count line keeps its zero value when the request fails.
        assertEquals("0 Reviews", text(r, R.id.no_of_reviews_tv));
    }

    @Test
    public void amenitiesFollowTheRoom() throws Exception {
        open(0, 1);
        RecyclerView rv = v(R.id.hotelprofilerecyview);
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = rv.getAdapter();
        StringBuilder shown = new StringBuilder();
        // Binding every position into one holder means each bind must set all of its views, or
        // text from an earlier amenity would still show.
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, 0); // one holder for all, as when scrolled
        for (int i = 0; i < ad.getItemCount(); i++) {
            ad.bindViewHolder(h, i);
            shown.append(texts(h.itemView));
        }
        // Category 1 gives the room these six amenities, in this order.
        assertEquals("AC\nTV\nWifi\nMini Fridge\nParking\nLiving Room\n", shown.toString());
    }

    @Test
    public void promoCodeAndWalletTotals() throws Exception {
        signIn();
        open(1, 0); // room 201 at 1350, under FLAT200's least amount of 1500
        promo("");
        // An empty code marks the field itself rather than the status line.
        assertEquals("Field Cannot be blank", ((EditText) v(R.id.promocode_et)).getError().toString());
        promo("NOPE");
        assertEquals("Sorry!! this promocode is not valid", text(R.id.applied_promocode_status_tv));
        promo("FLAT200");
        // FLAT200 exists, but 1350 is below its 1500 minimum, so it is refused with the second
        // message.
        assertEquals("Sorry!! this promocode cannot be applied ", text(R.id.applied_promocode_status_tv));
        promo("FIRST50");
        // FIRST50 takes 50% capped at 600: half of 1350 is 675, so 600 applies and 750 remains;
        // the discount is shown as a whole number, ₹600, and the total as a double, ₹750.0.
        double off = Math.min(AppUtil.getDiscountAmount(1350, true, 50), 600);
        assertEquals("₹" + (int) off, text(R.id.promocode_discount_amount_tv));
        assertEquals("₹" + (1350 - off), text(R.id.total_payable_amount_tv));
        // Removing the code restores the full price and brings back the apply button.
        v(R.id.promocode_remove_iv).performClick();
        assertEquals("₹1350.0", text(R.id.total_payable_amount_tv));
        assertEquals(View.VISIBLE, v(R.id.promocode_apply_iv).getVisibility());
        PromocodeTransaction used = new PromocodeTransaction();
        used.setPromoCode(App.PROMOCODEHASHMAP.get("FIRST50"));
        used.setUser(App.USER);
        // Recording one use of FIRST50 for this user makes the server refuse the code at the next
        // check.
        api().postpromocodetransaction(used).execute();
        promo("FIRST50"); // used once: the server refuses it
        assertEquals("Sorry!! this promocode cannot be applied ", text(R.id.applied_promocode_status_tv));
        assertEquals("₹1350.0", text(R.id.total_payable_amount_tv));
        CheckBox wallet = v(R.id.use_wallet_money_cb);
        wallet.setChecked(true);
        // The expected wallet share comes from AppUtil.getDiscountAmount on the 500 balance with
        // 10; the total and the remaining-balance line must both follow from it.
        double walletUsed = AppUtil.getDiscountAmount(500, true, 10);
        assertEquals("₹" + walletUsed, text(R.id.wallet_money_used_tv));
        assertEquals("₹" + (1350 - walletUsed), text(R.id.total_payable_amount_tv));
        assertEquals("Available Wallet Money : Rs " + (500 - walletUsed), text(R.id.available_wallet_money));
        wallet.setChecked(false);
        assertEquals("₹1350.0", text(R.id.total_payable_amount_tv));
        CustomerWalletTxn spend = new CustomerWalletTxn();
        spend.setAmount(500);
        spend.setTxnType(TransactionType.DEBIT);
        // Debiting the whole 500 leaves no wallet money, so checking the box again is refused and
        // the total stays unchanged.
        App.USER = api().postWalletTransaction(spend, App.USER.getId()).execute().body();
        wallet.setChecked(true);
        assertEquals("Insufficient Wallet balance", lastToast());
        assertEquals("₹1350.0", text(R.id.total_payable_amount_tv));
    }

    @Test
    public void newDatesRepriceAndBookedRoomIsRefused() throws Exception {
        signIn();
        open(0, 1);
        v(R.id.check_in_date_ll).performClick();
        Intent pick = nextStarted();
        // The picker is started with code 1 for check-in.
        assertEquals(1, pick.getIntExtra("code", 0));
        dates(30, 32);
        // The new dates, 30 to 32, are set before the picker result arrives, so the screen
        // reprices for two nights, giving 6300.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent());
        waitFor(() -> text(R.id.total_payable_amount_tv).equals("₹6300.0"));
        assertEquals("2 NIGHT", text(R.id.no_of_night_tv));
        ((CheckBox) v(R.id.accept_policy_cb)).setChecked(true);
        v(R.id.room_book_ll).performClick();
        // The server reports the room unavailable for these dates, so booking is refused and no
        // fourth booking appears.
        waitFor(() -> "Room not available for selected date".equals(lastToast()));
        assertEquals(3, backend.data("bookings").size());
    }

    private void failsWith(int id, String toast) {
        // Clears old toasts, so a message from an earlier step cannot end the wait.
        ShadowToast.reset();
        v(id).performClick();
        waitFor(() -> toast.equals(lastToast()));
    }

    @Test
    public void bookingAndFavouriteFailuresAreShown() throws Exception {
        signIn();
        open(0, 0);
        ((CheckBox) v(R.id.accept_policy_cb)).setChecked(true);
        ((CheckBox) v(R.id.use_wallet_money_cb)).setChecked(true);
        EditText mobile = v(R.id.booked_for_mobile_number_et);
        mobile.setText("");
        // An emptied mobile number blocks booking on the device with a field error.
        v(R.id.room_book_ll).performClick();
        assertEquals("Enter Mobile Number", mobile.getError().toString());
        mobile.setText("9876543210");
        // Each injected 500 hits a different request: the booking POST, the availability check and
        // the favourite POST; each must end in the same toast.
        backend.fail("POST booking", 500);
        failsWith(R.id.room_book_ll, "Error Connecting to Server!!");
        backend.fail("GET booking/validate", 500);
        failsWith(R.id.room_book_ll, "Error Connecting to Server!!");
        backend.fail("POST fabrooms", 500);
        failsWith(R.id.favourite_room_iv, "Error Connecting to Server!!");
        // Waits until the character is gone from the screen; after the backend stops, the next
        // booking tap must bring it back.
        waitFor(() -> !texts(a).contains("\u2715"));
        backend.stop();
        v(R.id.room_book_ll).performClick();
        waitFor(() -> texts(a).contains("\u2715"));
        // No failure may leave data behind: the seed's three bookings and one wallet transaction
        // stay, and no favourite is saved.
        assertEquals(3, backend.data("bookings").size());
        assertEquals(1, backend.data("walletTxns").size());
        assertEquals(0, backend.data("favRooms").size());
    }

    @Test
    public void promotionAndRoomHoldOnResume() throws Exception {
        signIn();
        App.PROMOTION = api().getAllDealsAndOffers().execute().body().get(0); // FIRST50: 50%, at most 600
        open(1, 0); // room 201 at 1350
        // The promotion is applied when the screen opens: 1350 less the 600 cap gives 750.
        waitFor(() -> text(R.id.total_payable_amount_tv).equals("₹750.0"));
        TextView status = v(R.id.applied_promocode_status_tv);
        status.setText("");
        // Resuming the screen checks the promotion again, refilling the cleared status without
        // changing the total.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        waitFor(() -> status.length() > 0);
        assertEquals("₹750.0", text(R.id.total_payable_amount_tv));
        v(R.id.check_out_date_ll).performClick();
        Intent pick = nextStarted();
        backend.fail("GET rooms/", 204); // a reply with no room
        // Returning from the check-out picker reloads the room, and an empty reply ends in the
        // server-issues toast.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent());
        waitFor(() -> "Server Issues Encountered!!! Try After Sometime".equals(lastToast()));
        // With promo validation failing, the next resume reports the code as not applicable.
        backend.fail("POST promocodeval", 500);
        status.setText("");
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        waitFor(() -> status.length() > 0);
        assertEquals("Sorry!! this promocode cannot be applied ", status.getText().toString());
    }
}
