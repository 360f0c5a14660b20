/*
 * Fixed gateway request values for the staging setup: merchant id, channel, industry type, website
 * name and callback address.
 */
package com.lansaria.plustworooms.paytm;

public class Constants {

    //staging
    public static final String M_ID="YOUR_MERCHANT_ID";
    public static final String CHANNEL_ID="WAP";
    public static final String INDUSTRY_TYPE_ID="Retail";
    public static final String WEBSITE="APP_STAGING";
    public static final String CALLBACK_URL="https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp";

}
