/*
 * Room data that Parceler can parcel, carrying names, category, capacity, four price figures,
 * images, bookings and a run of amenity and guest-type flags. It has getters only, so values reach
 * the fields through direct field access, as in Parceler's generated code. RoomImage is also a
 * @Parcel type, so a room's image list travels with it.
 */
package com.lansaria.plustworooms.model;

import org.parceler.Parcel;

import java.util.List;

@Parcel
public class Room {

    /**
     * Fields are package-private rather than private so that Parceler's generated code can read
     * and write each one without reflection.
     */
    int id;
    String name;
    String hotelName;
    int category;
    int noOfPersons;
    /**
     * tariffPrice, price, discountPercentage and discountValue are stored as given; no method here
     * derives one from another.
     */
    double tariffPrice;
    double price;
    double discountPercentage;
    double discountValue;
    List<RoomImage> images;
    List<Booking> bookings;
    boolean ac;
    boolean tv;
    boolean wifi;
    boolean geyser;
    boolean miniFridge;
    boolean service24x7;
    boolean complementaryBreakfast;
    boolean heater;
    /**
     * bar and swimmingPool have no matching flag in HotelFilterModel; every other amenity flag
     * does.
     */
    boolean bar;
    boolean swimmingPool;
    boolean parking;
    boolean restaurant;
    boolean dining;
    boolean livingRoom;
    boolean cctv;
    boolean coupleAllowed;
    boolean familyAllowed;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHotelName() {
        return hotelName;
    }

    public int getCategory() {
        return category;
    }

    public int getNoOfPersons() {
        return noOfPersons;
    }

    public double getTariffPrice() {
        return tariffPrice;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscountPercentage() {
        return discountPercentage;
    }

    public double getDiscountValue() {
        return discountValue;
    }

    public List<RoomImage> getImages() {
        return images;
    }

    public List<Booking> getBookings() {
        return bookings;
    }

    public boolean isAc() {
        return ac;
    }

    public boolean isTv() {
        return tv;
    }

    public boolean isWifi() {
        return wifi;
    }

    public boolean isGeyser() {
        return geyser;
    }

    public boolean isMiniFridge() {
        return miniFridge;
    }

    public boolean isService24x7() {
        return service24x7;
    }

    public boolean isComplementaryBreakfast() {
        return complementaryBreakfast;
    }

    public boolean isHeater() {
        return heater;
    }

    public boolean isBar() {
        return bar;
    }

    public boolean isSwimmingPool() {
        return swimmingPool;
    }

    public boolean isParking() {
        return parking;
    }

    public boolean isRestaurant() {
        return restaurant;
    }

    public boolean isDining() {
        return dining;
    }

    public boolean isLivingRoom() {
        return livingRoom;
    }

    public boolean isCctv() {
        return cctv;
    }

    public boolean isCoupleAllowed() {
        return coupleAllowed;
    }

    public boolean isFamilyAllowed() {
        return familyAllowed;
    }
}
