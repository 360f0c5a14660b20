/*
 * Shows the rooms of one hotel in a vertical list, under a toolbar line that names the hotel and
 * the stay dates. The Hotel arrives as a Parceler-wrapped extra "Hotel" and is handed to
 * SelectRoomRecyclerAdapter, which builds the rows. The dates come from the shared
 * App.CUSTOMSEARCH rather than from the intent.
 */
package com.lansaria.plustworooms.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.adapter.SelectRoomRecyclerAdapter;
import com.lansaria.plustworooms.model.Hotel;
import com.lansaria.plustworooms.util.App;
import com.lansaria.plustworooms.util.AppUtil;

import org.parceler.Parcels;

/**
 * display rooms of the hotel
 */
public class SelectRoomActivity extends AppCompatActivity {
    private ImageView toolbarBackArrowIv;
    private TextView toolbarHotelNameDateRoomTv;
    private RecyclerView recyclerView;
    private SelectRoomRecyclerAdapter bAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_room);
        toolbarBackArrowIv = findViewById(R.id.toolbar_back_arrow_iv);
        toolbarHotelNameDateRoomTv = findViewById(R.id.toolbar_hotel_name_date_room_tv);
        // Unwrapping expects the "Hotel" extra to be present, since hotel is dereferenced just
        // below for its name.
        Hotel hotel = Parcels.unwrap(getIntent().getParcelableExtra("Hotel"));
        String[] checkInDateArray=AppUtil.getDateInArrayFormat(AppUtil.getDateFromString(App.CUSTOMSEARCH.getCheckInDate()));
        String[] checkOutDateArray=AppUtil.getDateInArrayFormat(AppUtil.getDateFromString(App.CUSTOMSEARCH.getCheckOutDate()));
        // Uses entries 1 and 2 of each date array, the same entries the date screen shows as date
        // and month. The line reads as hotel name, a bar, the check-in pair, a dash, then the
        // check-out pair.
        toolbarHotelNameDateRoomTv.setText(hotel.getName()+" | "+checkInDateArray[1]+" "+checkInDateArray[2]+" - "+checkOutDateArray[1]+" "+checkOutDateArray[2]);

        //to display list recyclerview
        recyclerView = findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(SelectRoomActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        bAdapter = new SelectRoomRecyclerAdapter(this, hotel);
        recyclerView.setAdapter(bAdapter);
        toolbarBackArrowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow just closes this screen, returning to whichever activity started
                // it.
                finish();
            }
        });
    }
}
