/*
 * Lists the rooms of a single hotel, one row per entry of hotel.getRooms(), in that list's order.
 * Each row shows the room's name, occupancy, struck-through tariff, formatted price, discount,
 * first image and a comma-separated amenity summary. Only the first row shows the recommended and
 * few-left badges. A tap builds a new Hotel copying this hotel's fields but holding only the
 * tapped room, wraps it with Parceler and opens RoomDetailActivity with it. Both binding and the
 * item count read the room list afresh each time, so it must be non-null.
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
import com.lansaria.plustworooms.activity.RoomDetailActivity;
import com.lansaria.plustworooms.model.Hotel;
import com.lansaria.plustworooms.model.Room;
import com.lansaria.plustworooms.model.RoomImage;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class SelectRoomRecyclerAdapter extends RecyclerView.Adapter<SelectRoomRecyclerAdapter.MyViewHolder> {

    /**
     * The source of every row. Its room list fixes both the row count and the positions used by
     * binding and by clicks.
     */
    private Hotel hotel;
    /**
     * Used only to start the room detail activity from a click.
     */
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {


        TextView roomTitleTv;
        TextView recommendStatusTv;
        TextView fewLeftStatusTv;
        TextView refundOnCancellationTv;
        TextView roomPriceTv;
        TextView roomPersonAllowedTv;
        TextView roomServicesAvailableTv;
        TextView roomPreviousPriceTv;
        TextView roomDiscountPercentTv;

        private final ImageView roomImageIv;


        public MyViewHolder(View view) {
            super(view);
            roomTitleTv = view.findViewById(R.id.room_title_tv);
            recommendStatusTv = view.findViewById(R.id.recommend_status_tv);
            fewLeftStatusTv = view.findViewById(R.id.few_left_status_tv);
            refundOnCancellationTv = view.findViewById(R.id.refund_on_cancellation_tv);
            roomPriceTv = view.findViewById(R.id.room_price_tv);
            roomPersonAllowedTv = view.findViewById(R.id.room_person_allowed_tv);
            roomServicesAvailableTv = view.findViewById(R.id.room_services_available_tv);
            roomPreviousPriceTv = view.findViewById(R.id.room_previous_price_tv);
            roomDiscountPercentTv = view.findViewById(R.id.room_discount_percenage_tv);

            // The strike-through flag is OR-ed onto the existing paint flags once per holder, so
            // it survives reuse and needs no reset on bind.
            roomPreviousPriceTv.setPaintFlags(roomPreviousPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            roomImageIv = view.findViewById(R.id.room_image_iv);

        }
    }

    public SelectRoomRecyclerAdapter(Context _context, Hotel _hotel) {
        this.hotel = _hotel;
        this.context = _context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_room_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        final Room room = hotel.getRooms().get(position);
        // Starts empty and is filled below with one comma-terminated entry per amenity the room
        // has.
        final StringBuffer roomAmenitiesStringBuffer = new StringBuffer("");

        holder.roomTitleTv.setText(room.getName());
        holder.roomPersonAllowedTv.setText("No. of Person : " + room.getNoOfPersons());

        // The tariff is printed as its raw value with a currency sign, unlike the formatted price
        // below.
        holder.roomPreviousPriceTv.setText("\u20B9"+room.getTariffPrice());

        // The pattern groups by three and keeps at most two decimals, dropping trailing zeros. For
        // example, 1500.0 becomes "1,500" and 12345.5 becomes "12,345.5".
        holder.roomPriceTv.setText("\u20B9"+new DecimalFormat("##,###.##").format( room.getPrice()));
        // Prints at most two decimals without trailing zeros, for example 20.0 as "20 % off" and
        // 12.5 as "12.5 % off".
        holder.roomDiscountPercentTv.setText(new DecimalFormat("##.##").format(room.getDiscountPercentage()) + " % off");

        // Holders are reused across rows, so the else branch must hide the badges that a first-row
        // bind may have shown.
        if (position == 0) {
            holder.recommendStatusTv.setVisibility(View.VISIBLE);
            holder.fewLeftStatusTv.setVisibility(View.VISIBLE);
        } else {
            holder.recommendStatusTv.setVisibility(View.GONE);
            holder.fewLeftStatusTv.setVisibility(View.GONE);
        }


        // Only the first image of the room is loaded. A null or empty image list cancels any load
        // still pending for the reused holder and shows the placeholder.
        if (room.getImages() != null && room.getImages().size() > 0) {
            Picasso.get().load(room.getImages().get(0).getUrl())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder_error)
                    .into(holder.roomImageIv);

        } else {
            Picasso.get().cancelRequest(holder.roomImageIv);
            holder.roomImageIv.setImageResource(R.drawable.placeholder);
        }

        // Each amenity is appended with a trailing comma. The second one begins with a space so
        // the two read as a list when both are present.
        if (room.isWifi()) {
            roomAmenitiesStringBuffer.append("Free Wifi,");
        }
        if (room.isComplementaryBreakfast()) {
            roomAmenitiesStringBuffer.append(" Free Complementary Breakfast,");
        }
        // The last character, always a comma here, is dropped and the result trimmed. With both
        // amenities, "Free Wifi, Free Complementary Breakfast," becomes "Free Wifi, Free
        // Complementary Breakfast". With breakfast only, " Free Complementary Breakfast," becomes
        // "Free Complementary Breakfast". With neither, the length is 0 and the text is cleared
        // for the reused holder.
        if (roomAmenitiesStringBuffer.length() > 1) {
            String amenities = roomAmenitiesStringBuffer.substring(0, roomAmenitiesStringBuffer.length() - 1).trim();
            holder.roomServicesAvailableTv.setText(amenities);
        } else {
            holder.roomServicesAvailableTv.setText("");
        }


        // The click uses the position captured at bind time to pick the room.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // create a temp Room objetc and list to hold the room
                Room tempRoom = hotel.getRooms().get(position);
                // A one-element list, so the detail screen receives a hotel whose room list holds
                // only the chosen room.
                List<Room> roomList = new ArrayList<>();

                roomList.add(tempRoom);

                // now create a new Hotel object with new room object
                Hotel tempHotel = new Hotel();
                // Fields are copied one by one. Object values such as the image list are shared by
                // reference with the original hotel, not copied.
                tempHotel.setId(hotel.getId());
                tempHotel.setAddress(hotel.getAddress());
                tempHotel.setName(hotel.getName());
                tempHotel.setContactPerson(hotel.getContactPerson());
                tempHotel.setImageLink(hotel.getImageLink());
                tempHotel.setCountryCode(hotel.getCountryCode());
                tempHotel.setImages(hotel.getImages());
                tempHotel.setPhone1(hotel.getPhone1());
                tempHotel.setPassword(hotel.getPassword());
                tempHotel.setPhone2(hotel.getPhone2());
                tempHotel.setDescription(hotel.getDescription());
                tempHotel.setRating(hotel.getRating());
                tempHotel.setEmail(hotel.getEmail());
                tempHotel.setTerms(hotel.getTerms());
                tempHotel.setDescription(hotel.getDescription());
                tempHotel.setPaymentPreference(hotel.isPaymentPreference());
                tempHotel.setRooms(roomList);

                Intent go = new Intent(context, RoomDetailActivity.class);
                Bundle bundle = new Bundle();

                // The detail screen receives the copied hotel under the key "hol", wrapped by
                // Parceler.
                bundle.putParcelable("hol", Parcels.wrap(tempHotel));
                go.putExtras(bundle);
                context.startActivity(go);

            }
        });

    }

    @Override
    public int getItemCount() {
        return hotel.getRooms().size();
    }
}
