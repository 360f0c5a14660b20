/*
 * Fetches App.USER's bookings from the current date on and lists them, offering payment and
 * cancellation per row. upcomingBookingList holds the last successful reply and is the list the
 * adapter was built over, so the positions the adapter reports index straight into it. Cancelling
 * marks the booking CANCELLED locally and posts the whole booking back. After any reply or failure
 * the list is reloaded, so the screen always ends on the server's view of the bookings.
 */
package com.lansaria.plustworooms.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.adapter.UpcomingBookingRecyclerAdapter;
import com.lansaria.plustworooms.codec.BookingStatus;
import com.lansaria.plustworooms.dbserver.NetworkService;
import com.lansaria.plustworooms.model.Booking;
import com.lansaria.plustworooms.paytm.TestActivity;
import com.lansaria.plustworooms.util.App;
import com.lansaria.plustworooms.util.AppUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tab 0 of BookingHistoryActivity: the signed-in user's bookings from now on, with pay and cancel.
 */
public class UpcomingBookingFragment extends Fragment implements UpcomingBookingRecyclerAdapter.MyAdapterListener {

    private RecyclerView recyclerView;
    private TextView noBookingTv;
    /**
     * Replaced, not mutated, on each successful load; empty until the first reply.
     */
    private List<Booking> upcomingBookingList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upcoming_booking, container, false);
        recyclerView = view.findViewById(R.id.upcoming_booking_rv);
        noBookingTv = view.findViewById(R.id.no_upcoming_booking_tv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Called again after each cancel attempt, so this is the only path that refreshes the
        // rows.
        loadBookings();
        return view;
    }

    private void loadBookings() {
        NetworkService.getInstance()
                .getJSONApi()
                .getUpcomingBooking(App.USER.getEmail(), AppUtil.getDateForServerString(new Date()))
                .enqueue(new Callback<ArrayList<Booking>>() {
                    @Override
                    public void onResponse(Call<ArrayList<Booking>> call, Response<ArrayList<Booking>> response) {
                        // Guards against callbacks arriving after the fragment is detached, when
                        // getActivity() would be null.
                        if (!isAdded()) return;
                        // A null body, as on an HTTP error, becomes an empty list, which shows the
                        // no-booking text.
                        upcomingBookingList = response.body() != null ? response.body() : new ArrayList<Booking>();
                        recyclerView.setAdapter(new UpcomingBookingRecyclerAdapter(getActivity(), upcomingBookingList, UpcomingBookingFragment.this));
                        noBookingTv.setVisibility(upcomingBookingList.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Call<ArrayList<Booking>> call, Throwable t) {
                        if (!isAdded()) return;
                        // The previous rows stay on screen after a failed load; only an empty list
                        // shows the placeholder.
                        noBookingTv.setVisibility(upcomingBookingList.isEmpty() ? View.VISIBLE : View.GONE);
                        Toast.makeText(getActivity(), "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Hands the selected booking to the payment screen under the same "bookingData" key that the
     * payment success view reads.
     */
    @Override
    public void makePayment(View v, int position) {
        Intent intent = new Intent(getActivity(), TestActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bookingData", Parcels.wrap(upcomingBookingList.get(position)));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The booking is taken from the list when the dialog opens, so a later reload does not change
     * which booking "Yes" cancels.
     */
    @Override
    public void cancelBooking(View v, int position) {
        final Booking booking = upcomingBookingList.get(position);
        new AlertDialog.Builder(getActivity())
                .setTitle("Cancel Booking")
                .setMessage("Do you want to cancel this booking?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Changes the object held in upcomingBookingList before the server
                        // answers; the reload after the reply puts the server's state back in
                        // place if the post fails.
                        booking.setStatus(BookingStatus.CANCELLED);
                        // The whole booking is posted with its new status rather than just an id,
                        // so every other field goes back to the server unchanged.
                        NetworkService.getInstance()
                                .getJSONApi()
                                .postBookingData(booking)
                                .enqueue(new Callback<Booking>() {
                                    @Override
                                    public void onResponse(Call<Booking> call, Response<Booking> response) {
                                        if (!isAdded()) return;
                                        if (response.isSuccessful()) {
                                            Toast.makeText(getActivity(), "Booking Cancelled", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getActivity(), "Error While Cancelling Booking", Toast.LENGTH_SHORT).show();
                                        }
                                        loadBookings();
                                    }

                                    @Override
                                    public void onFailure(Call<Booking> call, Throwable t) {
                                        if (!isAdded()) return;
                                        Toast.makeText(getActivity(), "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                                        // Reloads here too, because the local object was already
                                        // set to CANCELLED and would otherwise show a cancellation
                                        // that never reached the server.
                                        loadBookings();
                                    }
                                });
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
