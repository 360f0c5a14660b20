package com.lansaria.plustworooms.async;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SendOtpApiAsync extends AsyncTask<String, String, String> {

    private Activity mContext;
    private final int otp;
    private final String mobileNo;


    public SendOtpApiAsync(Activity context, int otp, String mobileNo) {
        this.mContext = context;
        this.otp = otp;
        this.mobileNo = mobileNo;
    }


    protected String doInBackground(String... urls) {
        String message = "&message=" + "<#> OTP is : "+otp+"  i8uOH4ze/O/";
        String mobileNumber = "&numbers=" + mobileNo;
        String apiKey="YOUR_SMS_API_KEY";
        HttpURLConnection con1 = null;
        try {
            //Send OTP
            URL obj1 = new URL(urls[0]);
            con1 = (HttpURLConnection) obj1.openConnection();
            String urlParameters1 ="&sender_id=FSTSMS"+message+"&language=english&route=p"+mobileNumber+"&flash=0";

            con1.setDoOutput(true);
            con1.setRequestMethod("POST");

            con1.setRequestProperty("cache-control", "no-cache");
            con1.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            con1.setRequestProperty("authorization", apiKey);
            con1.setRequestProperty("Content-Length", Integer.toString(urlParameters1.length()));

            con1.getOutputStream().write(urlParameters1.getBytes("UTF-8"));
            BufferedReader rd1 = new BufferedReader(new InputStreamReader(con1.getInputStream()));
            StringBuilder sb1 = new StringBuilder();
            String line1;
            while ((line1 = rd1.readLine()) != null) {
                sb1.append(line1);
            }
            rd1.close();
            return sb1.toString();

        } catch (Exception e) {
            System.out.println("Error SMS " + e);
            return "Error " + e;
        } finally {
            // Closes the connection's streams on the error path too.
            if (con1 != null) con1.disconnect();
        }
    }


     protected void onPreExecute() {
         super.onPreExecute();
     }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
