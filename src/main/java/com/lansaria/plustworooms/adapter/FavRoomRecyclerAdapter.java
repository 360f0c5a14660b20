/*
 * Binds the shortlisted rooms to list rows, with one FavRoom per row showing its room's name,
 * hotel, formatted price and first image. Images load through Picasso, and a recycled row's
 * pending load is cancelled when there is no image. A null list is shown as empty.
 */
package com.lansaria.plustworooms.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.model.FavRoom;
import com.lansaria.plustworooms.model.Room;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

/**
 * One row per shortlisted room: room and hotel name, price and the room's first image.
 */
public class FavRoomRecyclerAdapter extends RecyclerView.Adapter<FavRoomRecyclerAdapter.MyViewHolder> {

    /**
     * Held as given rather than copied; may be null, which getItemCount reports as zero rows.
     */
    private List<FavRoom> favRoomList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView roomNameTv;
        TextView hotelNameTv;
        TextView roomPriceTv;
        ImageView roomImageIv;

        public MyViewHolder(View view) {
            super(view);
            roomNameTv = view.findViewById(R.id.fav_room_name_tv);
            hotelNameTv = view.findViewById(R.id.fav_hotel_name_tv);
            roomPriceTv = view.findViewById(R.id.fav_room_price_tv);
            roomImageIv = view.findViewById(R.id.fav_room_image_iv);
        }
    }

    public FavRoomRecyclerAdapter(Context _context, List<FavRoom> _favRoomList) {
        this.favRoomList = _favRoomList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fav_room, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Each FavRoom wraps a Room, and every shown field comes from that Room.
        Room room = favRoomList.get(position).getRoom();
        holder.roomNameTv.setText(room.getName());
        holder.hotelNameTv.setText(room.getHotelName());
        // A rupee sign, then the price grouped by thousands with up to two decimals and trailing
        // zeros dropped: 12345.5 shows as "12,345.5" and 1500.0 as "1,500".
        holder.roomPriceTv.setText("\u20B9" + new DecimalFormat("##,###.##").format(room.getPrice()));

        // Only the first image is shown. fit and centerCrop scale it to the view, the placeholder
        // shows while it loads, and the error drawable shows if it fails.
        if (room.getImages() != null && room.getImages().size() > 0) {
            Picasso.get().load(room.getImages().get(0).getUrl())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder_error)
                    .into(holder.roomImageIv);
        } else {
            // Rows are recycled, so a load started for an earlier room could still land in this
            // view. Cancelling it first keeps the placeholder from being overwritten.
            Picasso.get().cancelRequest(holder.roomImageIv);
            holder.roomImageIv.setImageResource(R.drawable.placeholder);
        }
    }

    @Override
    public int getItemCount() {
        // App.FAVROOM stays null until the shortlist has been loaded once.
        return favRoomList == null ? 0 : favRoomList.size();
    }
}
