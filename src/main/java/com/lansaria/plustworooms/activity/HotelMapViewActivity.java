/*
 * Shows the search results as pins on a Google map above a horizontal card list of the same
 * hotels. onCreate unwraps the "hotelList" extra, binds it to the card adapter and asks the map
 * fragment for the map. onMapReady then runs with that list, adds one pin per hotel and fits the
 * camera around them. Each pin's id maps to its hotel's index, so tapping a pin scrolls the card
 * list to that hotel.
 */
package com.lansaria.plustworooms.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.adapter.HotelMapViewRecyclerAdapter;
import com.lansaria.plustworooms.model.Hotel;
import com.lansaria.plustworooms.util.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.parceler.Parcels;

public class HotelMapViewActivity extends AppCompatActivity implements OnMapReadyCallback {

    private ImageView backArrowIv;
    private ArrayList<Hotel> hotelList;
    private RecyclerView recyclerView;
    TextView textView;
    private HotelMapViewRecyclerAdapter mAdapter;
    /**
     * Maps a marker id to its index in hotelList, which the card adapter also holds. It is filled
     * in onMapReady and read by the marker click listener.
     */
    private HashMap<String, Integer> mMarkers;
    private GoogleMap mMap;
    private Marker customMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_map_view);
        backArrowIv = findViewById(R.id.back_arrow);
        textView = findViewById(R.id.title);
        textView.setText(App.CUSTOMSEARCH.getPlaceName());
        hotelList = new ArrayList<>();
        hotelList = Parcels.unwrap(getIntent().getParcelableExtra("hotelList"));
        recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new HotelMapViewRecyclerAdapter(this, hotelList);
        // Horizontal, so the cards run in a single row under the map.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map loads asynchronously. onMapReady fires later and relies on hotelList already
        // being set above.
        mapFragment.getMapAsync(this);
        backArrowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Called when the map is ready to be used.
     * Adds a marker for each hotel, hiding those without rooms, and moves the camera.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        int size = hotelList.size();
        mMarkers = new HashMap<>();
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (int i = 0; i < size; i++) {
            // Coordinates arrive as strings, and Double.parseDouble throws NumberFormatException
            // for text that is not a number.
            double lat = Double.parseDouble(hotelList.get(i).getAddress().getLatitude());
            double lng = Double.parseDouble(hotelList.get(i).getAddress().getLongitude());

            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin))
                    .position(new LatLng(lat, lng)).flat(true).snippet("Click here for details")
                    .rotation(0)
                    .title(hotelList.get(i).getName());

            final Marker marker = mMap.addMarker(markerOptions);
            // Every hotel's point goes into the bounds, including those whose pin is hidden below.
            boundsBuilder.include(new LatLng(lat, lng));

            // marker id -> position in the hotel list
            mMarkers.put(marker.getId(), i);

            // A null room list and an empty one both hide the pin, while the hotel keeps its place
            // in the card list.
            if (hotelList.get(i).getRooms() != null) {
                if (hotelList.get(i).getRooms().size() < 1) {
                    marker.setVisible(false);
                }
            } else {
                marker.setVisible(false);
            }



        }
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Fits all points into a box as wide as the screen and 260 pixels tall, with 30 pixels of
        // padding. With an empty list, build() throws IllegalStateException; HotelListActivity
        // opens this screen only when the list has at least one hotel.
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), screenSize.x, 260, 30));
        // This zoom then replaces the fitted zoom but keeps the fitted centre, so the pins may not
        // all stay in view.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(15.3f));

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                int pos = mMarkers.get(marker.getId());
                Objects.requireNonNull(recyclerView.getLayoutManager()).scrollToPosition(pos);
                // Returning true consumes the click, so the map skips its default move to the pin
                // and its info window.
                return true;
            }
        });
    }
}
