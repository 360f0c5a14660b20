/*
 * Retrofit endpoints of the checksum server: one returns an order with its checksum filled in, the
 * other checks a gateway response.
 */
package com.lansaria.plustworooms.paytm;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PaytmApi {

    /**
     * Read once, when the interface is first loaded, from a system property, with a fixed local
     * address as the fallback.
     */
    public static final String BASE_URL = System.getProperty("plustworooms.paytm.url", "http://192.168.43.237:3133/");

    @POST("/emp")
    public Call<PaytmDB> getChecksum(@Body PaytmDB paytmDB);

    @POST("/verifyCheckSum")
    public Call<TreeMap<String, String>> verifyCheckSum(@Body TreeMap<String, String> map);
}
