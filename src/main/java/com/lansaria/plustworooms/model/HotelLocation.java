package com.lansaria.plustworooms.model;

/**
 * A place the user can search in, as listed by /locations.
 */
public class HotelLocation {

    private String name;
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
