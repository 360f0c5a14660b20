/*
 * Discount record with getters only: a code, whether value is a percentage, the value itself and
 * two amount bounds. isDiscountInPercentage and getValue fit the last two arguments of
 * AppUtil.getDiscountAmount; for example, a 10 percent code on 2000 gives 200 off.
 */
package com.lansaria.plustworooms.model;

public class PromoCode {

    private String code;
    private boolean discountInPercentage;
    private double value;
    private double minAmount;
    private double maxAmount;

    public String getCode() {
        return code;
    }

    public boolean isDiscountInPercentage() {
        return discountInPercentage;
    }

    public double getValue() {
        return value;
    }

    public double getMinAmount() {
        return minAmount;
    }

    public double getMaxAmount() {
        return maxAmount;
    }
}
