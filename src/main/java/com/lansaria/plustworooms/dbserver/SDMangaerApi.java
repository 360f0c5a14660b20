/*
 * Declares the backend's REST endpoints as Retrofit calls, covering locations, hotels and rooms,
 * users, bookings, promo codes, payments, favourites, reviews and the wallet. Each method returns
 * a Call that the caller runs with execute or enqueue. @Path values fill the braces in the route,
 * and @Body objects are serialized by the converter the Retrofit instance was built with. UrlUtils
 * reaches these calls through NetworkService.getJSONApi.
 */
package com.lansaria.plustworooms.dbserver;

import com.lansaria.plustworooms.model.Booking;
import com.lansaria.plustworooms.model.BookingReview;
import com.lansaria.plustworooms.model.CustomerWalletTxn;
import com.lansaria.plustworooms.model.FavRoom;
import com.lansaria.plustworooms.model.Hotel;
import com.lansaria.plustworooms.model.HotelLocation;
import com.lansaria.plustworooms.model.PromoCode;
import com.lansaria.plustworooms.model.PromocodeTransaction;
import com.lansaria.plustworooms.model.Promotion;
import com.lansaria.plustworooms.model.Room;
import com.lansaria.plustworooms.model.Transaction;
import com.lansaria.plustworooms.model.User;
import com.lansaria.plustworooms.payumoney.Model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Routes starting with "/" resolve from the host root of the base URL. The hotel-search route has
 * no leading slash, so it is appended to the base URL's path, and the two kinds match only when
 * the base URL has no path.
 */
public interface SDMangaerApi {

    // LOCATION
    @GET("/locations")
    Call<List<HotelLocation>> getAllPlaces();

    // HOTEL/ROOMS
    @GET("hotels/{latitude}/{longitude}/1/{from}/{upto}/{category}")
    Call<ArrayList<Hotel>> getAvailablehotel(@Path("latitude") double latitude, @Path("longitude") double longitude,
                                             @Path("from") String hotelSetDateHalfHourUp, @Path("upto") String dateNdTimeForRoomAvailability,
                                             @Path("category") int category);

    @GET("/hotels")
    Call<ArrayList<Hotel>> getAllHotel();

    @GET("/hotels/bycity/{city}")
    Call<ArrayList<Hotel>> getAllHotelByCity(@Path("city") String city);

    @GET("/hotels/{id}")
    Call<Hotel> getHotelById(@Path("id") int id);

    /**
     * The dates are sent as path segments, and Retrofit URL-encodes them by default, so a "/"
     * inside a date string becomes %2F instead of splitting the route.
     */
    @GET("/rooms/{roomId}/{checkInDate}/{checkOutDate}")
    Call<Room> getUpdatedRoomDetails(@Path("roomId") int roomId, @Path("checkInDate") String checkInDate, @Path("checkOutDate") String checkOutDate);

    // USERS
    @GET("/users/{emailId}")
    Call<User> getUserWithID(@Path("emailId") String emailId);

    @GET("/users/mobilenumber/{phone}")
    Call<Boolean> checkMobileNumberExists(@Path("phone") String phone);

    /**
     * The new user goes in the body and the referral code in the path; a null referral code makes
     * Retrofit throw when the call is built.
     */
    @POST("/users/{referralcode}")
    Call<User> postUserData(@Body User user, @Path("referralcode") String referralcode);

    @PUT("/users/{id}")
    Call<User> updateUser(@Body User user, @Path("id") String id);

    /**
     * Uses the same PUT route as updateUser but declares Void, so the reply body is discarded
     * instead of decoded into a User.
     */
    @PUT("/users/{id}")
    Call<Void> updateUserWithId(@Path("id") String id, @Body User user);

    // BOOKING
    @GET("/booking/validate/{fromDateTime}/{uptoDateTime}/{roomId}")
    Call<Boolean> getBookingStatus(@Path("fromDateTime") String fromDateTime, @Path("uptoDateTime") String uptoDateTime, @Path("roomId") int roomId);

    @GET("/booking/{email}/from/{from}")
    Call<ArrayList<Booking>> getUpcomingBooking(@Path("email") String email, @Path("from") String from);

    /**
     * This route differs from the upcoming-bookings route only by the literal "from" segment, so
     * the server tells them apart by segment count.
     */
    @GET("/booking/{email}/{uptoTime}")
    Call<ArrayList<Booking>> getPastBooking(@Path("email") String email, @Path("uptoTime") String uptoTime);

    @POST("/booking")
    Call<Booking> postBookingData(@Body Booking booking);

    /**
     * The configuration arrives as a flat string-to-string map, which UrlUtils.getAppConfig stores
     * in App.APPCONFIGMAP.
     */
    @GET("/appconfig")
    Call<Map<String, String>> getAppConfiguration();

    // PROMOCODE
    @GET("/promocode")
    Call<ArrayList<PromoCode>> getAllPromoCode();

    /**
     * The user is sent in the POST body together with the code in the path, and the server answers
     * with a Boolean.
     */
    @POST("/promocodeval/{promocode}")
    Call<Boolean> validatePromocode(@Body User user, @Path("promocode") String promocode);

    @GET("/promocode/{code}")
    Call<PromoCode> getPromoCodeByCode(@Path("code") String code);

    // PAYMENT
    @POST("/paymentgateway/payumoney")
    Call<String> getChecksum(@Body Model model);

    @POST("/transactions")
    Call<Long> postTransactionData(@Body Transaction transaction);

    @POST("/promocodetxn")
    Call<Void> postpromocodetransaction(@Body PromocodeTransaction promocodeTransaction);

    // DEALS AND OFFERS
    @GET("/promotions")
    Call<List<Promotion>> getAllDealsAndOffers();

    // FAV ROOM
    @POST("/fabrooms")
    Call<Void> postFavHotel(@Body FavRoom favRoom);

    /**
     * UrlUtils.loadFavRooms calls this with the current user's email, while deletion below is
     * keyed by a numeric id.
     */
    @GET("/fabrooms/{email}")
    Call<List<FavRoom>> getFavHotel(@Path("email") String email);

    @DELETE("/fabrooms/{id}")
    Call<Void> deleteFavHotel(@Path("id") int id);

    // CUSTOMER FEEDBACK
    @POST("/{id}/bookingreview")
    Call<BookingReview> submitFeedback(@Body BookingReview bookingReview, @Path("id") int bookingId);

    /**
     * Reviews are read by user id or room id, whereas submitFeedback posts under the booking id as
     * the first path segment.
     */
    @GET("/bookingreview/byuser/{userId}")
    Call<List<BookingReview>> getBookingReviewByUserId(@Path("userId") int id);

    @GET("/bookingreview/byroom/{roomId}")
    Call<List<BookingReview>> getBookingReviewByRoomId(@Path("roomId") int roomId);

    /**
     * Posting a wallet transaction returns a User rather than the transaction.
     */
    @POST("/wallettxn/{userId}")
    Call<User> postWalletTransaction(@Body CustomerWalletTxn customerWalletTransaction, @Path("userId") int id);

    @GET("/wallettxn/{userId}")
    Call<ArrayList<CustomerWalletTxn>> getWalletTransactionByUserId(@Path("userId") int userId);
}
