package com.lansaria.plustworooms.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the OTP SMS handed over by the SMS retriever ("<#> OTP is : N  hash") and passes its
 * digits to OTPVerification through the "otp" local broadcast, extra "message".
 */
public class OtpSmsReceiver extends BroadcastReceiver {
    private static final Pattern OTP_PATTERN = Pattern.compile("OTP is : (\\d+)");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()))
            return;
        Bundle extras = intent.getExtras();
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status.getStatusCode() != CommonStatusCodes.SUCCESS)
            return;
        Matcher matcher = OTP_PATTERN.matcher(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE));
        if (matcher.find()) {
            Intent otpIntent = new Intent("otp");
            otpIntent.putExtra("message", matcher.group(1));
            LocalBroadcastManager.getInstance(context).sendBroadcast(otpIntent);
        }
    }
}
