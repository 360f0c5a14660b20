/*
 * Shows past bookings in rows from item_past_booking_lists, each with the room name, price,
 * check-in date label, room category and a status subtitle. On every bind the three action buttons
 * and the subtitle colour are reset, then a chain of checks on check-in/out times, booking status
 * and transaction status sets the subtitle text, turns it red for cancelled or no-show bookings,
 * and reveals the invoice, feedback and payment buttons as they apply. The actions themselves are
 * not performed here. Button clicks pass the view and adapter position to the MyAdapterListener
 * supplied by the host, while a tap on the row passes the Booking itself.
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
import com.lansaria.plustworooms.codec.BookingFeedbackStatus;
import com.lansaria.plustworooms.codec.BookingStatus;
import com.lansaria.plustworooms.codec.BookingTxnStatus;
import com.lansaria.plustworooms.model.Booking;
import com.lansaria.plustworooms.util.AppUtil;

import java.util.List;

public class PastBookingFragmentRecyclerAdapter extends RecyclerView.Adapter<PastBookingFragmentRecyclerAdapter.MyViewHolder> {
    Context context;
    private List<Booking> pastBookingList;
    /**
     * Receives every click from the rows; the button listeners set in the holder constructor call
     * it, so it must be non-null before any row is tapped.
     */
    public PastBookingFragmentRecyclerAdapter.MyAdapterListener onClickListener;

    public PastBookingFragmentRecyclerAdapter(Context context, List<Booking> pastBookingList, PastBookingFragmentRecyclerAdapter.MyAdapterListener onClickListener) {
        this.pastBookingList = pastBookingList;
        this.context = context;
        this.onClickListener = onClickListener;


    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title,subtitle,hotelNameTv,checkInDateMonthYearTv,totalPayableAmountTv,roomCategoryTv;
        LinearLayout submitFeedbackLl,downloadInvoiceLl,makePaymentLl;
        /**
         * The subtitle's colours as inflated, saved so the red set for cancelled or no-show
         * bookings can be undone when the holder is rebound to another booking.
         */
        ColorStateList subtitleColors;

        public MyViewHolder(View view) {
            super(view);

            subtitle = view.findViewById(R.id.subtitle);
            subtitleColors = subtitle.getTextColors();
            hotelNameTv = view.findViewById(R.id.hotel_name_tv);
            checkInDateMonthYearTv = view.findViewById(R.id.check_in_date_month_year_tv);
            totalPayableAmountTv = view.findViewById(R.id.total_payable_amount_tv);
            roomCategoryTv = view.findViewById(R.id.room_category_tv);
            submitFeedbackLl = view.findViewById(R.id.submit_feedback_ll);
            downloadInvoiceLl = view.findViewById(R.id.download_invoice_ll);
            makePaymentLl = view.findViewById(R.id.make_payment_ll);

            // Listeners are attached once per holder rather than per bind, so they report the
            // current position at click time instead of a captured booking.
            submitFeedbackLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) when the holder
                    // is no longer bound to an item, and the listener receives that value
                    // unchanged.
                    onClickListener.submitFeedback(v,getAdapterPosition());
                }
            });

            downloadInvoiceLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.downloadInvoice(v,getAdapterPosition());
                }
            });

            makePaymentLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.makePayment(v,getAdapterPosition());
                }
            });


        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_past_booking_lists, viewGroup, false);

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int i) {

        if (pastBookingList != null && pastBookingList.size() > 0) {
            final Booking booking = pastBookingList.get(i);

            // Holders are reused between rows, so the buttons and the subtitle colour go back to
            // the row layout's defaults before the checks below.
            holder.downloadInvoiceLl.setVisibility(View.GONE);
            holder.submitFeedbackLl.setVisibility(View.GONE);
            holder.makePaymentLl.setVisibility(View.GONE);
            holder.subtitle.setTextColor(holder.subtitleColors);

            // The checks run in order and later ones overwrite the text: a booking with both
            // check-in and check-out times ends as "Stayed", and a CANCELLED or NOT_REACHED status
            // overrides every earlier label.
            if (booking.getCheckInTime() == null && booking.getCheckOutTime() == null) {
                holder.subtitle.setText("Check In Pending");
            }
            if (booking.getCheckInTime() != null) {
                holder.subtitle.setText("On Going");
            }
            if (booking.getCheckOutTime() != null) {
                holder.subtitle.setText("Stayed");
                holder.downloadInvoiceLl.setVisibility(View.VISIBLE);
                // Feedback is offered only for stays that have checked out and have feedback still
                // NOT_GIVEN.
                if(booking.getBookingFeedbackStatus()== BookingFeedbackStatus.NOT_GIVEN){
                    holder.submitFeedbackLl.setVisibility(View.VISIBLE);
                }

            }
            if (booking.getStatus() == BookingStatus.CANCELLED) {
                holder.subtitle.setText("Cancelled");
                holder.subtitle.setTextColor(Color.parseColor("#ff5151"));
            }
            if (booking.getStatus() == BookingStatus.NOT_REACHED) {
                holder.subtitle.setText("No Show");
                holder.subtitle.setTextColor(Color.parseColor("#ff5151"));
            }
            // The payment button depends only on the transaction status, so it can appear
            // alongside any subtitle, including "Cancelled".
            if(booking.getBookingTxnStatus()== BookingTxnStatus.PENDING){
                holder.makePaymentLl.setVisibility(View.VISIBLE);
            }


            // The hotel-name view shows the room's name, so getRoom() must be non-null.
            holder.hotelNameTv.setText(booking.getRoom().getName());
            holder.totalPayableAmountTv.setText("₹" + booking.getPrice());

            // The from-time string is parsed into a date and split into an array; the label joins
            // entries 1, 2 and 3 as "a b'c", so the array needs at least four entries.
            String[] dateArray = AppUtil.getDateInArrayFormat(AppUtil.getDateFromString(booking.getFromTime()));
            holder.checkInDateMonthYearTv.setText(dateArray[1]+" "+ dateArray[2] + "'" + dateArray[3]);
            holder.roomCategoryTv.setText(""+booking.getRoom().getCategory());
            // Set per bind so the click passes this row's Booking object directly, unlike the
            // buttons, which pass a position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.viewBookingDetails(v,booking);
                }
            });

        }else {
            Toast.makeText(context, "No Past Booking Found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return pastBookingList.size();
    }

    /**
     * Implemented by the host; viewBookingDetails gets the booking itself, while the other three
     * get an adapter position the host must resolve against its own list.
     */
    public interface MyAdapterListener{
        void viewBookingDetails(View v,Booking booking);
        void submitFeedback(View v, int position);
        void downloadInvoice(View v, int position);
        void makePayment(View v, int position);
    }

}
