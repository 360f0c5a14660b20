/*
 * Exercises the booking confirmation screen and the online payment flow against the test backend.
 * booked() posts one booking through the API the first time it runs and then relaunches the
 * confirmation screen with that same booking. The tests drive the screen's radio buttons and done
 * button and check which activity starts next. The payment test takes one payment intent through
 * an unpaid attempt, a paid one, a failure response, a server error and a stopped server, checking
 * stored transactions, the booking's status, the success dialog and the toast at each stage.
 */
package com.lansaria.plustworooms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.lansaria.plustworooms.activity.BookingSuccessfulActivity;
import com.lansaria.plustworooms.activity.HomeActivity;
import com.lansaria.plustworooms.activity.HotelReviewsActivity;
import com.lansaria.plustworooms.codec.BookingStatus;
import com.lansaria.plustworooms.fragment.DialogPaymentSuccessFragment;
import com.lansaria.plustworooms.model.Booking;
import com.lansaria.plustworooms.paytm.TestActivity;
import com.lansaria.plustworooms.util.App;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.shadows.ShadowLog;

public class BookingAndPaymentTest extends AppTestBase {
    /**
     * Null until booked() first runs, then the server's copy of the posted booking. It is reused
     * by later calls in the same test, so every relaunch shows the same booking id.
     */
    private Booking booking;

    /** The booking screen as the room screen opens it after booking room 201 (Amber Courtyard, pay at hotel allowed). */
    private Activity booked(boolean paymentPreference) throws Exception {
        // JUnit creates a new instance for each test method, so each test that calls booked()
        // signs in and posts a booking of its own exactly once.
        if (booking == null) {
            signIn();
            dates(5, 6);
            booking = new Booking();
            booking.setUser(App.USER);
            booking.setRoom(api().getUpdatedRoomDetails(201, at(5, 12), at(6, 11)).execute().body());
            booking.setStatus(BookingStatus.ACTIVE);
            booking.setBookedFor("Asha Verma");
            booking.setPrice(1350);
            booking.setFromTime(at(5, 12));
            booking.setUptoTime(at(6, 11));
            // The local object is replaced by the server's answer so that it carries the
            // server-assigned id, which the assertions match against the "Booking Id - " text on
            // screen.
            booking = api().postBookingData(booking).execute().body();
        }
        // The paymentPreference extra chooses between the two layouts: true hides the
        // online-payment block (checked below), false shows the pay-at-hotel and pay-online
        // choices.
        return launch(BookingSuccessfulActivity.class, new Intent(app, BookingSuccessfulActivity.class)
                .putExtra("bookingData", Parcels.wrap(booking)).putExtra("paymentPreference", paymentPreference)
                .putExtra("hotelAddress", "Jaipur, Rajasthan"));
    }

    @Test
    public void roomReviewsListAndBackReturnsToTheRoom() throws Exception {
        Activity a = launch(HotelReviewsActivity.class, new Intent(app, HotelReviewsActivity.class)
                .putExtra("room", Parcels.wrap(api().getUpdatedRoomDetails(201, at(5, 12), at(6, 11)).execute().body())));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The reviews load asynchronously, so the test reads the screen text only after exactly
        // one review row is laid out.
        waitFor(() -> rv.getChildCount() == 1);
        String texts = texts(a);
        assertTrue(texts, texts.contains("1 Reviews") && texts.contains("Clean room and friendly staff.")
                && texts.contains("Asha Verma"));
        a.findViewById(R.id.back_arrow_iv).performClick();
        assertTrue(a.isFinishing());
        // Back only finishes this screen and starts nothing, so no started intent is queued.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void bookedSummaryAndPayAtHotelGoesHome() throws Exception {
        Activity a = booked(true);
        assertEquals(View.GONE, a.findViewById(R.id.online_payment_ll).getVisibility());
        a = booked(false);
        String texts = texts(a);
        // The price posted as 1350 is shown in its double form "₹1350.0".
        for (String s : new String[]{"Asha Verma", "Booking Id - " + booking.getId(), "Amber Courtyard",
                "Jaipur, Rajasthan", "₹1350.0"})
            assertTrue(texts, texts.contains(s));
        ((RadioButton) a.findViewById(R.id.pay_at_hotel_rbtn)).setChecked(true);
        a.findViewById(R.id.done_booking_tv).performClick();
        started(HomeActivity.class);
        assertTrue(a.isFinishing());
    }

    /** The only test that opens the payment screen (its checksum server address is read once): paid, unpaid, failures. */
    @Test
    public void payOnlineUnpaidPostsNothingPaidIsRecorded() throws Exception {
        Activity a = booked(false);
        ((RadioButton) a.findViewById(R.id.pay_online_rbtn)).setChecked(true);
        a.findViewById(R.id.done_booking_tv).performClick();
        Intent pay = started(TestActivity.class);
        // The first run has no armed payment, so it must end with three log lines under the
        // "hello" tag, no stored transaction and no dialog. Idling the main looper lets queued UI
        // work finish before the negative checks.
        AppCompatActivity unpaid = follow(pay);
        waitFor(() -> ShadowLog.getLogsForTag("hello").size() == 3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, backend.data("transactions").size());
        assertNull(unpaid.getSupportFragmentManager().findFragmentById(android.R.id.content));
        // Arms the gateway stub so that only the next run of the same intent pays.
        PaytmPGService.payNextTransaction();
        AppCompatActivity paid = follow(pay);
        waitFor(() -> backend.data("transactions").size() == 1 && "Payment Successful".equals(lastToast()));
        // Paying online marks the booking at index 3 of the stored bookings as PAID_ONLINE,
        // alongside the one stored transaction.
        assertEquals("PAID_ONLINE", backend.data("bookings").get(3).getAsJsonObject().get("bookingTxnStatus").getAsString());
        assertTrue(paid.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof DialogPaymentSuccessFragment);
        assertTrue(texts(paid).contains("Booking Id - " + booking.getId()));
        Bundle answer = new Bundle(); // a gateway message with a comma reaches the verification whole
        answer.putString("STATUS", "TXN_FAILURE");
        answer.putString("RESPMSG", "Declined, try again");
        ((TestActivity) paid).onTransactionResponse(answer);
        // The failure response brings the log count from 3 to 9. The last entry (index 8) must
        // hold the message text with its comma intact.
        waitFor(() -> ShadowLog.getLogsForTag("hello").size() == 9);
        assertTrue(ShadowLog.getLogsForTag("hello").get(8).msg.contains("RESPMSG=Declined, try again"));
        // With "POST emp" answering 500 the next run ends in the server-error toast. Stopping the
        // backend afterwards makes the connection itself fail, which gives the network-error toast
        // instead.
        backend.fail("POST emp", 500);
        follow(pay);
        waitFor(() -> "Error Connecting to Server".equals(lastToast()));
        backend.stop();
        follow(pay);
        waitFor(() -> "Network error".equals(lastToast()));
    }
}
