/*
 * A single wallet movement: amount, CREDIT or DEBIT type, remarks, reference, date string and
 * owner, stored without validation.
 */
package com.lansaria.plustworooms.model;

import com.lansaria.plustworooms.codec.TransactionType;

public class CustomerWalletTxn {

    /**
     * The sign is not checked; direction comes from txnType, so 100 as CREDIT and as DEBIT differ
     * only in that field.
     */
    private double amount;
    private TransactionType txnType;
    private String remarks;
    private String txnRef;
    /**
     * Kept as a string, like the dates in the other models.
     */
    private String date;
    private User user;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public TransactionType getTxnType() {
        return txnType;
    }

    public void setTxnType(TransactionType txnType) {
        this.txnType = txnType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTxnRef() {
        return txnRef;
    }

    public void setTxnRef(String txnRef) {
        this.txnRef = txnRef;
    }

    public String getDate() {
        return date;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
