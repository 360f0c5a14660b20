/*
 * Sends a one-time-password SMS request on a background thread. The caller gives the OTP and the
 * target number to the constructor, and the endpoint URL as the first argument to execute.
 * doInBackground builds a form-encoded body from both values and posts it with an authorization
 * header. It returns the reply text, or a string starting with "Error" when anything fails. The
 * pre- and post-execute hooks only call AsyncTask's own versions.
 */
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


    /**
     * urls must hold at least one element; an empty array throws inside the try block and comes
     * back as an "Error" string instead of propagating.
     */
    protected String doInBackground(String... urls) {
        String message = "&message=" + "<#> OTP is : "+otp+"  i8uOH4ze/O/";
        String mobileNumber = "&numbers=" + mobileNo;
        String apiKey="YOUR_SMS_API_KEY";
        HttpURLConnection con = null;
        try {
            //Send OTP
            URL url = new URL(urls[0]);
            con = (HttpURLConnection) url.openConnection();
            // The OTP and number are placed between fixed fields, so with otp 1234 and number
            // 9000000000 the body carries the digits 1234 in message and numbers=9000000000.
            String urlParameters ="&sender_id=FSTSMS"+message+"&language=english&route=p"+mobileNumber+"&flash=0";

            con.setDoOutput(true);
            con.setRequestMethod("POST");

            con.setRequestProperty("cache-control", "no-cache");
            con.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            con.setRequestProperty("authorization", apiKey);
            con.setRequestProperty("Content-Length", Integer.toString(urlParameters.length()));

            // The body must be written before getInputStream, because that call sends the request
            // and reads the reply.
            con.getOutputStream().write(urlParameters.getBytes("UTF-8"));
            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }
            rd.close();
            return sb.toString();

        } catch (Exception e) {
            System.out.println("Error SMS " + e);
            return "Error " + e;
        } finally {
            // Closes the connection's streams on the error path too.
            if (con != null) con.disconnect();
        }
    }


     protected void onPreExecute() {
         super.onPreExecute();
     }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
