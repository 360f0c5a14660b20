/*
 * Binds a room's booking reviews to list rows, each showing the reviewer's name, the star rating,
 * the comment and the date part of the review time. The list is held as given and must not be
 * null, because getItemCount calls size on it.
 */
package com.lansaria.plustworooms.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.model.BookingReview;

import java.util.List;

/**
 * One row per booking review of a room: who wrote it, the rating, the comment and the date.
 */
public class HotelBookingReviewRecyclerAdapter extends RecyclerView.Adapter<HotelBookingReviewRecyclerAdapter.MyViewHolder> {

    /**
     * Held as given rather than copied. Each review must carry a user, since the row reads that
     * user's name.
     */
    private List<BookingReview> bookingReviewList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView userNameTv;
        RatingBar ratingBar;
        TextView commentTv;
        TextView dateTv;

        public MyViewHolder(View view) {
            super(view);
            userNameTv = view.findViewById(R.id.review_user_name_tv);
            ratingBar = view.findViewById(R.id.review_rating_rb);
            commentTv = view.findViewById(R.id.review_comment_tv);
            dateTv = view.findViewById(R.id.review_date_tv);
        }
    }

    public HotelBookingReviewRecyclerAdapter(Context _context, List<BookingReview> _bookingReviewList) {
        this.bookingReviewList = _bookingReviewList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_booking_review, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        BookingReview review = bookingReviewList.get(position);
        holder.userNameTv.setText(review.getUser().getName());
        // RatingBar takes a float, so the rating is cast; a rating of 4 fills four stars.
        holder.ratingBar.setRating((float) review.getRating());
        holder.commentTv.setText(review.getComment());
        // Server dates carry a "T" between date and time; only the date part is shown.
        holder.dateTv.setText(review.getDate().split("T")[0]);
    }

    @Override
    public int getItemCount() {
        return bookingReviewList.size();
    }
}
