/*
 * Holds one booking as the server exchanges it and as it travels between screens. Parceler wraps
 * it under the "bookingData" intent key for the payment flow, and the booking list fragments read
 * its room, times, price and status for display and invoices. Cancelling mutates status through
 * its setter, then the whole object is posted back. The date-time fields are kept as server-format
 * strings and parsed only where they are displayed.
 */
package com.lansaria.plustworooms.model;

import com.lansaria.plustworooms.codec.BookingFeedbackStatus;
import com.lansaria.plustworooms.codec.BookingStatus;
import com.lansaria.plustworooms.codec.BookingTxnStatus;

import org.parceler.Parcel;

/**
 * Fields stay package-private, not private, so Parceler's generated code can access them directly
 * when wrapping and unwrapping.
 */
@Parcel
public class Booking {

    /**
     * Has no setter; the value comes only from the object being filled from server data or
     * unwrapped from a parcel.
     */
    int id;
    User user;
    Room room;
    /**
     * Printed by its enum name in the details dialog; the cancel flow sets it to CANCELLED before
     * posting.
     */
    BookingStatus status;
    BookingTxnStatus bookingTxnStatus;
    BookingFeedbackStatus bookingFeedbackStatus;
    String bookedFor;
    String countryCode;
    String email;
    long phone;
    String specialNote;
    /**
     * Amounts are doubles; the invoice and details text print price as is, with no rounding.
     */
    double price;
    double discountAmount;
    double walletMoneyUsed;
    double promoCodeAmountUsed;
    /**
     * Server-format date strings, parsed by AppUtil.getDateFromString for display; a null or
     * malformed value fails at that point, not here.
     */
    String fromTime;
    String uptoTime;
    String checkInTime;
    String checkOutTime;
    boolean businessTrip;
    /**
     * Optional business details: the invoice adds legalname and gstin lines only when they are
     * non-null and non-empty.
     */
    String legalname;
    String gstin;

    public int getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public BookingStatus getStatus() {
        return status;
    }

    public void setStatus(BookingStatus status) {
        this.status = status;
    }

    public BookingTxnStatus getBookingTxnStatus() {
        return bookingTxnStatus;
    }

    public void setBookingTxnStatus(BookingTxnStatus bookingTxnStatus) {
        this.bookingTxnStatus = bookingTxnStatus;
    }

    public BookingFeedbackStatus getBookingFeedbackStatus() {
        return bookingFeedbackStatus;
    }

    public void setBookingFeedbackStatus(BookingFeedbackStatus bookingFeedbackStatus) {
        this.bookingFeedbackStatus = bookingFeedbackStatus;
    }

    public String getBookedFor() {
        return bookedFor;
    }

    public void setBookedFor(String bookedFor) {
        this.bookedFor = bookedFor;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public void setSpecialNote(String specialNote) {
        this.specialNote = specialNote;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public double getWalletMoneyUsed() {
        return walletMoneyUsed;
    }

    public void setWalletMoneyUsed(double walletMoneyUsed) {
        this.walletMoneyUsed = walletMoneyUsed;
    }

    public double getPromoCodeAmountUsed() {
        return promoCodeAmountUsed;
    }

    public void setPromoCodeAmountUsed(double promoCodeAmountUsed) {
        this.promoCodeAmountUsed = promoCodeAmountUsed;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getUptoTime() {
        return uptoTime;
    }

    public void setUptoTime(String uptoTime) {
        this.uptoTime = uptoTime;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public void setBusinessTrip(boolean businessTrip) {
        this.businessTrip = businessTrip;
    }

    public String getLegalname() {
        return legalname;
    }

    public String getGstin() {
        return gstin;
    }

    public void setLegalname(String legalname) {
        this.legalname = legalname;
    }

    public void setGstin(String gstin) {
        this.gstin = gstin;
    }
}
