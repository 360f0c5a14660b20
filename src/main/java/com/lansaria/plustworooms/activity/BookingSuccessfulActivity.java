/*
 * Confirms a just-made booking and lets the user choose between paying online and paying at the
 * hotel. onCreate reads the wrapped Booking, the paymentPreference flag and the hotel address from
 * the starting intent. initViews must run before setupViews, because setupViews writes into the
 * views that initViews looks up. Check-in and check-out dates come from the shared
 * App.CUSTOMSEARCH rather than from the booking. The done button sends an online payer to
 * TestActivity with the booking re-wrapped, and anyone else to HomeActivity.
 */
package com.lansaria.plustworooms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.model.Booking;
import com.lansaria.plustworooms.paytm.TestActivity;
import com.lansaria.plustworooms.util.App;
import com.lansaria.plustworooms.util.AppUtil;
import com.squareup.picasso.Picasso;

import org.parceler.Parcels;

public class BookingSuccessfulActivity extends AppCompatActivity {

    private TextView bookedForNameTv, hotelNameTv, hotelSubLocalityCityTv, checkInDateMonthYearTv;
    private TextView checkOutDateMonthYearTv, paymentStatusTv, doneBookingTv, bookingIdTv, totalPayableAmountTv;
    private boolean paymentPreference;
    private String hotelAddress;
    private Booking booking;
    private ImageView hotelImageIv;
    private RadioButton payOnlineRbtn,payAtHotelRbtn;
    private LinearLayout onlinePaymentLl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_successful);
        // The Booking arrives wrapped by Parceler under "bookingData" and is unwrapped here. An
        // absent paymentPreference extra counts as false.
        booking= Parcels.unwrap(getIntent().getParcelableExtra("bookingData"));
        paymentPreference=getIntent().getBooleanExtra("paymentPreference",false);
        hotelAddress=getIntent().getStringExtra("hotelAddress");
        initViews();
        setupViews();
        // Each radio listener unchecks the other button when it becomes checked, so checking one
        // clears the other.
        payOnlineRbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    payAtHotelRbtn.setChecked(false);
                }
            }
        });

        payAtHotelRbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    payOnlineRbtn.setChecked(false);
                }
            }
        });

        doneBookingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a checked pay-online button leads to payment; pay-at-hotel, or neither
                // checked, goes home. Both paths finish this activity.
                if(payOnlineRbtn.isChecked()){
                    Intent intent = new Intent(BookingSuccessfulActivity.this, TestActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putParcelable("bookingData",Parcels.wrap(booking));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(BookingSuccessfulActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    private void setupViews() {
        bookedForNameTv.setText(booking.getBookedFor());

        // Prefixes the price with the Unicode rupee sign, U+20B9.
        totalPayableAmountTv.setText("\u20B9"+booking.getPrice());

        // getDateInArrayFormat splits the parsed date into parts. Elements 1, 2 and 3 are shown as
        // "<1> <2>'<3>", and element 0 is not used here.
        String[] checkInDate=AppUtil.getDateInArrayFormat(AppUtil.getDateFromString(App.CUSTOMSEARCH.getCheckInDate()));
        checkInDateMonthYearTv.setText(checkInDate[1]+" "+checkInDate[2]+"'"+checkInDate[3]);

        String[] checkOutDate=AppUtil.getDateInArrayFormat(AppUtil.getDateFromString(App.CUSTOMSEARCH.getCheckOutDate()));
        checkOutDateMonthYearTv.setText(checkOutDate[1]+" "+checkOutDate[2]+"'"+checkOutDate[3]);

        // A true paymentPreference hides the online-payment section, so the user cannot pick pay
        // online from it.
        if(paymentPreference){
            onlinePaymentLl.setVisibility(View.GONE);
        }

        bookingIdTv.setText("Booking Id - "+booking.getId());
        hotelNameTv.setText(booking.getRoom().getHotelName());
        hotelSubLocalityCityTv.setText(hotelAddress);

        // Only the first room image is loaded, and only when the list exists and is non-empty;
        // otherwise the ImageView keeps what the layout gives it.
        if(booking.getRoom().getImages() != null && booking.getRoom().getImages().size()>0){
            Picasso.get()
                    .load(booking.getRoom().getImages().get(0).getUrl())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder_error)
                    .into(hotelImageIv);
        }
    }

    private void initViews() {
        bookedForNameTv=findViewById(R.id.booked_for_name_tv);
        hotelNameTv=findViewById(R.id.hotel_name_tv);
        hotelImageIv=findViewById(R.id.hotel_image_iv);
        bookingIdTv=findViewById(R.id.booking_id_tv);
        hotelSubLocalityCityTv=findViewById(R.id.sub_locality_city_tv);
        totalPayableAmountTv=findViewById(R.id.total_payable_amount_tv);
        checkInDateMonthYearTv=findViewById(R.id.check_in_date_month_year_tv);
        checkOutDateMonthYearTv=findViewById(R.id.check_out_date_month_year_tv);
        paymentStatusTv=findViewById(R.id.payment_status_tv);
        doneBookingTv=findViewById(R.id.done_booking_tv);
        payAtHotelRbtn=findViewById(R.id.pay_at_hotel_rbtn);
        payOnlineRbtn=findViewById(R.id.pay_online_rbtn);
        onlinePaymentLl=findViewById(R.id.online_payment_ll);
    }

    /**
     * super.onBackPressed() finishes this activity, and HomeActivity is started after it, so back
     * lands on HomeActivity instead of the screen that opened this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(BookingSuccessfulActivity.this, HomeActivity.class);
        startActivity(intent);
    }
}
