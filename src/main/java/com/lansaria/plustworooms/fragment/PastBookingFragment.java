/*
 * Loads App.USER's bookings up to the current date from the server and lists them. It handles each
 * row action the adapter calls back with: a details dialog, a feedback dialog, an invoice file
 * shared by intent, and handing a booking to the payment screen. pastBookingList is the shared
 * state. Each successful load replaces it and builds a new adapter over that same list object. The
 * position-based actions index into it, so list and adapter must always be replaced together for a
 * row position to match its booking. A feedback reply triggers a reload so the rows reflect the
 * server afterwards.
 */
package com.lansaria.plustworooms.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.adapter.PastBookingFragmentRecyclerAdapter;
import com.lansaria.plustworooms.dbserver.NetworkService;
import com.lansaria.plustworooms.model.Booking;
import com.lansaria.plustworooms.model.BookingReview;
import com.lansaria.plustworooms.paytm.TestActivity;
import com.lansaria.plustworooms.util.App;
import com.lansaria.plustworooms.util.AppUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tab 1 of BookingHistoryActivity: the signed-in user's past and on-going bookings, with details,
 * feedback, invoice and payment.
 */
public class PastBookingFragment extends Fragment implements PastBookingFragmentRecyclerAdapter.MyAdapterListener {

    private RecyclerView recyclerView;
    private TextView noBookingTv;
    /**
     * Starts empty, so the no-booking text logic works before the first response arrives.
     */
    private List<Booking> pastBookingList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_past_booking, container, false);
        recyclerView = view.findViewById(R.id.past_booking_rv);
        noBookingTv = view.findViewById(R.id.no_past_booking_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Runs on every view creation, so returning to this tab re-fetches from the server.
        loadBookings();
        return view;
    }

    /**
     * Sends the user's email and the current time in the server's date string format; the reply
     * decides which bookings count as past.
     */
    private void loadBookings() {
        NetworkService.getInstance()
                .getJSONApi()
                .getPastBooking(App.USER.getEmail(), AppUtil.getDateForServerString(new Date()))
                .enqueue(new Callback<ArrayList<Booking>>() {
                    @Override
                    public void onResponse(Call<ArrayList<Booking>> call, Response<ArrayList<Booking>> response) {
                        // Callbacks are posted to the main thread and may land after the fragment
                        // is detached, when getActivity() is null; skipping them avoids touching a
                        // dead view.
                        if (!isAdded()) return;
                        // Retrofit gives a null body for unsuccessful HTTP responses; treating
                        // that as an empty list shows the no-booking text instead of crashing.
                        pastBookingList = response.body() != null ? response.body() : new ArrayList<Booking>();
                        // A fresh adapter bound to the new list keeps adapter positions and
                        // pastBookingList in step.
                        recyclerView.setAdapter(new PastBookingFragmentRecyclerAdapter(getActivity(), pastBookingList, PastBookingFragment.this));
                        noBookingTv.setVisibility(pastBookingList.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Call<ArrayList<Booking>> call, Throwable t) {
                        if (!isAdded()) return;
                        // On failure the previous list and adapter stay as they were; after a
                        // failed first load the list is empty, so the no-booking text appears
                        // along with the toast.
                        noBookingTv.setVisibility(pastBookingList.isEmpty() ? View.VISIBLE : View.GONE);
                        Toast.makeText(getActivity(), "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Parses the server date string and joins elements 1, 2 and 3 of AppUtil's array as "e1
     * e2'e3"; element 0 is dropped. With an array {a, b, c, d} the result is "b c'd".
     */
    private String formatDate(String serverDate) {
        String[] d = AppUtil.getDateInArrayFormat(AppUtil.getDateFromString(serverDate));
        return d[1] + " " + d[2] + "'" + d[3];
    }

    /**
     * Receives the Booking itself rather than a position. getRoom() must be non-null, and the
     * status prints as its enum name, for example CANCELLED.
     */
    @Override
    public void viewBookingDetails(View v, Booking booking) {
        String details = "Booked For : " + booking.getBookedFor()
                + "\nRoom : " + booking.getRoom().getName() + " (" + booking.getRoom().getHotelName() + ")"
                + "\nCheck In : " + formatDate(booking.getFromTime())
                + "\nCheck Out : " + formatDate(booking.getUptoTime())
                + "\nAmount : \u20B9" + booking.getPrice()
                + "\nStatus : " + booking.getStatus();
        new AlertDialog.Builder(getActivity())
                .setTitle("Booking Id - " + booking.getId())
                .setMessage(details)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * The booking is looked up once, when the dialog opens, so the submitted feedback targets that
     * row even if a reload replaces the list while the dialog is open.
     */
    @Override
    public void submitFeedback(View v, int position) {
        final Booking booking = pastBookingList.get(position);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_submit_feedback, null);
        final RatingBar ratingBar = dialogView.findViewById(R.id.feedback_rating_rb);
        final EditText commentEt = dialogView.findViewById(R.id.feedback_comment_et);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.rate_your_stay)
                .setView(dialogView)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BookingReview review = new BookingReview();
                        // RatingBar returns a float, which is widened into the review's double
                        // rating.
                        review.setRating(ratingBar.getRating());
                        review.setComment(commentEt.getText().toString().trim());
                        review.setUser(App.USER);
                        // Stamped with the moment Submit is pressed, in the same server string
                        // format used for the list query.
                        review.setDate(AppUtil.getDateForServerString(new Date()));
                        NetworkService.getInstance()
                                .getJSONApi()
                                .submitFeedback(review, booking.getId())
                                .enqueue(new Callback<BookingReview>() {
                                    @Override
                                    public void onResponse(Call<BookingReview> call, Response<BookingReview> response) {
                                        if (!isAdded()) return;
                                        if (response.isSuccessful()) {
                                            Toast.makeText(getActivity(), "Thank you for your feedback", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getActivity(), "Error While Submitting Feedback", Toast.LENGTH_SHORT).show();
                                        }
                                        // Reloads whether or not the server accepted the feedback,
                                        // so the row reflects the server's current state; a
                                        // connection failure does not reload.
                                        loadBookings();
                                    }

                                    @Override
                                    public void onFailure(Call<BookingReview> call, Throwable t) {
                                        if (!isAdded()) return;
                                        Toast.makeText(getActivity(), "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Builds a plain-text invoice, saves it under the app's private files, and offers it through a
     * share chooser.
     */
    @Override
    public void downloadInvoice(View v, int position) {
        Booking booking = pastBookingList.get(position);
        StringBuilder invoice = new StringBuilder("INVOICE")
                .append("\nBooking Id : ").append(booking.getId())
                .append("\nBooked For : ").append(booking.getBookedFor())
                .append("\nRoom : ").append(booking.getRoom().getName())
                .append("\nHotel : ").append(booking.getRoom().getHotelName())
                .append("\nCheck In : ").append(formatDate(booking.getFromTime()))
                .append("\nCheck Out : ").append(formatDate(booking.getUptoTime()))
                .append("\nAmount : \u20B9").append(booking.getPrice());
        // GSTIN and legal name lines are added only when the value is non-null and non-empty, so
        // ordinary bookings get no blank fields.
        if (booking.getGstin() != null && !booking.getGstin().isEmpty()) {
            invoice.append("\nGSTIN : ").append(booking.getGstin());
        }
        if (booking.getLegalname() != null && !booking.getLegalname().isEmpty()) {
            invoice.append("\nLegal Name : ").append(booking.getLegalname());
        }

        // Written to internal storage as invoices/invoice_<id>.txt; a second download of the same
        // booking overwrites the earlier file.
        File dir = new File(getActivity().getFilesDir(), "invoices");
        File file = new File(dir, "invoice_" + booking.getId() + ".txt");
        try {
            // mkdirs returns false when the folder already exists; its result is not needed
            // because a real failure surfaces as an IOException from FileWriter.
            dir.mkdirs();
            FileWriter writer = new FileWriter(file);
            writer.write(invoice.toString());
            writer.close();
        } catch (IOException e) {
            Toast.makeText(getActivity(), "Could not save the invoice", Toast.LENGTH_SHORT).show();
            // Stops before sharing, since there is no file to point the intent at.
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Invoice - Booking Id " + booking.getId());
        // The invoice is sent as text as well, so apps that ignore the attached stream still
        // receive the content.
        intent.putExtra(Intent.EXTRA_TEXT, invoice.toString());
        // The authority must match a FileProvider declared for this package whose paths cover the
        // invoices folder; otherwise getUriForFile throws IllegalArgumentException.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(),
                getActivity().getPackageName() + ".fileprovider", file));
        // Lets the app chosen from the chooser read the content URI without any storage
        // permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share Invoice"));
    }

    /**
     * Wraps the row's booking with Parceler under "bookingData", the key
     * DialogPaymentSuccessFragment later reads back from the payment activity's intent.
     */
    @Override
    public void makePayment(View v, int position) {
        Intent intent = new Intent(getActivity(), TestActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bookingData", Parcels.wrap(pastBookingList.get(position)));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
