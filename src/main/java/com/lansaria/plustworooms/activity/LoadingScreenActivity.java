/*
 * Shows the search dates while the hotel search runs, then hands the results on. onCreate formats
 * the check-in and check-out dates from App.CUSTOMSEARCH and starts searchHotels, which sends that
 * search's location, dates and room category to the server. A successful reply is stored in
 * App.HOTELLIST and passed to HotelListActivity as a Parcels-wrapped "hotelList" extra, and this
 * screen finishes. Any failure leaves it on screen with a toast.
 */
package com.lansaria.plustworooms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.dbserver.NetworkService;
import com.lansaria.plustworooms.model.Hotel;
import com.lansaria.plustworooms.util.App;
import com.lansaria.plustworooms.util.AppUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadingScreenActivity extends AppCompatActivity {

    private TextView checkInDateMonthYearTv, checkOutDateMonthYearTv, roomCategoryTv;
    private ArrayList<Hotel> hotelList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_screen);

        checkInDateMonthYearTv = findViewById(R.id.check_in_date_month_year_tv);
        checkOutDateMonthYearTv = findViewById(R.id.check_out_date_month_year_tv);
        roomCategoryTv = findViewById(R.id.room_category_tv);

        String date = App.CUSTOMSEARCH.getCheckInDate();
        String selectedDate[] = AppUtil.getDateInArrayFormat(AppUtil.getDateFromString(date));
        // Same format as HotelListActivity's header: elements 1 and 2 are joined by a space, then
        // come an apostrophe and element 3.
        String textDate = selectedDate[1] + " " + selectedDate[2] + "'" + selectedDate[3];
        checkInDateMonthYearTv.setText(textDate);


        date = App.CUSTOMSEARCH.getCheckOutDate();
        selectedDate = AppUtil.getDateInArrayFormat(AppUtil.getDateFromString(date));
        textDate = selectedDate[1] + " " + selectedDate[2] + "'" + selectedDate[3];
        checkOutDateMonthYearTv.setText(textDate);

        searchHotels();
    }

    private void searchHotels(){
        // Every search parameter comes from App.CUSTOMSEARCH, which must be filled before this
        // screen opens; onCreate also reads its dates.
        Call<ArrayList<Hotel>> call = NetworkService.getInstance().getJSONApi().getAvailablehotel(
                App.CUSTOMSEARCH.getLatitude(),
                App.CUSTOMSEARCH.getLongitude(),
                App.CUSTOMSEARCH.getCheckInDate(),
                App.CUSTOMSEARCH.getCheckOutDate(),
                App.CUSTOMSEARCH.getRoomCategory());

        call.enqueue(new Callback<ArrayList<Hotel>>() {
            @Override
            public void onResponse(Call<ArrayList<Hotel>> call, Response<ArrayList<Hotel>> response) {
                // Only a successful response moves on. Any other code leaves this screen open with
                // a toast.
                if (response.isSuccessful()) {

                    hotelList = response.body();
                    // Stored app-wide as well as sent in the intent; HotelListActivity itself
                    // reads only the extra.
                    App.HOTELLIST = response.body();
                    Intent intent = new Intent(LoadingScreenActivity.this, HotelListActivity.class);
                    Bundle bundle = new Bundle();
                    // The key must match what HotelListActivity unwraps in its onCreate.
                    bundle.putParcelable("hotelList", Parcels.wrap(hotelList));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Finishing removes the loading screen from the back stack, so leaving the
                    // list does not come back here. The log line below still runs after finish.
                    finish();
                    Log.d("Response Code", "" + (response.code()));

                } else {
                    Toast.makeText(LoadingScreenActivity.this, "Error Connecting to Server!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Hotel>> call, Throwable t) {
                // An IOException means no connection. Other failures, such as conversion errors,
                // are the server's; both leave this screen showing.
                if (t instanceof IOException) {
                    Toast.makeText(LoadingScreenActivity.this, "No Internet Available", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoadingScreenActivity.this, "Error Connecting to Server!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
