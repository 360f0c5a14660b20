/*
 * Pairs a Room with a User under an id; the id can be read but not set, and the user can be set
 * but not read back.
 */
package com.lansaria.plustworooms.model;

public class FavRoom {

    private int id;
    private Room room;
    private User user;

    public int getId() {
        return id;
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
