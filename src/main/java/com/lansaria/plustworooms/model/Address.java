/*
 * Postal location with coordinates, carried inside parcels between screens.
 */
package com.lansaria.plustworooms.model;

import org.parceler.Parcel;

/**
 * Package-private fields let Parceler's generated code read and write them directly.
 */
@Parcel
public class Address {

    String street;
    String city;
    String state;
    String country;
    /**
     * setPincode returns this for chaining, unlike the other setters.
     */
    int pincode;
    /**
     * Coordinates are strings here, while CustomSearch stores them as doubles, so moving values
     * between the two needs parsing.
     */
    String latitude;
    String longitude;

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Address setPincode(int pincode) {
        this.pincode = pincode;
        return this;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
