/*
 * Runs one booking payment through the Paytm gateway. onCreate unwraps the booking from the
 * intent, then generateCheckSum posts customer, order and amount to the checksum server; the order
 * it returns starts the gateway's transaction screen, with this activity receiving the results. A
 * transaction response is sent back to the server for verification. Only a valid checksum together
 * with a successful status records the transaction on the app's backend and shows the success
 * dialog.
 */
package com.lansaria.plustworooms.paytm;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.codec.PaymentMode;
import com.lansaria.plustworooms.codec.TransactionStatus;
import com.lansaria.plustworooms.codec.TransactionType;
import com.lansaria.plustworooms.dbserver.NetworkService;
import com.lansaria.plustworooms.fragment.DialogPaymentSuccessFragment;
import com.lansaria.plustworooms.model.Booking;
import com.lansaria.plustworooms.model.Transaction;

import java.io.IOException;
import java.util.HashMap;
import java.util.TreeMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as its own gateway callback, so every SDK outcome below arrives on this activity.
 */
public class TestActivity extends AppCompatActivity implements PaytmPaymentTransactionCallback {

    /**
     * Set once in onCreate; test() later reads its price and uses it as the transaction's booking.
     */
    private Booking booking;
    /**
     * Holds the server-filled order from the checksum call.
     */
    private PaytmDB paytmData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // If the extra is absent or holds no booking, only a toast is shown and no server call is
        // made.
        booking = Parcels.unwrap(getIntent().getParcelableExtra("bookingData"));
        if (booking == null) {
            Toast.makeText(this, "Error occurred!!", Toast.LENGTH_SHORT).show();
        } else {
            generateCheckSum();
        }
    }

    private void generateCheckSum() {

        final PaytmApi api = paytmApi();

        PaytmDB paytmDb = new PaytmDB();
        // Concatenating with "" turns each value into its string form, because every PaytmDB field
        // is a String.
        paytmDb.setCustId(booking.getUser().getId() + "");
        paytmDb.setOrderId(booking.getId() + "");
        paytmDb.setTxnAmount(booking.getPrice() + "");

        // Asynchronous; paytmApi routes callbacks to the main thread, so the toasts and the
        // gateway start run on the UI thread.
        api.getChecksum(paytmDb).enqueue(new Callback<PaytmDB>() {
            @Override
            public void onResponse(Call<PaytmDB> call, Response<PaytmDB> response) {
                paytmData = response.body();
                // The body is null when the response has no usable JSON body, such as a non-2xx
                // status, and then only a toast is shown.
                if (paytmData != null) {
                    initializePaytmPayment(paytmData);
                } else {
                    Toast.makeText(TestActivity.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PaytmDB> call, Throwable t) {
                Toast.makeText(TestActivity.this, "Network error", Toast.LENGTH_LONG).show();
            }
        });

        Interceptor interceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                okhttp3.Request request = chain.request();
                // OkHttp requests are immutable, so a copy is built with the no-cache header
                // added.
                okhttp3.Request.Builder requestBuilder = request.newBuilder().addHeader("Cache-Control", "no-cache");
                request = requestBuilder.build();
                return chain.proceed(request);
            }
        };

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(interceptor);

        OkHttpClient okHttpClient = builder.build();
    }

    /** The checksum server's client; its callbacks run on the main thread. */
    private static PaytmApi paytmApi() {
        // Retrofit needs a base URL that ends in "/"; the endpoint paths start with "/", so they
        // resolve from the host root.
        Retrofit retrofit = new
                Retrofit.Builder()
                .baseUrl(PaytmApi.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(NetworkService.MAIN_THREAD)
                .build();

        return retrofit.create(PaytmApi.class);
    }

    private void initializePaytmPayment(PaytmDB paytmDb) {

        //Using the Staging service, for live use PaytmPGService.getProductionService()
        PaytmPGService service = PaytmPGService.getStagingService();
        //Create hashmap
        HashMap<String, String> paramMap = new HashMap<>();
        // Keys are the gateway's parameter names; each value comes straight from the server
        // response and is null if the server left that field out.
        paramMap.put("MID", paytmDb.getmId());
        paramMap.put("ORDER_ID", paytmDb.getOrderId());
        paramMap.put("CUST_ID", paytmDb.getCustId());
        paramMap.put("CHANNEL_ID", paytmDb.getChannelId());
        paramMap.put("TXN_AMOUNT", paytmDb.getTxnAmount());
        paramMap.put("WEBSITE", paytmDb.getWebsite());
        paramMap.put("CALLBACK_URL", paytmDb.getCallBackUrl());
        paramMap.put("CHECKSUMHASH", paytmDb.getChecksumHash());
        paramMap.put("INDUSTRY_TYPE_ID", paytmDb.getIndustryTypeId());

        PaytmOrder order = new PaytmOrder(paramMap);
        service.enableLog(this);
        service.initialize(order,null);
        // Opens the gateway's payment screen; its result comes back through the callback methods
        // of this activity.
        service.startPaymentTransaction(this,true,true,this);
    }

    @Override
    public void onTransactionResponse(final Bundle inResponse) {
        String s=inResponse.toString();
        // Drops the first 8 and last 2 characters of the Bundle's text form; the result is only
        // logged.
        s=s.substring(8,s.length()-2);
        Log.d("hello",s);
        // TreeMap keeps the keys sorted, and String.valueOf turns a null value into the
        // four-letter text "null" rather than a null entry.
        TreeMap<String,String> map=new TreeMap<>();
        for(String key:inResponse.keySet()){
            map.put(key,String.valueOf(inResponse.get(key)));
        }
        Log.d("hello",map.toString());
        final PaytmApi api = paytmApi();
        api.verifyCheckSum(map).enqueue(new Callback<TreeMap<String, String>>() {
            @Override
            public void onResponse(Call<TreeMap<String, String>> call, Response<TreeMap<String, String>> response) {
                // A non-2xx reply ends here with no message.
                if(response.isSuccessful()){
                    Log.d("hello", response.body().toString());
                    // Constant-first equals makes a missing key count as a failure; the
                    // transaction is recorded before the dialog opens.
                    if ("Y".equals(response.body().get("IS_CHECKSUM_VALID"))
                            && "TXN_SUCCESS".equals(response.body().get("STATUS"))) {
                        test(inResponse);
                        showDialogPaymentSuccess();
                    }
                }
            }

            @Override
            public void onFailure(Call<TreeMap<String, String>> call, Throwable t) {
                Toast.makeText(TestActivity.this, "Network error", Toast.LENGTH_LONG).show();
            }
        });
        //you can verify the response from the server here. The server will send the response by verifying your checksum
        Log.d("Test", inResponse.toString());
    }


    /**
     * These remaining gateway callbacks only show a toast; none records a transaction or starts a
     * retry.
     */
    @Override
    public void networkNotAvailable() {
        Toast.makeText(this, "Network error", Toast.LENGTH_LONG).show();
    }

    @Override
    public void clientAuthenticationFailed(String inErrorMessage) {
        Toast.makeText(this, inErrorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void someUIErrorOccurred(String inErrorMessage) {
        Toast.makeText(this, inErrorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
        Toast.makeText(this, inErrorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressedCancelTransaction() {
        Toast.makeText(this, "Back Pressed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
        Toast.makeText(this, inErrorMessage + inResponse.toString(), Toast.LENGTH_LONG).show();
    }

    /**
     * Records a verified payment on the app's backend as a successful credit for the booking's
     * price.
     */
    private void test(Bundle inResponse) {
        Transaction transaction = new Transaction();
        transaction.setAmount(booking.getPrice());
        transaction.setBooking(booking);
        transaction.setTxnType(TransactionType.CREDIT);
        transaction.setTxnStatus(TransactionStatus.SUCCESSFUL);
        transaction.setPaymentMode(PaymentMode.CARD);
        // Prefixing "" turns a missing key into the text "null", so gateway and bank references
        // are never null fields.
        transaction.setGateway("" + inResponse.getString("GATEWAYNAME"));
        transaction.setGatewayTxnRef("" + inResponse.getString("BANKTXNID"));

        NetworkService.getInstance()
                .getJSONApi()
                .postTransactionData(transaction)
                .enqueue(new Callback<Long>() {
                    @Override
                    public void onResponse(Call<Long> call, Response<Long> response) {
                        // Three outcomes: a body means the backend stored it, a 2xx reply without
                        // a body is a submission error, and any other status is a connection
                        // error.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                Toast.makeText(TestActivity.this, "Payment Successful", Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(TestActivity.this, "Error While Submitting Data", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(TestActivity.this, "Error Connecting to Server", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Long> call, Throwable t) {

                    }
                });
    }

    /**
     * Adds the dialog over the whole activity content and puts it on the back stack, so Back
     * removes it before leaving the activity.
     */
    private void showDialogPaymentSuccess() {
        FragmentManager fm = getSupportFragmentManager();
        DialogPaymentSuccessFragment fragmentPayment = new DialogPaymentSuccessFragment();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(android.R.id.content, fragmentPayment).addToBackStack(null).commit();
    }
}
