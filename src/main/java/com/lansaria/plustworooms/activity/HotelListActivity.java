/*
 * Shows the hotels returned by a search as a vertical list under a header built from the shared
 * search in App.CUSTOMSEARCH. The list arrives as a Parcels-wrapped "hotelList" extra, which
 * LoadingScreenActivity puts there. onCreate unwraps it, finds the views, fills the header, then
 * wires the adapter and the buttons. The filter button starts HotelFilterActivity with request
 * code 10, and onActivityResult swaps in the list that comes back. The map button passes the
 * current list on to HotelMapViewActivity under the same key.
 */
package com.lansaria.plustworooms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.adapter.HotelListRecycleAdapter;
import com.lansaria.plustworooms.model.Hotel;
import com.lansaria.plustworooms.util.App;
import com.lansaria.plustworooms.util.AppUtil;

import java.util.ArrayList;

import org.parceler.Parcels;

public class HotelListActivity extends AppCompatActivity {

    private ImageView toolbarBack, showHotelMapIv, promotionIv, removeNotificationIv;
    private TextView toolbarTitle, dateMonthYearCheckOutTv, dateMonthYearCheckInTv, roomCategoryTv, toolbarHotelNameDateRoomTv;
    private LinearLayout filterActivityLll;
    private RecyclerView recyclerView;
    private HotelListRecycleAdapter mAdapter;
    /**
     * Null when the extra is missing; the click handlers check for null before reading its size.
     */
    private ArrayList<Hotel> hotelList;
    private CardView hotelListNotificationCardview;
    private AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_list);
        hotelList = Parcels.unwrap(getIntent().getParcelableExtra("hotelList"));
        // initViews must come first because setupViews writes into the views it finds. setupViews
        // in turn finds showHotelMapIv, whose click listener is set further down, so both must run
        // before the listeners are attached.
        initViews();
        setupViews();


        removeNotificationIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hotelListNotificationCardview.setVisibility(View.GONE);
            }
        });
        // With no list the adapter stays null, and setAdapter(null) below leaves the list empty.
        if (hotelList != null) {
            mAdapter = new HotelListRecycleAdapter(this, hotelList);
        }
        // Turns off nested scrolling, so the list does not pass its scroll events on to a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back opens HomeActivity anew and finishes this screen, rather than just
                // returning to whatever screen lies below it.
                Intent intent = new Intent(HotelListActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();


            }
        });
        filterActivityLll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing list and an empty one show the same toast, so the filter screen opens
                // only when there is at least one hotel.
                if (hotelList != null) {
                    if (hotelList.size() > 0) {
                        Intent intent = new Intent(HotelListActivity.this, HotelFilterActivity.class);
                        // Request code 10 is the one onActivityResult checks. The filter screen
                        // gets no extras here, and its result must carry a Parcels-wrapped
                        // "hotelList".
                        startActivityForResult(intent, 10);
                    } else {
                        Toast.makeText(HotelListActivity.this, "No Hotel Available in Selected Area", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(HotelListActivity.this, "No Hotel Available in Selected Area", Toast.LENGTH_SHORT).show();
                }

            }
        });
        showHotelMapIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the filter button. HotelMapViewActivity builds its map bounds from
                // this list, so it is opened only with at least one hotel.
                if (hotelList != null) {
                    if (hotelList.size() > 0) {
                        Intent intent = new Intent(HotelListActivity.this, HotelMapViewActivity.class);
                        Bundle bundle = new Bundle();
                        // Wrapped under the key that HotelMapViewActivity unwraps in its onCreate.
                        bundle.putParcelable("hotelList", Parcels.wrap(hotelList));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(HotelListActivity.this, "No Hotel Available in Selected Area", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(HotelListActivity.this, "No Hotel Available in Selected Area", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void setupViews() {
        toolbarTitle.setText(App.CUSTOMSEARCH.getPlaceName());

        // Elements 1 and 2 of the date array are joined by a space, and element 3 follows an
        // apostrophe; element 0 is not shown.
        String date = App.CUSTOMSEARCH.getCheckInDate();
        String selectedDate[] = AppUtil.getDateInArrayFormat(AppUtil.getDateFromString(date));
        String textDate = selectedDate[1] + " " + selectedDate[2] + "'" + selectedDate[3];
        dateMonthYearCheckInTv.setText(textDate);


        date = App.CUSTOMSEARCH.getCheckOutDate();
        selectedDate = AppUtil.getDateInArrayFormat(AppUtil.getDateFromString(date));
        textDate = selectedDate[1] + " " + selectedDate[2] + "'" + selectedDate[3];
        dateMonthYearCheckOutTv.setText(textDate);

        // Found here rather than in initViews; onCreate sets its click listener only after this
        // method has run.
        showHotelMapIv = findViewById(R.id.show_hotel_map_iv);


        toolbarHotelNameDateRoomTv = findViewById(R.id.toolbar_hotel_name_date_room_tv);
        String checkInDate[] = AppUtil.getDateInArrayFormat(AppUtil.getDateFromString(App.CUSTOMSEARCH.getCheckInDate()));
        String checkOutdate[] = AppUtil.getDateInArrayFormat(AppUtil.getDateFromString(App.CUSTOMSEARCH.getCheckOutDate()));
        // The toolbar line uses only elements 1 and 2 of each date, giving the check-in and
        // check-out dates separated by a dash.
        String date_room = checkInDate[1] + " " + checkInDate[2] + " - " + checkOutdate[1] + " " + checkOutdate[2];
        toolbarHotelNameDateRoomTv.setText(date_room);
    }

    private void initViews() {
        toolbarBack = findViewById(R.id.back_arrow);
        toolbarTitle = findViewById(R.id.title);
        dateMonthYearCheckOutTv = findViewById(R.id.date_month_year_check_out_tv);
        dateMonthYearCheckInTv = findViewById(R.id.date_month_year_check_in_tv);
        roomCategoryTv = findViewById(R.id.room_category_tv);
        removeNotificationIv = findViewById(R.id.remove_notification_iv);
        hotelListNotificationCardview = findViewById(R.id.hotel_list_notification_cardview);
        filterActivityLll = findViewById(R.id.filter_activity_ll);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from request 10 counts; a cancelled filter, or any other result code,
        // keeps the current list.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (data != null) {
                // The field takes the filtered list, so the map button shows what the list shows.
                hotelList = Parcels.unwrap(data.getParcelableExtra("hotelList"));
                // A fresh adapter and layout manager replace the old ones instead of the existing
                // adapter's data being updated.
                mAdapter = new HotelListRecycleAdapter(this, hotelList);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);
            }
        }
    }
}
