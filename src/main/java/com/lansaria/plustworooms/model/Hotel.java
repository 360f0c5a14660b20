/*
 * Hotel record that Parceler can put into an Android Parcel, holding contact details, description,
 * terms, rating, images, an Address and the hotel's list of Room objects. Every field has a plain
 * getter and setter with no checks. copyObject makes a new Hotel whose room list can be changed
 * without touching the source's list; every other field, and each Room object, is shared with the
 * source.
 */
package com.lansaria.plustworooms.model;

import org.parceler.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields stay package-private because Parceler's generated code reads and writes fields directly,
 * and these are exactly what it copies.
 */
@Parcel
public class Hotel {

    int id;
    String name;
    String email;
    String password;
    String contactPerson;
    String countryCode;
    long phone1;
    long phone2;
    String description;
    String terms;
    double rating;
    String imageLink;
    List<String> images;
    boolean paymentPreference;
    Address address;
    List<Room> rooms;

    /**
     * Copy of the hotel with a room list of its own, so removing rooms from the copy leaves the
     * original hotel's rooms untouched.
     */
    public static Hotel copyObject(Hotel hotel) {
        // The copy is built field by field, not with clone, so a field added to Hotel needs its
        // own line here or the copy leaves it at its default.
        Hotel copy = new Hotel();
        copy.id = hotel.id;
        copy.name = hotel.name;
        copy.email = hotel.email;
        copy.password = hotel.password;
        copy.contactPerson = hotel.contactPerson;
        copy.countryCode = hotel.countryCode;
        copy.phone1 = hotel.phone1;
        copy.phone2 = hotel.phone2;
        copy.description = hotel.description;
        copy.terms = hotel.terms;
        copy.rating = hotel.rating;
        copy.imageLink = hotel.imageLink;
        // images and address are assigned by reference, so editing the copy's image list or
        // address object changes the source's as well.
        copy.images = hotel.images;
        copy.paymentPreference = hotel.paymentPreference;
        copy.address = hotel.address;
        // A null source list becomes an empty list, so getRooms() on a fresh copy is never null.
        // The new list holds the same Room objects: removing one of three rooms from the copy
        // leaves three in the source, while both lists still point at the same remaining two.
        copy.rooms = hotel.rooms != null ? new ArrayList<>(hotel.rooms) : new ArrayList<Room>();
        return copy;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public long getPhone1() {
        return phone1;
    }

    public void setPhone1(long phone1) {
        this.phone1 = phone1;
    }

    public long getPhone2() {
        return phone2;
    }

    public void setPhone2(long phone2) {
        this.phone2 = phone2;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public boolean isPaymentPreference() {
        return paymentPreference;
    }

    public void setPaymentPreference(boolean paymentPreference) {
        this.paymentPreference = paymentPreference;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }
}
