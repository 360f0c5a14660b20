/*
 * Carries one payment order as JSON between the app and the checksum server. Gson maps each field
 * to the key in its SerializedName annotation, so the wire names stay fixed even if a Java field
 * is renamed. In the shown flow the app fills only the customer, order and amount before sending.
 * The server returns an instance whose merchant, channel, website, industry type, callback and
 * checksum fields it has supplied, and these feed the gateway parameter map.
 */
package com.lansaria.plustworooms.paytm;

import com.google.gson.annotations.SerializedName;

public class PaytmDB {

    /**
     * Every value is a String, the amount included, so callers turn numbers into text before
     * setting them.
     */
    @SerializedName("mId")
    String mId;

    @SerializedName("channelId")
    String channelId;

    @SerializedName("orderId")
    String orderId;

    @SerializedName("custId")
    String custId;

    @SerializedName("mobileNo")
    String mobileNo;

    @SerializedName("email")
    String email;

    @SerializedName("txnAmount")
    String txnAmount;

    @SerializedName("industryTypeId")
    String industryTypeId;

    @SerializedName("callBackUrl")
    String callBackUrl;

    @SerializedName("website")
    String website;

    /**
     * The app never sets this itself; only the server's response fills it, and it reaches the
     * gateway as CHECKSUMHASH.
     */
    @SerializedName("checksumHash")
    private String checksumHash;

    /**
     * Getters return the fields as stored, so a field set neither by the app nor by the server
     * reads as null.
     */
    public String getOrderId() {
        return orderId;
    }

    public String getCustId() {
        return custId;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public String getmId() {
        return mId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getIndustryTypeId() {
        return industryTypeId;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public String getWebsite() {
        return website;
    }

    public String getChecksumHash() {
        return checksumHash;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setIndustryTypeId(String industryTypeId) {
        this.industryTypeId = industryTypeId;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setChecksumHash(String checksumHash) {
        this.checksumHash = checksumHash;
    }
}
