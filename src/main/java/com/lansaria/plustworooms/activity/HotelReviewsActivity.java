/*
 * Lists the reviews for one room, fetched from the server by that room's id. onCreate unwraps the
 * "room" extra, finds the views and enqueues the request. The callback later sets the review count
 * and attaches an adapter over the returned list. Until a successful response arrives, the list
 * has no adapter and the count shows its layout text.
 */
package com.lansaria.plustworooms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.adapter.HotelBookingReviewRecyclerAdapter;
import com.lansaria.plustworooms.dbserver.NetworkService;
import com.lansaria.plustworooms.model.BookingReview;
import com.lansaria.plustworooms.model.Room;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HotelReviewsActivity extends AppCompatActivity {
    private ImageView backArrowIv;
    private TextView noOfReviewsTv;
    private HotelBookingReviewRecyclerAdapter bookingReviewAdapter;
    private RecyclerView recyclerView;
    private List<BookingReview> bookingReviewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_reviews);
        // The extra must hold a room; its id is the only thing this screen uses from it.
        Room room = Parcels.unwrap(getIntent().getParcelableExtra("room"));

        bookingReviewList = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);
        noOfReviewsTv = findViewById(R.id.no_of_reviews_tv);
        backArrowIv = findViewById(R.id.back_arrow_iv);

        Call<List<BookingReview>> bookingReviewCall = NetworkService.getInstance().getJSONApi().getBookingReviewByRoomId(room.getId());

        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks back on the main thread, so they can touch views directly.
        bookingReviewCall.enqueue(new Callback<List<BookingReview>>() {
            @Override
            public void onResponse(Call<List<BookingReview>> call, Response<List<BookingReview>> response) {
                // An error status has no list: the count keeps its layout text.
                if (!response.isSuccessful()) {
                    Toast.makeText(HotelReviewsActivity.this, "Error Connecting to Server!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                bookingReviewList = response.body();
                // The count is the list size followed by " Reviews", so 3 reviews give "3 Reviews"
                // and 1 gives "1 Reviews".
                noOfReviewsTv.setText(bookingReviewList.size() + " Reviews" );
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(HotelReviewsActivity.this);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                // The adapter is built only now, over the returned list; the empty list created in
                // onCreate is never bound to the view.
                bookingReviewAdapter = new HotelBookingReviewRecyclerAdapter(HotelReviewsActivity.this, bookingReviewList);
                recyclerView.setAdapter(bookingReviewAdapter);
            }

            // On failure the count keeps its layout text.
            @Override
            public void onFailure(Call<List<BookingReview>> call, Throwable t) {
                // Only an IOException, meaning no connection, shows a toast. Other failures, such
                // as a body that cannot be converted, show nothing.
                if (t instanceof IOException)
                    Toast.makeText(HotelReviewsActivity.this, "No Internet Available", Toast.LENGTH_SHORT).show();
            }
        });

        backArrowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes this screen, returning to the room it was opened from.
                finish();
            }
        });

    }
}
