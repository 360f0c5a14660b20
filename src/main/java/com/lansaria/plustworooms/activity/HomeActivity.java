/*
 * Runs the hotel search screen. It binds the views and shows the check-in and check-out dates
 * already held in the shared App.CUSTOMSEARCH. It then starts two independent Retrofit requests,
 * one for places and one for deals, each of which fills its own view when it answers. Each date
 * row opens SelectDateActivity, and onActivityResult rewrites all four date labels from the
 * returned extras. Search copies the chosen place's name and coordinates into App.CUSTOMSEARCH
 * before opening LoadingScreenActivity, so placeList must line up with the spinner rows.
 */
package com.lansaria.plustworooms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.adapter.PromotionRecycleAdapter;
import com.lansaria.plustworooms.dbserver.NetworkService;
import com.lansaria.plustworooms.dbserver.UrlUtils;
import com.lansaria.plustworooms.model.HotelLocation;
import com.lansaria.plustworooms.model.Promotion;
import com.lansaria.plustworooms.util.App;
import com.lansaria.plustworooms.util.AppUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The search screen: a place from /locations, the check-in and check-out of App.CUSTOMSEARCH
 * (changed in SelectDateActivity, request code 1 = check-in, 2 = check-out), the deals and the
 * way to the profile.
 */
public class HomeActivity extends AppCompatActivity {

    private Spinner placeSpinner;
    private TextView checkInDateTv, checkInDayTv, checkOutDateTv, checkOutDayTv, userProfileTv;
    private LinearLayout checkInLl, checkOutLl;
    private Button searchBtn;
    private RecyclerView dealsRecyclerView;
    /**
     * Stays null until the places request succeeds. The spinner's names are built from this list
     * in the same order, so a spinner position is also an index into it.
     */
    private List<HotelLocation> placeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        placeSpinner = findViewById(R.id.place_spinner);
        checkInDateTv = findViewById(R.id.check_in_date_tv);
        checkInDayTv = findViewById(R.id.check_in_day_tv);
        checkOutDateTv = findViewById(R.id.check_out_date_tv);
        checkOutDayTv = findViewById(R.id.check_out_day_tv);
        checkInLl = findViewById(R.id.check_in_ll);
        checkOutLl = findViewById(R.id.check_out_ll);
        searchBtn = findViewById(R.id.search_btn);
        userProfileTv = findViewById(R.id.user_profile_tv);
        dealsRecyclerView = findViewById(R.id.deals_recycler_view);
        // The layout manager must be set before the deals adapter arrives, or the RecyclerView
        // lays out no rows.
        dealsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Both dates come from App.CUSTOMSEARCH, so the screen opens with whatever dates were
        // chosen earlier rather than resetting them.
        showDate(App.CUSTOMSEARCH.getCheckInDate(), checkInDateTv, checkInDayTv);
        showDate(App.CUSTOMSEARCH.getCheckOutDate(), checkOutDateTv, checkOutDayTv);

        // UrlUtils.loadFavRooms runs here only when a user is already signed in (App.USER set).
        if (App.USER != null) {
            UrlUtils.loadFavRooms();
        }
        // The two requests run at the same time and may answer in either order. Each callback
        // touches only its own view, so the order does not matter.
        loadPlaces();
        loadDeals();

        checkInLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(1);
            }
        });
        checkOutLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(2);
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards a search tapped before the places arrive, after the request failed, or
                // when the server sent an empty list. Without it, the index below would be taken
                // from a null or empty list.
                if (placeList == null || placeList.isEmpty()) {
                    Toast.makeText(HomeActivity.this, "No Place Available", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Relies on the spinner and placeList sharing order: with names ["A","B"] and the
                // second row picked, position 1 selects placeList.get(1).
                HotelLocation place = placeList.get(placeSpinner.getSelectedItemPosition());
                App.CUSTOMSEARCH.setPlaceName(place.getName());
                App.CUSTOMSEARCH.setLatitude(place.getLatitude());
                App.CUSTOMSEARCH.setLongitude(place.getLongitude());
                // No extras are attached; the search parameters travel only through the shared
                // App.CUSTOMSEARCH.
                startActivity(new Intent(HomeActivity.this, LoadingScreenActivity.class));
            }
        });
        userProfileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, UserProfileActivity.class));
            }
        });
    }

    /**
     * The same code serves as the request code and as the "code" extra, so SelectDateActivity
     * knows which date it is editing. onActivityResult does not check it, because both dates are
     * refreshed either way.
     */
    private void selectDate(int code) {
        Intent intent = new Intent(HomeActivity.this, SelectDateActivity.class);
        intent.putExtra("code", code);
        startActivityForResult(intent, code);
    }

    /** Shows a server date-time string as "dd MMM'yy" with its weekday below. */
    private void showDate(String date, TextView dateTv, TextView dayTv) {
        // Element 0 of the array goes to the weekday label, and elements 1, 2 and 3 are joined as
        // day, month and year around a space and an apostrophe.
        String[] dateArray = AppUtil.getDateInArrayFormat(AppUtil.getDateFromString(date));
        dateTv.setText(dateArray[1] + " " + dateArray[2] + "'" + dateArray[3]);
        dayTv.setText(dateArray[0]);
    }

    private void loadPlaces() {
        NetworkService.getInstance()
                .getJSONApi()
                .getAllPlaces()
                .enqueue(new Callback<List<HotelLocation>>() {
                    @Override
                    public void onResponse(Call<List<HotelLocation>> call, Response<List<HotelLocation>> response) {
                        // A non-2xx reply or an empty body leaves the spinner without an adapter
                        // and placeList null, so a later search shows the "No Place Available"
                        // toast.
                        if (response.isSuccessful() && response.body() != null) {
                            placeList = response.body();
                            List<String> names = new ArrayList<>();
                            for (HotelLocation place : placeList)
                                names.add(place.getName());
                            placeSpinner.setAdapter(new ArrayAdapter<>(HomeActivity.this,
                                    R.layout.spinner_item, R.id.spinner_text, names));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<HotelLocation>> call, Throwable t) {
                        // Only network I/O failures get a toast. Other failures, such as a body
                        // that cannot be parsed, pass silently and leave the spinner empty.
                        if (t instanceof IOException)
                            Toast.makeText(HomeActivity.this, "No Internet Available", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void loadDeals() {
        NetworkService.getInstance()
                .getJSONApi()
                .getAllDealsAndOffers()
                .enqueue(new Callback<List<Promotion>>() {
                    @Override
                    public void onResponse(Call<List<Promotion>> call, Response<List<Promotion>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // A new adapter wraps the returned list each time; a failed or empty
                            // reply simply leaves the deals list blank.
                            dealsRecyclerView.setAdapter(new PromotionRecycleAdapter(HomeActivity.this, response.body()));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Promotion>> call, Throwable t) {
                        if (t instanceof IOException)
                            Toast.makeText(HomeActivity.this, "No Internet Available", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * SelectDateActivity has already stored both dates in App.CUSTOMSEARCH; its result Intent
     * carries them as text (CharSequence extras) for both request codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, such as pressing back in the date picker, leaves all four labels as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            // Each date label is rebuilt as date text, a space, then month-year text, matching the
            // layout showDate produces.
            checkInDateTv.setText(data.getCharSequenceExtra("checkInDate") + " "
                    + data.getCharSequenceExtra("checkInMonthYear"));
            checkInDayTv.setText(data.getCharSequenceExtra("checkInDay"));
            checkOutDateTv.setText(data.getCharSequenceExtra("checkOutDate") + " "
                    + data.getCharSequenceExtra("checkOutMonthYear"));
            checkOutDayTv.setText(data.getCharSequenceExtra("checkOutDay"));
        }
    }
}
