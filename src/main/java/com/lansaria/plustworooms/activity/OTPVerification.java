/*
 * Lets the user confirm a mobile number by entering a one-time code and, on a match, moves on to
 * UserCompleteRegistrationActivity with the identity fields it was started with. The expected code
 * arrives as the int extra "otp" and lives in the otp field, where a resend can replace it; the
 * resend also dispatches the new code through SendOtpApiAsync. verifyOtp is the single check. It
 * is reached either from the verify button or from a local broadcast with action "otp", whose
 * "message" extra fills the input first. The receiver is registered only between onResume and
 * onPause, so auto-fill happens only while the screen is in front.
 */
package com.lansaria.plustworooms.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ybq.android.spinkit.style.FadingCircle;
import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.async.SendOtpApiAsync;
import com.lansaria.plustworooms.util.AppUtil;

public class OTPVerification extends AppCompatActivity {
    private ProgressBar progressBar;
    private TextView showMobileNoTv,changeMobileNoTv,resendOtpTv;
    private EditText enteredOtpEt;
    private TextView userEmailtv;
    private LinearLayout verifyOtpLL;
    /**
     * Code the entry must equal; it is 0 when the starting intent carries no "otp" extra, and each
     * resend overwrites it so only the newest code passes.
     */
    private int otp;
    private String name,mobileNumber,emailId,photoUrl;

    /**
     * verifying otp received
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits this receiver to action "otp", and this check ignores
            // case. Putting the text into the field first lets verifyOtp read it exactly as it
            // reads a typed entry.
            if (intent.getAction().equalsIgnoreCase("otp")) {
                //get the message variable concatenated in intent
                final String message = intent.getStringExtra("message");
                enteredOtpEt.setText(message);
                verifyOtp();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverification);

        userEmailtv = findViewById(R.id.user_email_tv);
        enteredOtpEt = findViewById(R.id.entered_otp_et);
        verifyOtpLL = findViewById(R.id.verify_otp_ll);
        showMobileNoTv = findViewById(R.id.show_mobile_no_tv);
        changeMobileNoTv = findViewById(R.id.change_mobile_number_tv);
        resendOtpTv = findViewById(R.id.resend_otp_tv);
        progressBar = findViewById(R.id.spinKit);
        FadingCircle doubleBounce = new FadingCircle();
        progressBar.setIndeterminateDrawable(doubleBounce);

        Intent i = getIntent();
        otp = i.getIntExtra("otp", 0);
        mobileNumber = i.getStringExtra("mobileNo");
        Toast.makeText(OTPVerification.this,mobileNumber,Toast.LENGTH_SHORT).show();
        emailId = i.getStringExtra("email");
        name = i.getStringExtra("name");
        photoUrl = i.getStringExtra("photoUrl");
        userEmailtv.setText(emailId);
        showMobileNoTv.setText(mobileNumber+" will be linked to");

        verifyOtpLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyOtp();
            }
        });

        resendOtpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh code replaces the stored one before it is sent, so a code received
                // earlier no longer matches. The SMS endpoint comes from the system property
                // plustworooms.sms.url when it is set, otherwise from the built-in default.
                otp = AppUtil.OTPGenerator();
                //sends the otp to mobile number
                new SendOtpApiAsync(OTPVerification.this,otp,mobileNumber)
                        .execute(System.getProperty("plustworooms.sms.url", "https://www.fast2sms.com/dev/bulk"));
                Toast.makeText(OTPVerification.this, "OTP Resend", Toast.LENGTH_SHORT).show();
            }
        });

        changeMobileNoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OTPVerification.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * check otp
     */
    private void verifyOtp() {
        if (!TextUtils.isEmpty(enteredOtpEt.getText())) {
            // The entry is parsed as an int and compared numerically, so leading zeros do not
            // matter: "0427" matches 427.
            if (Integer.parseInt(enteredOtpEt.getText().toString()) == otp) {
                Intent intent = new Intent(OTPVerification.this, UserCompleteRegistrationActivity.class);

                intent.putExtra("mobileNo",mobileNumber);
                intent.putExtra("emailId",emailId);
                intent.putExtra("name",name);
                intent.putExtra("photoUrl",photoUrl);
                // The referral code is read straight from this activity's starting intent rather
                // than from a stored field.
                intent.putExtra("referralCode",getIntent().getStringExtra("referralCode"));

                progressBar.setVisibility(View.INVISIBLE);
                startActivity(intent);
                // Finishing removes this screen, so back navigation from registration does not
                // return here.
                finish();
            } else {
                Toast.makeText(OTPVerification.this, "Wrong OTP Entered",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(OTPVerification.this, "Please Enter Otp", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onResume() {
        // Registering here and unregistering in onPause keeps the pair balanced across each
        // visible period.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
