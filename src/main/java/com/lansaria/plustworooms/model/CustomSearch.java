/*
 * A plain mutable holder with no validation: an unset coordinate reads 0.0, an unset string null
 * and an unset category 0.
 */
package com.lansaria.plustworooms.model;

/**
 * The current search (App.CUSTOMSEARCH): place, its coordinates, the stay in server date-time
 * strings and the room category.
 */
public class CustomSearch {

    private String placeName;
    /**
     * Stored as doubles, unlike Address, which keeps coordinates as strings.
     */
    private double latitude;
    private double longitude;
    private String checkInDate;
    private String checkOutDate;
    /**
     * A raw int with no range check; whatever code sets it decides what each number means.
     */
    private int roomCategory;

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public int getRoomCategory() {
        return roomCategory;
    }

    public void setRoomCategory(int roomCategory) {
        this.roomCategory = roomCategory;
    }
}
