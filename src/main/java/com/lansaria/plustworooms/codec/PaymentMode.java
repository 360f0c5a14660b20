/*
 * Payment mode with an integer code for local use and a separate string name for JSON.
 */
package com.lansaria.plustworooms.codec;

import com.google.gson.annotations.SerializedName;

public enum PaymentMode {
    /**
     * Gson reads and writes these constants by the SerializedName strings, independently of
     * getCode.
     */
    @SerializedName("NA")
    NA(0),
    @SerializedName("CARD")
    CARD(1),
    @SerializedName("CASH")
    CASH(2);

    private int code;

    PaymentMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Codes outside 0 to 2 map to NA.
     */
    public static PaymentMode getValue(int code){
        switch(code){
            case 0: return NA;
            case 1: return CARD;
            case 2: return CASH;
        }
        return NA;
    }
}
