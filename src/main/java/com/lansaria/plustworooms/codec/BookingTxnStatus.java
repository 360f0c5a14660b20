/*
 * Maps a booking's payment status to and from the integer codes 0 to 2.
 */
package com.lansaria.plustworooms.codec;

public enum BookingTxnStatus {
    PENDING(0),
    PAID_ONLINE(1),
    PAID_OFFLINE(2);

    private final int value;

    // Private constructor
    private BookingTxnStatus(int value) {
        this.value = value;
    }

    public int getCode() {
        return value;
    }

    /**
     * Unknown codes fall back to PENDING, so an out-of-range value such as 5 reads as PENDING.
     */
    public static BookingTxnStatus valueOf(int val){
        switch(val){
            case 0: return PENDING;
            case 1: return PAID_ONLINE;
            case 2: return PAID_OFFLINE;
        }
        return PENDING;
    }
}
