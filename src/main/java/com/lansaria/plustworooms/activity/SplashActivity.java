/*
 * Shows a spinner at launch, starts the promo code and app config loads, then decides how to reach
 * HomeActivity. If the "loginPreferences" store holds both "uname" and "upass" and the "loggedin"
 * flag is set, it fetches that user from the server by the stored "uname" value. The sign-in is
 * accepted only if passwordDigest of the returned password equals the stored "upass", and a match
 * fills App.USER. Every other outcome, including a non-200 reply or a network failure, still opens
 * HomeActivity, just without a user. With no saved sign-in it waits SPLASH_TIME_OUT milliseconds
 * instead.
 */
package com.lansaria.plustworooms.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.Circle;
import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.dbserver.NetworkService;
import com.lansaria.plustworooms.dbserver.UrlUtils;
import com.lansaria.plustworooms.model.User;
import com.lansaria.plustworooms.util.App;
import com.lansaria.plustworooms.util.AppUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds, used only on the path with no saved sign-in; the server path moves on
     * as soon as the reply arrives.
     */
    private static int SPLASH_TIME_OUT = 5000;
    private ProgressBar progressBar;
    private String host,hosts;
    AlertDialog progressDialog;
    private SharedPreferences mSharedPreference;
    private SharedPreferences.Editor mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        progressBar = findViewById(R.id.spinKit);
        Circle doubleBounce = new Circle();
        progressBar.setIndeterminateDrawable(doubleBounce);

        //Initializing variables
        mSharedPreference = getSharedPreferences("loginPreferences", Context.MODE_PRIVATE);
        mEditor = mSharedPreference.edit();

        // Despite its key, the "uname" value is what gets passed to getUserWithID as the user's
        // id.
        host = mSharedPreference.getString("uname", null);
        hosts = mSharedPreference.getString("upass", null);
        //initialize useful promocodes in app
        UrlUtils.loadAllPromoCode();
        //initialize all important parameters
        UrlUtils.getAppConfig();
        Boolean isLoggedIn = mSharedPreference.getBoolean("loggedin", false);

        // All three conditions must hold; a saved pair with the flag false takes the timed path.
        if (host != null && hosts != null && isLoggedIn) {
            NetworkService.getInstance()
                    .getJSONApi()
                    .getUserWithID(host)
                    .enqueue(new Callback<User>() {
                        @Override
                        public void onResponse(Call<User> call, Response<User> response) {
                            if (response.code() == 200) {
                                User user = response.body();
                                progressBar.setVisibility(View.INVISIBLE);
                                // The comparison is against the digest of the server's password,
                                // so "upass" must have been stored in that digest form.
                                if (AppUtil.passwordDigest(user.getPassword()).equals(hosts)) {
                                    Intent n = new Intent(SplashActivity.this, HomeActivity.class);
                                    App.USER = user;
                                    startActivity(n);
                                } else {
                                    // the saved sign-in no longer holds: forget it
                                    mEditor.clear().commit();
                                    // App.USER is left unset here, so Home opens as it would for a
                                    // signed-out user.
                                    Intent n = new Intent(SplashActivity.this, HomeActivity.class);
                                    startActivity(n);
                                }
                            } else {
                                progressBar.setVisibility(View.INVISIBLE);
                                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                            }
                        }

                        @Override
                        public void onFailure(Call<User> call, Throwable t) {
                            progressBar.setVisibility(View.INVISIBLE);
                            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                        }
                    });
        } else {
            new Handler().postDelayed(new Runnable() {

                /*
                 * Showing splash screen with a timer. This will be useful when you
                 * want to show case your app logo / company
                 */

                @Override
                public void run() {
                    progressBar.setVisibility(View.INVISIBLE);
                    Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                    startActivity(i);
                }
            }, SPLASH_TIME_OUT);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop removes the splash from the back stack, so pressing back from
        // HomeActivity does not return to it.
        finish();
    }
}
