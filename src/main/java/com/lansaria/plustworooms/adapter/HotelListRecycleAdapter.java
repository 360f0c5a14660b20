/*
 * Binds a list of Hotel objects into rows inflated from item_hotel_list, each showing the hotel's
 * name, image, rating and street/city, plus the first room's struck-through tariff, its price and
 * its discount. onCreateViewHolder inflates a row, and the holder caches its views and the row's
 * original layout params. onBindViewHolder either fills the row or collapses it to zero size and
 * GONE when the hotel is null or has a null or empty room list. Tapping a filled row wraps the
 * hotel with Parceler and starts SelectRoomActivity with it under the key "Hotel". The constructor
 * keeps the caller's list reference, so changes to that list show up here.
 */
package com.lansaria.plustworooms.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.activity.SelectRoomActivity;
import com.lansaria.plustworooms.model.Hotel;
import com.lansaria.plustworooms.model.Room;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

import org.parceler.Parcels;

public class HotelListRecycleAdapter extends RecyclerView.Adapter<HotelListRecycleAdapter.MyViewHolder> {
    /**
     * Used only by the row click listener to build the Intent and start SelectRoomActivity.
     */
    Context context;
    private List<Hotel> hotelList;
    private double discounted_price;

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 0;

    public HotelListRecycleAdapter(Context context, List<Hotel> hotelList) {
        this.hotelList = hotelList;
        this.context = context;
    }
        private static DecimalFormat df2 = new DecimalFormat(".##");
        public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView hotelNameTv, hotelRoomPreviousPriceTv, hotelRoomPriceTv, hotelRoomDiscountPercentTv, hotelRoomRatingTv,hotelSubLoaclityCityTv;

        ImageView hotelImageIv;
        /**
         * Layout params the inflated row came with, kept so a row collapsed to 0x0 for one hotel
         * can get its real size back when rebound to another.
         */
        final ViewGroup.LayoutParams rowParams;
        public MyViewHolder(View view) {
            super(view);
            // Read in the constructor, before any bind has swapped in zero-size params, so it
            // holds the params from the parent-aware inflate.
            rowParams = view.getLayoutParams();
            hotelNameTv = view.findViewById(R.id.hotel_name_tv);
            hotelImageIv = view.findViewById(R.id.hotel_image_iv);
            hotelRoomDiscountPercentTv = view.findViewById(R.id.hotel_room_discount_percent_tv);
            hotelRoomPreviousPriceTv = view.findViewById(R.id.hotel_room_previous_price_tv);
            hotelRoomPriceTv = view.findViewById(R.id.hotel_room_price_tv);
            hotelRoomRatingTv = view.findViewById(R.id.hotel_room_rating_tv);
            hotelSubLoaclityCityTv = view.findViewById(R.id.sub_locality_city_tv);
            // Set once per holder because the flag stays on the TextView across rebinds; OR-ing
            // keeps the paint flags already set.
            hotelRoomPreviousPriceTv.setPaintFlags(hotelRoomPreviousPriceTv.getPaintFlags() |   Paint.STRIKE_THRU_TEXT_FLAG);

        }



    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hotel_list, viewGroup, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
            // The position indexes hotelList directly, so collapsed rows still count and positions
            // stay aligned with the list.
            final Hotel hotel = hotelList.get(position);
            if (hotel !=null && hotel.getRooms() != null){

                if (hotel.getRooms().size() > 0) {
                    // A reused holder may have been collapsed for a hotel without rooms: the
                    // row layout's size and visibility come back.
                    holder.itemView.setLayoutParams(holder.rowParams);
                    holder.itemView.setVisibility(View.VISIBLE);
                    // fit() resizes to the ImageView's bounds and centerCrop fills it; the
                    // placeholder shows while loading and the error drawable if the load fails.
                    Picasso.get().load(hotel.getImageLink()).fit().centerCrop().placeholder(R.drawable.placeholder).error(R.drawable.placeholder_error).into(holder.hotelImageIv);
                    // Only the first room is shown, and the size check above guarantees it exists.
                    Room room = hotel.getRooms().get(0);
                    // The tariff goes through plain string concatenation, so a double such as
                    // 2000.0 prints as "₹2000.0", unlike the formatted price below.
                    holder.hotelRoomPreviousPriceTv.setText("₹" + room.getTariffPrice());
                    holder.hotelNameTv.setText(hotel.getName());
                    // The grouping pattern puts commas every three digits and keeps at most two
                    // decimals with no trailing zeros, e.g. 12345.5 gives "12,345.5" and 1500.0
                    // gives "1,500", using the default locale's symbols.
                    holder.hotelRoomPriceTv.setText("₹" + new DecimalFormat("##,###.##").format(room.getPrice()));
                    // At most two decimals and none when whole, e.g. 33.333 gives "33.33 % off"
                    // and 20.0 gives "20 % off".
                    holder.hotelRoomDiscountPercentTv.setText(new DecimalFormat("##.##").format(room.getDiscountPercentage()) + " % off");
                    holder.hotelRoomRatingTv.setText(hotel.getRating() + "");
                    // Expects getAddress() to be non-null for any hotel with rooms.
                    holder.hotelSubLoaclityCityTv.setText(hotel.getAddress().getStreet() + "," + hotel.getAddress().getCity());
                    // A new listener is set on every bind, so the click always captures the hotel
                    // bound at this position rather than one from the holder's earlier use.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, SelectRoomActivity.class);
                            Bundle args = new Bundle();
                            // Parcels.wrap turns the Hotel into a Parcelable so it can travel in
                            // the Bundle; the receiving activity must read it back under the same
                            // "Hotel" key.
                            args.putParcelable("Hotel", Parcels.wrap(hotel));
                            intent.putExtras(args);
                            context.startActivity(intent);
                        }
                    });
                }else {
                    // Zero-size params together with GONE make the row take no space while keeping
                    // its slot, so positions still match hotelList.
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                    holder.itemView.setVisibility(View.GONE);
                }

            } else {
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                holder.itemView.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
        // Counts every hotel, including those shown as collapsed rows.
        return hotelList.size();
        }

    }
