/*
 * Fills rows from item_hotel_map_view_list with each hotel's name, image, rating, street/city and
 * the first room's tariff, price and discount. It follows the same bind-or-collapse pattern as the
 * list adapter: the holder keeps the row's original layout params, a bind for a hotel with rooms
 * restores them, and a bind for a hotel whose room list is null or empty shrinks the row to 0x0
 * and hides it. Tapping a filled row shows the hotel id in a Toast, then starts SelectRoomActivity
 * with the hotel wrapped by Parceler under the key "Hotel".
 */
package com.lansaria.plustworooms.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.activity.SelectRoomActivity;
import com.lansaria.plustworooms.model.Hotel;
import com.lansaria.plustworooms.model.Room;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.parceler.Parcels;

public class HotelMapViewRecyclerAdapter extends RecyclerView.Adapter<HotelMapViewRecyclerAdapter.MyViewHolder> {
    /**
     * Used by the click listener both for the Toast and for starting SelectRoomActivity.
     */
    Context context;
    private List<Hotel> hotelList;
    private double discounted_price;

    public HotelMapViewRecyclerAdapter(Context context, List<Hotel> hotelList) {
        this.hotelList = hotelList;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView hotelNameTv, hotelRoomPreviousPriceTv, hotelRoomPriceTv, hotelRoomDiscountPercentTv, hotelRoomRatingTv, subLocalityCityTv;
        private ImageView roomImageIv;
        /**
         * Original row params, restored on bind after an earlier bind of this holder collapsed the
         * row to zero size.
         */
        private final ViewGroup.LayoutParams rowParams;

        public MyViewHolder(View view) {
            super(view);
            rowParams = view.getLayoutParams();
            subLocalityCityTv = view.findViewById(R.id.sub_locality_city_tv);
            hotelNameTv = view.findViewById(R.id.hotel_name_tv);
            hotelRoomPreviousPriceTv = view.findViewById(R.id.hotel_room_previous_price_tv);
            hotelRoomPriceTv = view.findViewById(R.id.hotel_room_price_tv);
            hotelRoomDiscountPercentTv = view.findViewById(R.id.hotel_room_discount_percent_tv);
            roomImageIv = view.findViewById(R.id.room_image_iv);
            hotelRoomRatingTv = view.findViewById(R.id.hotel_room_rating_tv);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hotel_map_view_list, viewGroup, false);

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // The hotel itself must be non-null, since getRooms() is called on it directly.
        final Hotel hotel = hotelList.get(position);
        if (hotel.getRooms() != null) {
            if (hotel.getRooms().size() > 0) {
                // A reused holder may have been collapsed for a hotel without rooms: the row
                // layout's size and visibility come back.
                holder.itemView.setLayoutParams(holder.rowParams);
                holder.itemView.setVisibility(View.VISIBLE);
                // The hotel's image link is loaded into the view cached as roomImageIv, using the
                // placeholder while loading and the error drawable on failure.
                Picasso.get().load(hotel.getImageLink()).fit().centerCrop().placeholder(R.drawable.placeholder).error(R.drawable.placeholder_error).into(holder.roomImageIv);
                holder.hotelRoomPreviousPriceTv.setText("₹" + hotel.getRooms().get(0).getTariffPrice());
                holder.hotelNameTv.setText(hotel.getName());
                // Unlike the list adapter, values are concatenated without formatting, so a
                // discount of 20.0 shows as "20.0% off" and a price of 1500.0 as "₹1500.0".
                holder.hotelRoomDiscountPercentTv.setText(hotel.getRooms().get(0).getDiscountPercentage() + "% off");
                holder.hotelRoomPriceTv.setText("₹" + hotel.getRooms().get(0).getPrice());
                holder.hotelRoomRatingTv.setText(hotel.getRating() + "");
                // Expects getAddress() to be non-null for any hotel with rooms.
                holder.subLocalityCityTv.setText(hotel.getAddress().getStreet() + "," + hotel.getAddress().getCity());
                // Re-set on every bind, so the listener captures the hotel bound at this position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is converted to text by concatenating it with an empty string.
                        Toast.makeText(context, hotel.getId() + "", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, SelectRoomActivity.class);
                        Bundle args = new Bundle();
                        args.putParcelable("Hotel", Parcels.wrap(hotel));
                        intent.putExtras(args);
                        context.startActivity(intent);
                    }
                });
            } else {
                // Zero-size params plus GONE hide the row without removing it, keeping adapter
                // positions equal to hotelList indices.
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                holder.itemView.setVisibility(View.GONE);
            }
        }
        else {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            holder.itemView.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // Includes hotels whose rows are collapsed.
        return hotelList.size();
    }
}
