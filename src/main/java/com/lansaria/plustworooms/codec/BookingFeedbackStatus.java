/*
 * Maps booking feedback state to and from the integer codes 0 and 1.
 */
package com.lansaria.plustworooms.codec;

public enum BookingFeedbackStatus {
    NOT_GIVEN(0),
    GIVEN(1);

    private final int value;

    // Private constructor
    private BookingFeedbackStatus(int value) {
        this.value = value;
    }

    public int getCode() {
        return value;
    }

    /**
     * Any code other than 1, including unknown ones, decodes to NOT_GIVEN.
     */
    public static BookingFeedbackStatus valueOf(int val){
        switch(val){
            case 0: return NOT_GIVEN;
            case 1: return GIVEN;
        }
        return NOT_GIVEN;
    }
}
