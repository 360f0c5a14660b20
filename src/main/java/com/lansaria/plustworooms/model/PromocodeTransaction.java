/*
 * Write-only record tying a Booking to the PromoCode and User involved. It has setters only, and
 * nothing in the class reads the fields back.
 */
package com.lansaria.plustworooms.model;

public class PromocodeTransaction {

    private Booking booking;
    private PromoCode promoCode;
    private User user;

    public void setBooking(Booking booking) {
        this.booking = booking;
    }

    public void setPromoCode(PromoCode promoCode) {
        this.promoCode = promoCode;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
