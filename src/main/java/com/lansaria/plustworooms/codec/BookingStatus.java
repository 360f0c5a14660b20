package com.lansaria.plustworooms.codec;

public enum BookingStatus {
    ACTIVE(0),
    CANCELLED(1),
    NOT_REACHED(2);

    private final int value;

    private BookingStatus(int value) {
        this.value = value;
    }

    public int getCode() {
        return value;
    }
}
