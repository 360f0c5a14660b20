/*
 * Tests LoginActivity's email sign-in and Google sign-in against the fake backend. A successful
 * sign-in must open HomeActivity and set App.USER. It must also store the email, a password digest
 * and a logged-in flag in loginPreferences. A Google account with no stored user instead goes
 * through a mobile-number dialog to the OTP screen, carrying the referral code from the register
 * link that opened the activity.
 */
package com.lansaria.plustworooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.lansaria.plustworooms.activity.HomeActivity;
import com.lansaria.plustworooms.activity.LoginActivity;
import com.lansaria.plustworooms.activity.OTPVerification;
import com.lansaria.plustworooms.util.App;
import com.lansaria.plustworooms.util.AppUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends AppTestBase {

    /**
     * The activity under test; each test sets it before the helpers use it.
     */
    private LoginActivity login;

    private EditText field(int id) {
        return login.findViewById(id);
    }

    private void custom(String email, String password) {
        field(R.id.user_email_et).setText(email);
        field(R.id.user_password_et).setText(password);
        login.findViewById(R.id.customSignIn).performClick();
    }

    /** Taps Google sign-in and answers the sign-in request with the picked account (null: cancelled). */
    private void google(String email) {
        login.findViewById(R.id.google_signin_btn).performClick();
        Intent request = nextStarted();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, request.getAction());
        // A cancelled result carries no data, and an OK result carries the account built for the
        // given email.
        shadowOf(login).receiveResult(request, email == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                email == null ? null : GoogleSignInAccount.resultIntent(email, "Ravi Kumar", backend.url() + "img/ravi.png"));
    }

    private void assertSignedInToHome() {
        started(HomeActivity.class);
        assertEquals(EMAIL, App.USER.getEmail());
        SharedPreferences prefs = app.getSharedPreferences("loginPreferences", Context.MODE_PRIVATE);
        assertEquals(EMAIL, prefs.getString("uname", null));
        // The password is stored as its AppUtil.passwordDigest value, not as typed.
        assertEquals(AppUtil.passwordDigest(PASSWORD), prefs.getString("upass", null));
        assertTrue(prefs.getBoolean("loggedin", false));
        assertTrue(login.isFinishing());
    }

    @Test
    public void emailSignInSavesUserAndOpensHome() {
        login = launch(LoginActivity.class);
        custom(EMAIL, PASSWORD);
        assertSignedInToHome();
    }

    @Test
    public void emptyOrWrongPairSaysSoOnTheField() {
        login = launch(LoginActivity.class);
        // An empty email is caught on the device, with an error on the email field.
        custom("", PASSWORD);
        assertEquals("Enter Email Id", String.valueOf(field(R.id.user_email_et).getError()));
        for (String[] pair : new String[][]{{EMAIL, "wrong"}, {"nobody@example.com", PASSWORD}}) {
            // Clears the previous error, so the wait ends only on this attempt's reply.
            field(R.id.user_password_et).setError(null);
            custom(pair[0], pair[1]);
            waitFor(() -> field(R.id.user_password_et).getError() != null);
            // A wrong password and an unknown email get the same message.
            assertEquals("Wrong Email Id or Password", field(R.id.user_password_et).getError().toString());
        }
        assertNull(App.USER);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void googleKnownEmailSignsInAndCancelSaysFailed() {
        login = launch(LoginActivity.class);
        google(null);
        // Cancelling shows a toast and leaves the screen open for the next attempt.
        waitFor(() -> "Google Sign In Failed".equals(lastToast()));
        google(EMAIL);
        assertSignedInToHome();
    }

    @Test
    public void googleNewEmailFromRegisterLinkGetsOtpForAFreeNumber() {
        // The activity is opened from a register link, and its ref parameter becomes the
        // referralCode passed on to the OTP screen.
        login = launch(LoginActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.stay-booking.example/register?ref=ASHA1"), app, LoginActivity.class));
        google("ravi@example.com");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.mobile_number_et);
        // This number belongs to the seeded user, so the server refuses it.
        number.setText("9876543210");
        dialog.findViewById(R.id.send_otp_btn).performClick();
        waitFor(() -> number.getError() != null);
        assertEquals("Mobile Number Already Registered", number.getError().toString());
        number.setText("9123456789");
        dialog.findViewById(R.id.send_otp_btn).performClick();
        // The OTP screen opens once a free number is given.
        Intent otp = started(OTPVerification.class);
        waitFor(() -> backend.lastSms("9123456789") != null);
        // The SMS must carry the same code as the otp extra, followed by a space.
        assertTrue(backend.lastSms("9123456789").contains("OTP is : " + otp.getIntExtra("otp", -1) + " "));
        assertEquals("9123456789", otp.getStringExtra("mobileNo"));
        assertEquals("ravi@example.com", otp.getStringExtra("email"));
        assertEquals("Ravi Kumar", otp.getStringExtra("name"));
        assertEquals(backend.url() + "img/ravi.png", otp.getStringExtra("photoUrl"));
        assertEquals("ASHA1", otp.getStringExtra("referralCode"));
        // No user exists yet; registration still lies ahead on the OTP and registration screens.
        assertNull(App.USER);
    }
}
