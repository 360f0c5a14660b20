/*
 * Lists a customer's upcoming bookings, showing the name and category from each booking's room,
 * the price, the check-in date and a status label. On every bind the row is reset to its defaults,
 * then adjusted by three independent checks on booking status, payment status and recorded
 * check-in time. Those checks decide the label, its colour and whether the pay and cancel buttons
 * show. Taps on those buttons are not handled here. They go to the MyAdapterListener given to the
 * constructor, with the row's current adapter position.
 */
package com.lansaria.plustworooms.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.codec.BookingStatus;
import com.lansaria.plustworooms.codec.BookingTxnStatus;
import com.lansaria.plustworooms.model.Booking;
import com.lansaria.plustworooms.util.AppUtil;

import java.util.List;

public class UpcomingBookingRecyclerAdapter extends RecyclerView.Adapter<UpcomingBookingRecyclerAdapter.MyViewHolder> {

    private List<Booking> upcomingBookingList;
    Context context;
    /**
     * Called from the holders' button clicks, so it must be non-null before any tap. Because it is
     * public, it can be swapped after construction.
     */
    public MyAdapterListener onClickListener;

    public class MyViewHolder extends RecyclerView.ViewHolder {


        TextView hotelNameTv;
        TextView checkInDateMonthYearTv;
        TextView totalPayableAmountTv;
        TextView roomCategoryTv;
        LinearLayout makePaymentLL;
        LinearLayout cancel_booking_ll;
        TextView txt;
        /**
         * Captured from the inflated layout before any bind changes the colour, so a row that
         * showed "Cancelled" can get its original colours back.
         */
        ColorStateList txtColors;


        public MyViewHolder(View view) {
            super(view);
            hotelNameTv = view.findViewById(R.id.hotel_name_tv);
            checkInDateMonthYearTv = view.findViewById(R.id.check_in_date_month_year_tv);
            totalPayableAmountTv = view.findViewById(R.id.total_payable_amount_tv);
            roomCategoryTv = view.findViewById(R.id.room_category_tv);
            makePaymentLL = view.findViewById(R.id.make_payment_ll);
            cancel_booking_ll = view.findViewById(R.id.cancel_booking_ll);
            txt = view.findViewById(R.id.txt);
            txtColors = txt.getTextColors();


            // Listeners are attached once per holder. getAdapterPosition() is read at tap time, so
            // it gives the row's current position, or RecyclerView.NO_POSITION (-1) while the
            // holder has no position.
            makePaymentLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.makePayment(view, getAdapterPosition());
                }
            });

            cancel_booking_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.cancelBooking(view, getAdapterPosition());
                }
            });

        }
    }

    /**
     * Implemented by the host. Each method receives the tapped button view and the row's adapter
     * position.
     */
    public interface MyAdapterListener {

        void makePayment(View v, int position);

        void cancelBooking(View v, int position);

    }

    public UpcomingBookingRecyclerAdapter(Context _context, List<Booking> _upcomingBookingList, MyAdapterListener _onClickListener) {
        this.upcomingBookingList = _upcomingBookingList;
        this.context = _context;
        this.onClickListener = _onClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_upcoming_booking_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        if (upcomingBookingList != null && upcomingBookingList.size() > 0) {

            final Booking booking = upcomingBookingList.get(position);

            // Cancel is shown by default and then hidden by a cancelled status or a recorded
            // check-in time; the status text and the payment button start as in the row layout.
            // These resets must come before those checks, since holders are reused between rows.
            holder.cancel_booking_ll.setVisibility(View.VISIBLE);
            holder.txt.setText("Upcoming");
            holder.txt.setTextColor(holder.txtColors);
            holder.makePaymentLL.setVisibility(View.GONE);

            // A cancelled booking gets a red-tinted label and loses its cancel button.
            if (booking.getStatus() == BookingStatus.CANCELLED) {
                holder.txt.setText("Cancelled");
                holder.txt.setTextColor(Color.parseColor("#ff5151"));
                holder.cancel_booking_ll.setVisibility(View.GONE);
            }
            // Checked independently of the cancelled state, so a cancelled booking whose
            // transaction is pending still shows the pay button.
            if (booking.getBookingTxnStatus() == BookingTxnStatus.PENDING) {
                holder.makePaymentLL.setVisibility(View.VISIBLE);
            }

            // A recorded check-in time hides cancel whatever the booking status is.
            if (booking.getCheckInTime() != null) {
                holder.cancel_booking_ll.setVisibility(View.GONE);
            }

            // The hotel-name view is filled from the booked room's name.
            holder.hotelNameTv.setText(booking.getRoom().getName());
            holder.totalPayableAmountTv.setText("\u20B9" + booking.getPrice());

            // The start time is parsed to a date and split into an array. Elements 1, 2 and 3 are
            // shown as "a b'c", and element 0 is not used.
            String[] date_from = AppUtil.getDateInArrayFormat(AppUtil.getDateFromString(booking.getFromTime()));


            holder.checkInDateMonthYearTv.setText(date_from[1] + " " + date_from[2] + "'" + date_from[3]);
            // Concatenating with "" turns the category into a string, and a null category shows as
            // "null".
            holder.roomCategoryTv.setText("" + booking.getRoom().getCategory());

        } else {
            Toast.makeText(context, "No Upcoming Booking Found", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public int getItemCount() {
        return upcomingBookingList.size();
    }
}
