/*
 * Assembles one payment record about a Booking: the amount, a type, status and payment mode from
 * the codec enums, and the gateway's name with its reference for the transaction. It has setters
 * only, so a caller fills it one step at a time, and nothing in the class reads the values back.
 */
package com.lansaria.plustworooms.model;

import com.lansaria.plustworooms.codec.PaymentMode;
import com.lansaria.plustworooms.codec.TransactionStatus;
import com.lansaria.plustworooms.codec.TransactionType;

public class Transaction {

    /**
     * The amount is kept exactly as passed; nothing here rounds it or checks its sign.
     */
    private double amount;
    private Booking booking;
    private TransactionType txnType;
    private TransactionStatus txnStatus;
    private PaymentMode paymentMode;
    private String gateway;
    private String gatewayTxnRef;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBooking(Booking booking) {
        this.booking = booking;
    }

    public void setTxnType(TransactionType txnType) {
        this.txnType = txnType;
    }

    public void setTxnStatus(TransactionStatus txnStatus) {
        this.txnStatus = txnStatus;
    }

    public void setPaymentMode(PaymentMode paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setGatewayTxnRef(String gatewayTxnRef) {
        this.gatewayTxnRef = gatewayTxnRef;
    }
}
