/*
 * Starts asynchronous calls through NetworkService and stores the results in App's static fields:
 * favourite rooms, promo codes keyed by their code, and the app configuration. Each method returns
 * at once, and the fields change later in Retrofit's callback, which runs on the main thread on
 * Android. Every onFailure is empty, so on a network failure the previous values stay in place.
 */
package com.lansaria.plustworooms.dbserver;

import com.lansaria.plustworooms.model.FavRoom;
import com.lansaria.plustworooms.model.PromoCode;
import com.lansaria.plustworooms.util.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UrlUtils {

    /**
     * App.USER must already be set, because its email is read at once when the call is built.
     */
    public static void loadFavRooms(){
        NetworkService.getInstance()
                .getJSONApi()
                .getFavHotel(App.USER.getEmail())
                .enqueue(new Callback<List<FavRoom>>() {
                    @Override
                    public void onResponse(Call<List<FavRoom>> call, Response<List<FavRoom>> response) {
                        // body() is null for a non-2xx response, so App.FAVROOM can become null
                        // and readers must check for that.
                        App.FAVROOM = response.body();
                    }

                    @Override
                    public void onFailure(Call<List<FavRoom>> call, Throwable t) {

                    }
                });
    }

    public static void loadAllPromoCode(){
        NetworkService.getInstance()
                .getJSONApi()
                .getAllPromoCode()
                .enqueue(new Callback<ArrayList<PromoCode>>() {
                    @Override
                    public void onResponse(Call<ArrayList<PromoCode>> call, Response<ArrayList<PromoCode>> response) {
                        // A null body returns early and leaves the map unchanged. Earlier entries
                        // are never removed, and when a code repeats, the last one received wins.
                        ArrayList<PromoCode> validPromo = response.body();
                        if (validPromo == null)
                            return;

                        // Creating hashmap
                        for(PromoCode tmp: validPromo)
                            App.PROMOCODEHASHMAP.put(tmp.getCode(), tmp);
                    }

                    @Override
                    public void onFailure(Call<ArrayList<PromoCode>> call, Throwable t) {

                    }
                });
    }

    public static void getAppConfig(){
        NetworkService.getInstance()
                .getJSONApi()
                .getAppConfiguration()
                .enqueue(new Callback<Map<String, String>>() {
                    @Override
                    public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                        // As with FAVROOM, an unsuccessful response replaces the map with null.
                        App.APPCONFIGMAP = response.body();
                    }

                    @Override
                    public void onFailure(Call<Map<String, String>> call, Throwable t) {

                    }
                });
    }
}
