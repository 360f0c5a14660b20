/*
 * Read-only pairing of an image link and a city with a PromoCode; App.PROMOTION keeps one of
 * these.
 */
package com.lansaria.plustworooms.model;

public class Promotion {

    private String imageLink;
    private String city;
    private PromoCode promoCode;

    public String getImageLink() {
        return imageLink;
    }

    public String getCity() {
        return city;
    }

    public PromoCode getPromoCode() {
        return promoCode;
    }
}
