/*
 * Promo code kind, coded as 0 to 2; getValue maps any other code to NA.
 */
package com.lansaria.plustworooms.codec;

public enum PromoCodeType {
    NA(0),
    CASHBACK(1),
    DISCOUNT(2);

    private int code;

    PromoCodeType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static PromoCodeType getValue(int code){
        switch(code){
            case 0: return NA;
            case 1: return CASHBACK;
            case 2: return DISCOUNT;
        }
        return NA;
    }
}
