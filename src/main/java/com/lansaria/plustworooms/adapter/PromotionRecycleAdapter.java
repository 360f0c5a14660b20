/*
 * Shows a scrolling list of promotion images, and a tap on one looks up the hotels of that
 * promotion's city over the network. The lookup runs asynchronously through Retrofit. When the
 * reply holds at least one hotel, the callback stores the promotion, the hotel list and the city
 * in the static fields of App. It then hands the same list to HotelListActivity inside a
 * Parceler-wrapped bundle and closes the current activity. An unsuccessful reply, an empty result
 * or a failed call instead shows a short toast and leaves the screen as it is.
 */
package com.lansaria.plustworooms.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.activity.HotelListActivity;
import com.lansaria.plustworooms.dbserver.NetworkService;
import com.lansaria.plustworooms.model.Hotel;
import com.lansaria.plustworooms.model.Promotion;
import com.lansaria.plustworooms.util.App;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromotionRecycleAdapter extends RecyclerView.Adapter<PromotionRecycleAdapter.MyViewHolder> {

    /**
     * Positions given by RecyclerView index straight into this list, which is kept as given and
     * not copied. Its size is the item count.
     */
    private List<Promotion> promotionList;
    /**
     * Held as an Activity rather than a plain Context because the response callback calls finish()
     * on it after starting the next screen.
     */
    private Activity context;
    /**
     * Overwritten by every successful response, so it holds the body of the latest reply from any
     * tapped card, even one that turned out empty or null.
     */
    private ArrayList<Hotel> hotelList;

    public class MyViewHolder extends RecyclerView.ViewHolder {


        ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);

        }
    }


    public PromotionRecycleAdapter(Activity context, List<Promotion> promotionList) {
        this.promotionList = promotionList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_deal_offer, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        final Promotion promotion = promotionList.get(position);

        // The image is scaled to the view's bounds and center-cropped. The placeholder shows while
        // loading and the error drawable shows if the load fails.
        Picasso.get().load(promotion.getImageLink())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder_error)
                .into(holder.imageView);

        // The listener captures the position passed to this bind, and the click reads the
        // promotion at that index again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Promotion lists = promotionList.get(position);

                final Call<ArrayList<Hotel>> hotelByChainCall = NetworkService.getInstance()
                        .getJSONApi()
                        .getAllHotelByCity(lists.getCity());
                // enqueue returns at once. On Android, Retrofit delivers both callbacks on the
                // main thread, which is what lets them show toasts and start an activity.
                hotelByChainCall.enqueue(new Callback<ArrayList<Hotel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<Hotel>> call, Response<ArrayList<Hotel>> response) {
                        // A non-2xx code falls to the server-error toast. A 2xx reply with a null
                        // or empty body falls to the no-hotels toast.
                        if (response.isSuccessful()) {
                            hotelList = response.body();
                            if (hotelList != null && hotelList.size() > 0) {

                                // These globals are written before the activity starts, alongside
                                // the list that also travels in the intent extra.
                                App.PROMOTION=promotionList.get(position);
                                App.HOTELLIST = response.body();
                                App.CUSTOMSEARCH.setPlaceName(lists.getCity());

                                Intent go = new Intent(context, HotelListActivity.class);
                                Bundle bundle = new Bundle();

                                // Parcels.wrap turns the hotel list into a Parcelable, stored
                                // under the key "hotelList".
                                bundle.putParcelable("hotelList", Parcels.wrap(hotelList));
                                go.putExtras(bundle);
                                context.startActivity(go);
                                // Finishing removes the promotions screen, so Back from the hotel
                                // list does not return to it.
                                context.finish();


                                Log.d("Response Code", response.code() + "");
                            }else {
                                Toast.makeText(context, "No HotelS Found in Selected City", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                        }


                    }

                    // Reached when no HTTP reply arrives or the body cannot be converted, and it
                    // shows the same message as a non-2xx reply.
                    @Override
                    public void onFailure(Call<ArrayList<Hotel>> call, Throwable t) {
                        Toast.makeText(context, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                    }


                });

            }

        });
    }




    @Override
    public int getItemCount() {
        return promotionList.size();
    }
}
