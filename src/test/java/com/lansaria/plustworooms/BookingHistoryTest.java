/*
 * Tests the My Bookings screen opened from the profile: its upcoming and past tabs, row texts and
 * buttons, cancelling, feedback, invoice sharing, payment and an unreachable server. open() signs
 * in, navigates there, selects a tab and waits until that tab's list has rows. The small helpers
 * read the latest dialog, the booking id handed to the payment activity and a booking's stored
 * JSON, so each flow is checked both on screen and in the backend's data. rebound() binds one view
 * holder to two items in turn, catching rows that keep state from an earlier binding.
 */
package com.lansaria.plustworooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansaria.plustworooms.activity.UserProfileActivity;
import com.lansaria.plustworooms.adapter.PastBookingFragmentRecyclerAdapter;
import com.lansaria.plustworooms.adapter.UpcomingBookingRecyclerAdapter;
import com.lansaria.plustworooms.codec.BookingStatus;
import com.lansaria.plustworooms.codec.BookingTxnStatus;
import com.lansaria.plustworooms.model.Booking;
import com.lansaria.plustworooms.paytm.TestActivity;
import com.lansaria.plustworooms.util.AppUtil;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class BookingHistoryTest extends AppTestBase {

    /** Signed in, My Bookings from the profile, on the given tab; answers that tab's list once filled. */
    private RecyclerView open(int tab, int list) throws Exception {
        signIn();
        launch(UserProfileActivity.class).findViewById(R.id.my_booking_ll).performClick();
        Activity a = follow(nextStarted());
        // The screen's text starts with its title, which confirms that the profile link opened the
        // bookings screen.
        assertTrue(texts(a).startsWith("My Bookings\n"));
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        RecyclerView rv = a.findViewById(list);
        // Rows arrive after an asynchronous load; the helper returns once at least one is laid
        // out.
        waitFor(() -> rv.getChildCount() > 0);
        return rv;
    }

    private static View row(RecyclerView rv, int i) {
        // Indexes visible child views by layout position, which equals the adapter position while
        // the list is unscrolled.
        return rv.getChildAt(i);
    }

    private int paidBooking() {
        // Fails unless the payment activity was just started. The id is read from the parcelled
        // "bookingData" extra it received.
        return Parcels.<Booking>unwrap(started(TestActivity.class).getParcelableExtra("bookingData")).getId();
    }

    private static AlertDialog dialog() {
        // Returns the most recently shown dialog, so callers must dismiss a dialog before opening
        // the next one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private JsonObject booking(int id) {
        // Linear search by id over the stored bookings. It returns null when no booking has that
        // id, which would make the caller's get() throw.
        for (JsonElement b : backend.data("bookings"))
            if (b.getAsJsonObject().get("id").getAsInt() == id) return b.getAsJsonObject();
        return null;
    }

    @Test
    public void upcomingBookingIsPaidOrCancelled() throws Exception {
        RecyclerView rv = open(0, R.id.upcoming_booking_rv);
        assertEquals(1, rv.getChildCount());
        assertTrue(texts(row(rv, 0)).startsWith("Upcoming\nFamily Suite\n1\n"));
        assertTrue(texts(row(rv, 0)).contains("\u20B96300.0"));
        row(rv, 0).findViewById(R.id.make_payment_ll).performClick();
        // The pay button of upcoming booking 3 opens the payment screen with that booking.
        assertEquals(3, paidBooking());
        row(rv, 0).findViewById(R.id.cancel_booking_ll).performClick();
        // Confirms the cancel dialog. The backend must then store CANCELLED, and the same row
        // rebinds to the "Cancelled" status with its cancel button hidden.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Booking Cancelled".equals(lastToast()));
        assertEquals("CANCELLED", booking(3).get("status").getAsString());
        waitFor(() -> texts(rv).startsWith("Cancelled\n"));
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.cancel_booking_ll).getVisibility());
    }

    @Test
    public void pastBookingDetailsFeedbackInvoiceAndPay() throws Exception {
        RecyclerView rv = open(1, R.id.past_booking_rv);
        assertEquals(2, rv.getChildCount());
        assertTrue(texts(row(rv, 0)).startsWith("Stayed\nClassic Room\n0\n"));
        // Tapping the row itself, rather than one of its buttons, opens a details dialog for
        // booking 2.
        row(rv, 1).performClick();
        String details = texts(dialog().getWindow().getDecorView());
        assertTrue(details, details.contains("Booking Id - 2") && details.contains("Room : Deluxe Room (Pink City Residency)")
                && details.contains("Amount : \u20B91600.0"));
        // Dismissed so that dialog() next returns the feedback dialog instead of this one.
        dialog().dismiss();

        row(rv, 1).findViewById(R.id.submit_feedback_ll).performClick();
        ((RatingBar) dialog().findViewById(R.id.feedback_rating_rb)).setRating(5);
        ((EditText) dialog().findViewById(R.id.feedback_comment_et)).setText(" Lovely stay ");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Thank you for your feedback".equals(lastToast()));
        // The new review is the second stored one (index 1); the booking's feedback status becomes
        // GIVEN and its feedback button hides.
        JsonObject review = backend.data("reviews").get(1).getAsJsonObject();
        assertEquals(2, review.get("bookingId").getAsInt());
        assertEquals(5, review.get("rating").getAsInt());
        assertEquals("Lovely stay", review.get("comment").getAsString());
        assertEquals("GIVEN", booking(2).get("bookingFeedbackStatus").getAsString());
        waitFor(() -> row(rv, 1).findViewById(R.id.submit_feedback_ll).getVisibility() == View.GONE);

        row(rv, 1).findViewById(R.id.download_invoice_ll).performClick();
        // The invoice is shared through a chooser wrapping a send intent. The attached stream,
        // read as UTF-8, must equal the text extra.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String invoice = new String(app.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).readAllBytes(), "UTF-8");
        assertTrue(invoice, invoice.contains("Booking Id : 2\n") && invoice.contains("Amount : \u20B91600.0"));
        assertEquals(invoice, send.getStringExtra(Intent.EXTRA_TEXT));

        row(rv, 1).findViewById(R.id.make_payment_ll).performClick();
        assertEquals(2, paidBooking());
        // After booking 2's pay button is used, row 0 (a paid booking) still shows no pay button.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.make_payment_ll).getVisibility());
    }

    @Test
    public void pastRowStatusFollowsBookingStatus() throws Exception {
        // The past bookings are fetched, given new statuses and posted back before the tab opens,
        // so the rows must show NOT_REACHED as "No Show" and CANCELLED as "Cancelled". The
        // cancelled row still offers payment.
        List<Booking> past = api().getPastBooking(EMAIL, AppUtil.getDateForServerString(new Date())).execute().body();
        past.get(0).setStatus(BookingStatus.NOT_REACHED);
        past.get(1).setStatus(BookingStatus.CANCELLED);
        for (Booking b : past) api().postBookingData(b).execute();
        RecyclerView rv = open(1, R.id.past_booking_rv);
        assertTrue(texts(row(rv, 0)).startsWith("No Show\n"));
        assertTrue(texts(row(rv, 1)).startsWith("Cancelled\n"));
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.make_payment_ll).getVisibility());
    }

    /** A holder bound to item 0 and then to item 1 shows what a new one bound to item 1 shows. */
    @SuppressWarnings("unchecked")
    private static View[] rebound(RecyclerView.Adapter ad, RecyclerView rv) {
        // Both holders are created with view type 0. h is bound to item 0 and then to item 1,
        // fresh only to item 1, and their texts must match, so nothing from item 0 may remain in a
        // reused row.
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, 0), fresh = ad.createViewHolder(rv, 0);
        ad.bindViewHolder(h, 0);
        ad.bindViewHolder(h, 1);
        ad.bindViewHolder(fresh, 1);
        assertEquals(texts(fresh.itemView), texts(h.itemView));
        // Returns the reused view first and the fresh one second, for the caller's extra checks.
        return new View[]{h.itemView, fresh.itemView};
    }

    @Test
    public void reusedRowsShowOnlyTheirOwnStatusAndButtons() throws Exception {
        RecyclerView rv = open(0, R.id.upcoming_booking_rv);
        String now = AppUtil.getDateForServerString(new Date());
        Booking upcoming = api().getUpcomingBooking(EMAIL, now).execute().body().get(0); // payment pending
        List<Booking> past = api().getPastBooking(EMAIL, now).execute().body(); // paid; payment pending
        upcoming.setStatus(BookingStatus.CANCELLED);
        // cancelled with payment due, then active and paid
        View[] rows = rebound(new UpcomingBookingRecyclerAdapter(app, Arrays.asList(upcoming, past.get(0)), null), rv);
        assertEquals(((TextView) rows[1].findViewById(R.id.txt)).getCurrentTextColor(),
                ((TextView) rows[0].findViewById(R.id.txt)).getCurrentTextColor());
        // The same booking object is changed to active and paid online, then reused as the second
        // item of the past-bookings adapter.
        upcoming.setStatus(BookingStatus.ACTIVE);
        upcoming.setBookingTxnStatus(BookingTxnStatus.PAID_ONLINE);
        // checked out with feedback and payment due, then paid and not checked out
        rebound(new PastBookingFragmentRecyclerAdapter(app, Arrays.asList(past.get(1), upcoming), null), rv);
    }

    @Test
    public void unreachableServerShowsNoBookings() throws Exception {
        signIn();
        // The backend stops after sign-in, so both booking requests fail. The screen must toast
        // the error and show both empty-list messages.
        backend.stop();
        launch(UserProfileActivity.class).findViewById(R.id.my_booking_ll).performClick();
        Activity a = follow(nextStarted());
        waitFor(() -> "Error Connecting to Server".equals(lastToast())
                && a.findViewById(R.id.no_upcoming_booking_tv).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.no_past_booking_tv).getVisibility() == View.VISIBLE);
    }
}
