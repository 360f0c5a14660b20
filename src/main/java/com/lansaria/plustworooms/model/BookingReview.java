package com.lansaria.plustworooms.model;

/**
 * A guest's feedback on a stay: posted for a booking, listed per room and per user.
 */
public class BookingReview {

    private double rating;
    private String comment;
    private String date;
    private User user;

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
