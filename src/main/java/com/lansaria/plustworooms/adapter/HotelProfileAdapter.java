/*
 * Shows facility rows from room_facilities_item_view, each an icon and a name taken from a
 * HotelProfileModel. Entries whose isStatus() is false stay in the list but are bound as collapsed
 * rows with zero size and GONE visibility. The holder keeps the row's original layout params so a
 * reused holder can be restored when it is bound to an enabled facility.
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
import com.lansaria.plustworooms.model.HotelProfileModel;

import java.util.List;

public class HotelProfileAdapter extends RecyclerView.Adapter<HotelProfileAdapter.MyViewHolder> {
    Context context;
    private List<HotelProfileModel> hotelList;
    private double discounted_price;


    public HotelProfileAdapter(Context context, List<HotelProfileModel> hotelList) {
        this.hotelList = hotelList;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
       TextView facilityName;
       ImageView facilityImage;
       /**
        * Captured at construction, before any bind replaces it with 0x0 params, so enabled rows
        * can get their real size back.
        */
       final ViewGroup.LayoutParams rowParams;

        public MyViewHolder(View view) {
            super(view);
            rowParams = view.getLayoutParams();
            facilityName = view.findViewById(R.id.hp_name);
            facilityImage = view.findViewById(R.id.hp_img);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.room_facilities_item_view, viewGroup, false);

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int i) {


        // The row is shown only when the facility's status is true; false collapses it in place.
        if(hotelList.get(i).isStatus())
        {
            // A reused holder may have been collapsed for a disabled facility: the row layout's
            // size and visibility come back.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams(holder.rowParams);
            // getHpimg() is used as a drawable resource id, so it must name an existing drawable.
            holder.facilityImage.setImageResource(hotelList.get(i).getHpimg());
            holder.facilityName.setText(hotelList.get(i).getHpname());

        }
        else
        {

            holder.itemView.setVisibility(View.GONE);
            // The zero-size params keep the row's slot without taking space, so index i still
            // matches hotelList.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0,0));
        }
    }

    @Override
    public int getItemCount() {
        // Counts every facility, whether shown or collapsed.
        return hotelList.size();
    }
}
