/*
 * Lists the user's shortlisted rooms in a vertical RecyclerView whose adapter is built from the
 * shared App.FAVROOM list. It reuses the room-selection layout, hiding that layout's hotel, date
 * and room line and setting the title to My Shortlist.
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

import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.adapter.FavRoomRecyclerAdapter;
import com.lansaria.plustworooms.util.App;

public class FavRoomActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private FavRoomRecyclerAdapter bAdapter;
    private ImageView toolbarBackArrowIv;
    private TextView toolbarTitle, toolbarHotelNameDateRoomTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_room);

        toolbarTitle=findViewById(R.id.toolbar_title_tv);
        toolbarBackArrowIv=findViewById(R.id.toolbar_back_arrow_iv);
        toolbarHotelNameDateRoomTv=findViewById(R.id.toolbar_hotel_name_date_room_tv);
        toolbarHotelNameDateRoomTv.setVisibility(View.GONE);

        toolbarTitle.setText("My Shortlist");
        recyclerView = findViewById(R.id.recyclerView);
        // LinearLayoutManager lays items out vertically by default, and DefaultItemAnimator
        // animates the item changes the adapter reports.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        bAdapter = new FavRoomRecyclerAdapter(this, App.FAVROOM);
        recyclerView.setAdapter(bAdapter);
        // Back starts UserProfileActivity without finishing this screen, so it remains on the back
        // stack.
        toolbarBackArrowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(FavRoomActivity.this, UserProfileActivity.class);
                startActivity(intent);
            }
        });
    }
}
