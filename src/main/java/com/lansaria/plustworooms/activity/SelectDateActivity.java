package com.lansaria.plustworooms.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.util.App;
import com.lansaria.plustworooms.util.AppUtil;

import java.util.Calendar;
import java.util.Date;

public class SelectDateActivity extends AppCompatActivity {
    private ImageView selectDateDoneIv;
    private LinearLayout checkInLayoutLl,checkOutLayoutLl;
    private CalendarView checkInCalendar,checkOutCalendar;
    private TextView checkInDateTv,checkInDayTv,checkInMonthYearTv,checkOutDateTv,
            checkOutDayTv,checkOutMonthYearTv,checkInTitleTv,checkOutTitleTv;
    //checkout and checkin date in string format for date and time needed at many places
    private String checkInDateAndTime,checkoutDateAndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_select_checkin_checkout);
        //code is to start intent of details activity
        final int code = getIntent().getIntExtra("code",0);
        selectDateDoneIv = findViewById(R.id.toolbar_right_tick_iv);
        checkInLayoutLl = findViewById(R.id.check_in_layout_ll);
        checkOutLayoutLl = findViewById(R.id.check_out_layout_ll);
        checkInCalendar = findViewById(R.id.calendar_view);
        checkOutCalendar = findViewById(R.id.calendar_view1);
        checkInDateTv = findViewById(R.id.check_in_date_tv);
        checkInDayTv = findViewById(R.id.check_in_day_tv);
        checkInMonthYearTv = findViewById(R.id.check_in_month_year_tv);
        checkOutDateTv = findViewById(R.id.check_out_date_tv);
        checkOutDayTv = findViewById(R.id.check_out_day_tv);
        checkInTitleTv = findViewById(R.id.check_in_title_tv);
        checkOutTitleTv = findViewById(R.id.check_out_title_tv);
        /**
         * Start intent according to code and if both date ceid and checkin is selected
         * Correctly and Set Tv in parent activity
         *
         */
        selectDateDoneIv.setOnClickListener(new View.OnClickListener() {
            Intent intent;
            @Override
            public void onClick(View v) {
                if (code == 1 || code == 2)
                    intent = new Intent(SelectDateActivity.this,HomeActivity.class);
                else if(code==3 || code==4)
                    intent = new Intent(SelectDateActivity.this,RoomDetailActivity.class);

                if (checkInDateAndTime!=null && checkoutDateAndTime!=null){
                    if(AppUtil.getOnlyDateFromString(checkInDateAndTime)
                            .before(AppUtil.getOnlyDateFromString(checkoutDateAndTime))){
                        App.CUSTOMSEARCH.setCheckInDate(checkInDateAndTime);
                        App.CUSTOMSEARCH.setCheckOutDate(checkoutDateAndTime);
                        intent.putExtra("checkInDate",checkInDateTv.getText());
                        intent.putExtra("checkInDay",checkInDayTv.getText());
                        intent.putExtra("checkInMonthYear",checkInMonthYearTv.getText());
                        intent.putExtra("checkOutDate",checkOutDateTv.getText());
                        intent.putExtra("checkOutDay",checkOutDayTv.getText());
                        intent.putExtra("checkOutMonthYear",checkOutMonthYearTv.getText());
                        intent.putExtra("checkInDateAndTime",checkInDateAndTime);
                        intent.putExtra("checkOutDateAndTime",checkoutDateAndTime);
                        setResult(RESULT_OK,intent);
                        finish();
                    }else{
                        Toast.makeText(SelectDateActivity.this, "Please Select Proper Check In and Check Out Date",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        checkInLayoutLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInDateSelected();
            }
        });
        checkOutLayoutLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkOutdateSelected();
            }
        });
        checkOutMonthYearTv = findViewById(R.id.check_out_month_year_tv);


        //open the check in or check out calendar according to code
        if (code ==1 || code ==3){
            setSameCheckInDate();
            setSameCheckOutDate();
            checkInDateSelected();
        }else{
            setSameCheckInDate();
            setSameCheckOutDate();
            checkOutdateSelected();
        }
    }

    /**
     * Functions to show and update UI acording to check in date
     */
    private void checkOutdateSelected() {
        //increment check in date by 1 so that user can book minimum one day in room
        Calendar c = Calendar.getInstance();
        c.setTime(AppUtil.getDateFromString(checkInDateAndTime));
        c.add(Calendar.DATE, 1);
        Date date = c.getTime();
        //set one day more then checkin date as minimum checkout date
        checkOutCalendar.setMinDate(date.getTime());
        //set checkout date if a new date is not is not selected, at least the minimum date
        //(an 11:00 check out lies below a 12:00 minimum, and a calendar takes no date below it)
        checkOutCalendar.setDate(Math.max(AppUtil.getDateFromString(checkoutDateAndTime).getTime(), checkOutCalendar.getMinDate()));
        checkInCalendar.setVisibility(View.INVISIBLE);
        checkOutCalendar.setVisibility(View.VISIBLE);
        checkOutDateTv.setTextColor(Color.RED);
        checkOutMonthYearTv.setTextColor(Color.RED);
        checkOutDayTv.setTextColor(Color.RED);
        checkOutTitleTv.setTextColor(Color.RED);
        checkInDateTv.setTextColor(Color.BLACK);
        checkInMonthYearTv.setTextColor(Color.BLACK);
        checkInDayTv.setTextColor(Color.BLACK);
        checkInTitleTv.setTextColor(Color.BLACK);
        checkOutCalendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(0);
                Log.d("year",""+year);
                Log.d("year",""+month);
                Log.d("year",""+dayOfMonth);
                calendar.set(year,month,dayOfMonth,11,0,0);
                //get Date from calendar instance
                Date date = calendar.getTime();
                //got the date in string array format week,month,day,year
                String[] dateArray=AppUtil.getDateInArrayFormat(date);
                checkoutDateAndTime=AppUtil.getDateForServerString(date);
                //SET Checkout date
                checkOutDateTv.setText(dateArray[1]);
                checkOutMonthYearTv.setText(dateArray[2]+"'"+dateArray[3]);
                checkOutDayTv.setText(dateArray[0]);
            }
        });
    }

    private void checkInDateSelected() {
        checkInCalendar.setMinDate(Calendar.getInstance().getTimeInMillis());
        //a stored check in before now is shown at the minimum date (a calendar takes no date below it)
        checkInCalendar.setDate(Math.max(AppUtil.getDateFromString(checkInDateAndTime).getTime(), checkInCalendar.getMinDate()));
        checkInCalendar.setVisibility(View.VISIBLE);
        checkOutCalendar.setVisibility(View.INVISIBLE);
        checkInDateTv.setTextColor(Color.RED);
        checkInMonthYearTv.setTextColor(Color.RED);
        checkInDayTv.setTextColor(Color.RED);
        checkInTitleTv.setTextColor(Color.RED);
        checkOutDateTv.setTextColor(Color.BLACK);
        checkOutMonthYearTv.setTextColor(Color.BLACK);
        checkOutDayTv.setTextColor(Color.BLACK);
        checkOutTitleTv.setTextColor(Color.BLACK);
        checkInCalendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(0);
                calendar.set(year,month,dayOfMonth,12,0,0);
                //get Date from calendar instance
                Date date = calendar.getTime();
                //got the date in string array format week,month,day,year
                String[] dateArray=AppUtil.getDateInArrayFormat(date);
                checkInDateTv.setText(dateArray[1]);
                checkInMonthYearTv.setText(dateArray[2]+"'"+dateArray[3]);
                checkInDayTv.setText(dateArray[0]);
                //increase checkout date if user select /checkin date ahead of check out date
                Calendar nextDay = Calendar.getInstance();
                nextDay.set(year,month,dayOfMonth+1,11,0,0);
                checkInDateAndTime=AppUtil.getDateForServerString(date);
                setCheckOutDate(nextDay);
            }
        });
    }

    /**
     * function to update checkout date in ui
     * after checkin in changed
     * @param nextDay day after the new check in date
     */
    private void setCheckOutDate(Calendar nextDay) {
        Date nextDate = nextDay.getTime();
        Date dateCheckIn = AppUtil.getOnlyDateFromString(checkInDateAndTime);
        Date dateCheckout = AppUtil.getOnlyDateFromString(checkoutDateAndTime);
        if (dateCheckIn.after(dateCheckout) ||
                (dateCheckIn.compareTo(dateCheckout)==0)){
            String[] dateArray=AppUtil.getDateInArrayFormat(nextDate);
            checkOutDateTv.setText(dateArray[1]);
            checkOutMonthYearTv.setText(dateArray[2]+"'"+dateArray[3]);
            checkOutDayTv.setText(dateArray[0]);
            checkoutDateAndTime=AppUtil.getDateForServerString(nextDate);
        }
    }

    /**
     * saves the checkin date from server string and sets in ui
     */
    private void setSameCheckInDate() {
        Date date = AppUtil.getDateFromString(App.CUSTOMSEARCH.getCheckInDate());
        String[] dateArray=AppUtil.getDateInArrayFormat(date);
        checkInDateTv.setText(dateArray[1]);
        checkInMonthYearTv.setText(dateArray[2]+"'"+dateArray[3]);
        checkInDayTv.setText(dateArray[0]);
        checkInDateAndTime=App.CUSTOMSEARCH.getCheckInDate();
    }
    /**
     * saves the checkout date from server string and sets in ui
     */
    private void setSameCheckOutDate() {
        Date date = AppUtil.getDateFromString(App.CUSTOMSEARCH.getCheckOutDate());
        String[] dateArray=AppUtil.getDateInArrayFormat(date);
        checkOutDateTv.setText(dateArray[1]);
        checkOutMonthYearTv.setText(dateArray[2]+"'"+dateArray[3]);
        checkOutDayTv.setText(dateArray[0]);
        checkoutDateAndTime=App.CUSTOMSEARCH.getCheckOutDate();
    }

}
