// Stand-in for the Paytm payment SDK's PaytmPGService: no payment is made; a transaction answers unpaid
// (TXN_FAILURE) unless a test itself called payNextTransaction().
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PaytmPGService {
    private static final String TAG = "PaytmPGService";
    private static boolean payNext;

    private PaytmOrder order;
    private boolean log;

    private PaytmPGService() {
    }

    public static PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    /** Test hook only (never called by the app): the next transaction started is paid. */
    public static synchronized void payNextTransaction() {
        payNext = true;
    }

    private static synchronized boolean takePayNext() {
        boolean pay = payNext;
        payNext = false;
        return pay;
    }

    public void enableLog(Context context) {
        log = true;
    }

    /**
     * The client certificate is ignored here.
     */
    public void initialize(PaytmOrder order, Object clientCertificate) {
        this.order = order;
    }

    /** Answers later on the main thread, as the SDK does after its payment screen closes. */
    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        // No payment screen opens; the context and both flags are ignored, and the answer comes
        // straight from response().
        if (order == null) {
            callback.someUIErrorOccurred("Order is not initialized");
            return;
        }
        final Bundle response = response(order, takePayNext());
        if (log) {
            Log.d(TAG, "order " + order.params + " -> " + response);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }

    private static Bundle response(PaytmOrder order, boolean paid) {
        long now = System.currentTimeMillis();
        Bundle b = new Bundle();
        b.putString("MID", order.params.get("MID"));
        b.putString("ORDERID", order.params.get("ORDER_ID"));
        b.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
        b.putString("CURRENCY", "INR");
        b.putString("TXNID", "TXN" + now);
        b.putString("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.US).format(new Date(now)));
        if (paid) {
            b.putString("STATUS", "TXN_SUCCESS");
            b.putString("RESPCODE", "01");
            b.putString("RESPMSG", "Txn Success");
            b.putString("GATEWAYNAME", "WALLET");
            b.putString("BANKTXNID", "BANK" + now);
            b.putString("BANKNAME", "WALLET");
            b.putString("PAYMENTMODE", "PPI");
        } else {
            b.putString("STATUS", "TXN_FAILURE");
            b.putString("RESPCODE", "227");
            b.putString("RESPMSG", "Your payment has been declined by your bank");
            b.putString("BANKTXNID", "");
        }
        // The order's own checksum is echoed back, whereas the real gateway signs its response
        // with a new one.
        b.putString("CHECKSUMHASH", order.params.get("CHECKSUMHASH"));
        return b;
    }
}
