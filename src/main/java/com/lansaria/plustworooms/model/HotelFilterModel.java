/*
 * Plain holder of a price range and a set of amenity and guest-type flags, each with a getter and
 * setter and no logic between them. A new instance has both amounts at 0 and every flag false;
 * that is the state App starts with, and assigning a new HotelFilterModel() returns to it. The
 * flags follow Room's flags by name, except that Room also has bar and swimmingPool, which have no
 * flag here.
 */
package com.lansaria.plustworooms.model;

/**
 * The filter screen's last choices (kept in App.HOTELFILTER); 0 amounts mean unset.
 */
public class HotelFilterModel {

    /**
     * These are whole amounts, unlike Room's double prices. A stored 0 can't be told apart from a
     * bound that was never set, so an explicit minimum of 0 reads as no minimum.
     */
    private int minAmount;
    private int maxAmount;
    /**
     * The amenity flags match Room's getters one to one by name, so isAc() here pairs with isAc()
     * on a Room, isWifi() with isWifi(), and so on.
     */
    private boolean ac;
    private boolean tv;
    private boolean wifi;
    private boolean geyser;
    private boolean miniFridge;
    private boolean service24x7;
    private boolean complementaryBreakfast;
    private boolean heater;
    private boolean parking;
    private boolean restaurant;
    private boolean dining;
    private boolean livingRoom;
    private boolean cctv;
    /**
     * The guest-type flags pair with Room.isCoupleAllowed and Room.isFamilyAllowed.
     */
    private boolean coupleAllowed;
    private boolean familyAllowed;

    public int getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(int minAmount) {
        this.minAmount = minAmount;
    }

    public int getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(int maxAmount) {
        this.maxAmount = maxAmount;
    }

    public boolean isAc() {
        return ac;
    }

    public void setAc(boolean ac) {
        this.ac = ac;
    }

    public boolean isTv() {
        return tv;
    }

    public void setTv(boolean tv) {
        this.tv = tv;
    }

    public boolean isWifi() {
        return wifi;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    public boolean isGeyser() {
        return geyser;
    }

    public void setGeyser(boolean geyser) {
        this.geyser = geyser;
    }

    public boolean isMiniFridge() {
        return miniFridge;
    }

    public void setMiniFridge(boolean miniFridge) {
        this.miniFridge = miniFridge;
    }

    public boolean isService24x7() {
        return service24x7;
    }

    public void setService24x7(boolean service24x7) {
        this.service24x7 = service24x7;
    }

    public boolean isComplementaryBreakfast() {
        return complementaryBreakfast;
    }

    public void setComplementaryBreakfast(boolean complementaryBreakfast) {
        this.complementaryBreakfast = complementaryBreakfast;
    }

    public boolean isHeater() {
        return heater;
    }

    public void setHeater(boolean heater) {
        this.heater = heater;
    }

    public boolean isParking() {
        return parking;
    }

    public void setParking(boolean parking) {
        this.parking = parking;
    }

    public boolean isRestaurant() {
        return restaurant;
    }

    public void setRestaurant(boolean restaurant) {
        this.restaurant = restaurant;
    }

    public boolean isDining() {
        return dining;
    }

    public void setDining(boolean dining) {
        this.dining = dining;
    }

    public boolean isLivingRoom() {
        return livingRoom;
    }

    public void setLivingRoom(boolean livingRoom) {
        this.livingRoom = livingRoom;
    }

    public boolean isCctv() {
        return cctv;
    }

    public void setCctv(boolean cctv) {
        this.cctv = cctv;
    }

    public boolean isCoupleAllowed() {
        return coupleAllowed;
    }

    public void setCoupleAllowed(boolean coupleAllowed) {
        this.coupleAllowed = coupleAllowed;
    }

    public boolean isFamilyAllowed() {
        return familyAllowed;
    }

    public void setFamilyAllowed(boolean familyAllowed) {
        this.familyAllowed = familyAllowed;
    }
}
