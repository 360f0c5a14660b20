/*
 * Robolectric tests for the sign-up path that follows once a new Google user is found: the OTP
 * screen, then the complete-registration screen. Results are checked against the fake backend's
 * stored users and SMS log, and against App's static USER and CALLBACKID. Each helper builds its
 * screen with the extras the previous screen passes, so a test can start partway along the path.
 * registration also signs the Google account in to Firebase first, and the not-you test checks
 * that this session is cleared. register works the real date and gender dialogs, so the stored
 * values come from the pickers and not from typed text.
 */
package com.lansaria.plustworooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.JsonObject;
import com.lansaria.plustworooms.activity.HomeActivity;
import com.lansaria.plustworooms.activity.LoginActivity;
import com.lansaria.plustworooms.activity.OTPVerification;
import com.lansaria.plustworooms.activity.UserCompleteRegistrationActivity;
import com.lansaria.plustworooms.activity.UserProfileActivity;
import com.lansaria.plustworooms.util.App;
import com.lansaria.plustworooms.util.AppUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OtpAndRegistrationTest extends AppTestBase {
    /**
     * PHONE is a number the backend accepts as free, and NEW is an email with no stored user, so a
     * successful registration creates a fresh record.
     */
    private static final String PHONE = "9123456789", NEW = "ravi@example.com";

    /** The OTP screen as LoginActivity opens it for a new Google user from a register link. */
    private OTPVerification otpScreen(int otp) {
        // otp is an int extra holding the code the screen expects until a resend replaces it;
        // photoUrl is left empty here.
        return launch(OTPVerification.class, new Intent(app, OTPVerification.class).putExtra("otp", otp)
                .putExtra("mobileNo", PHONE).putExtra("email", NEW).putExtra("name", "Ravi Kumar")
                .putExtra("photoUrl", "").putExtra("referralCode", "ASHA1"));
    }

    private void assertOpensRegistration() {
        // Checks the extras handed on; the email arrives as emailId on this screen although the
        // OTP screen received it as email.
        Intent next = started(UserCompleteRegistrationActivity.class);
        assertEquals(PHONE, next.getStringExtra("mobileNo"));
        assertEquals(NEW, next.getStringExtra("emailId"));
        assertEquals("Ravi Kumar", next.getStringExtra("name"));
        assertEquals("ASHA1", next.getStringExtra("referralCode"));
    }

    @Test
    public void resentOtpSmsIsReadByRetrieverAndVerifiedOldOneIsNot() {
        OTPVerification otp = otpScreen(12345);
        // Resending makes the backend send a new SMS, so the original 12345 no longer matches, as
        // the toast below shows.
        otp.findViewById(R.id.resend_otp_tv).performClick();
        waitFor(() -> backend.lastSms(PHONE) != null);
        String sms = backend.lastSms(PHONE);
        ((EditText) otp.findViewById(R.id.entered_otp_et)).setText("12345");
        otp.findViewById(R.id.verify_otp_ll).performClick();
        assertEquals("Wrong OTP Entered", lastToast());
        // Delivers the SMS the way the SMS Retriever broadcast does, with a success status; the
        // screen must take the code from the message body, fill the field and verify it without
        // another tap.
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).setPackage(app.getPackageName())
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms));
        assertOpensRegistration();
        // The filled-in code must follow "OTP is : " and be followed by a space, so only the whole
        // code matches.
        assertTrue(sms.contains("OTP is : " + text(otp, R.id.entered_otp_et) + " "));
        assertTrue(otp.isFinishing());
    }

    @Test
    public void emptyOtpSaysSoGivenOtpVerifiesChangeNumberGoesToSignIn() {
        OTPVerification otp = otpScreen(654321);
        // Verifying with nothing typed is stopped on the screen with a toast, before any
        // comparison.
        otp.findViewById(R.id.verify_otp_ll).performClick();
        assertEquals("Please Enter Otp", lastToast());
        ((EditText) otp.findViewById(R.id.entered_otp_et)).setText("654321");
        otp.findViewById(R.id.verify_otp_ll).performClick();
        assertOpensRegistration();
        // A fresh screen is used because the first one has already moved on; its expected code of
        // 1 plays no part in the change-number link.
        otpScreen(1).findViewById(R.id.change_mobile_number_tv).performClick();
        started(LoginActivity.class);
    }

    /** The registration screen as OTPVerification opens it, the Google account signed in to Firebase. */
    private UserCompleteRegistrationActivity registration(String email, int callBackId, String ref) {
        // Builds the Google sign-in result for this email and trades its ID token for a Firebase
        // session, leaving the state a real Google sign-in would leave before this screen opens.
        Intent google = GoogleSignInAccount.resultIntent(email, "Ravi Kumar", backend.url() + "img/ravi.png");
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(
                GoogleSignIn.getSignedInAccountFromIntent(google).getResult().getIdToken(), null));
        // CALLBACKID chooses where the screen goes after success: 0 opens HomeActivity, while ids
        // 1 and 2 make it finish without starting anything.
        App.CALLBACKID = callBackId;
        return launch(UserCompleteRegistrationActivity.class, new Intent(app, UserCompleteRegistrationActivity.class)
                .putExtra("mobileNo", PHONE).putExtra("emailId", email).putExtra("name", "Ravi Kumar")
                .putExtra("photoUrl", backend.url() + "img/ravi.png").putExtra("referralCode", ref));
    }

    /** Birth date and gender through their pickers, a password, then register. */
    private void register(UserCompleteRegistrationActivity a) {
        a.findViewById(R.id.dob_tv).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 0, day 15 of 1990 is stored as 1990-01-15.
        date.updateDate(1990, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date callback posted to the main looper, so the chosen date is on screen before
        // the gender dialog opens.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.gender_et).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.female_ll).performClick();
        ((EditText) a.findViewById(R.id.user_password_et)).setText("ravi5678");
        a.findViewById(R.id.complete_registration_btn).performClick();
        // Registration completes asynchronously; App.USER being set marks that the server reply
        // has arrived.
        waitFor(() -> App.USER != null);
    }

    @Test
    public void registrationCreatesUserSignsInAndOpensHome() {
        UserCompleteRegistrationActivity a = registration(NEW, 0, "ASHA1");
        // Name, email and phone from the extras are shown on separate lines, in that order.
        assertTrue(texts(a).contains("Ravi Kumar\n" + NEW + "\n" + PHONE + "\n"));
        register(a);
        started(HomeActivity.class);
        assertTrue(a.isFinishing());
        JsonObject user = backend.user(NEW);
        assertEquals("1990-01-15", user.get("dateOfBirth").getAsString());
        assertEquals("Female", user.get("gender").getAsString());
        assertEquals(PHONE, user.get("phone").getAsString());
        // The test cannot know the new user's own referral code in advance, so it compares the
        // stored record's code with the one held in App.USER.
        assertEquals(user.get("referralCode").getAsString(), App.USER.getReferralCode());
        // The password is kept in preferences as its AppUtil.passwordDigest value, not as typed.
        assertEquals(AppUtil.passwordDigest("ravi5678"), app.getSharedPreferences("loginPreferences", Context.MODE_PRIVATE)
                .getString("upass", null));
    }

    @Test
    public void missingFieldsAndUnknownReferralSaySoNotYouSignsOut() {
        UserCompleteRegistrationActivity a = registration(NEW, 0, "NOPE9");
        View go = a.findViewById(R.id.complete_registration_btn);
        // Each click reports the first empty field in this order; the loop then fills that field,
        // so the next click moves on to the next field.
        int[] fields = {R.id.dob_tv, R.id.gender_et, R.id.user_password_et};
        String[] errors = {"Please Enter Date of Birth", "Please Select Gender", "Please Enter Password"};
        String[] values = {"1990-01-15", "Male", "ravi5678"};
        for (int i = 0; i < 3; i++) {
            go.performClick();
            assertEquals(errors[i], String.valueOf(((TextView) a.findViewById(fields[i])).getError()));
            ((TextView) a.findViewById(fields[i])).setText(values[i]);
        }
        // With every field set, the unknown code NOPE9 is rejected after a server round trip, and
        // no user is created.
        go.performClick();
        EditText referral = a.findViewById(R.id.user_referral_code_et);
        waitFor(() -> referral.getError() != null);
        assertEquals("Invalid Referral Code", referral.getError().toString());
        assertNull(backend.user(NEW));
        assertNull(App.USER);
        // The not-you link signs out of Firebase and returns to LoginActivity.
        a.findViewById(R.id.bottom_linear).performClick();
        started(LoginActivity.class);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void serverErrorOrNoNetworkEndsTheSpinnerAndSaysSo() {
        UserCompleteRegistrationActivity a = registration(NEW, 0, null);
        ((TextView) a.findViewById(R.id.dob_tv)).setText("1990-01-15");
        ((TextView) a.findViewById(R.id.gender_et)).setText("Male");
        ((TextView) a.findViewById(R.id.user_password_et)).setText("ravi5678");
        // The first pass gets a 500 from the user POST, and backend.stop at the end of that pass
        // makes the second pass run with no server; both passes must clear the progress text and
        // show the same toast.
        backend.fail("POST users/", 500);
        for (int i = 0; i < 2; i++) {
            // Clearing toasts makes lastToast report only this pass's message.
            ShadowToast.reset();
            a.findViewById(R.id.complete_registration_btn).performClick();
            waitFor(() -> !texts(a).contains("Registering User..."));
            assertEquals("Error Connecting to Server!!", lastToast());
            backend.stop();
        }
        assertNull(App.USER);
    }

    @Test
    public void registeringFromProfileOrRoomFinishesBackSignedIn() {
        // The profile screen is set up and then paused first, so resuming it after the
        // registrations shows whether it picked up the new sign-in.
        ActivityController<UserProfileActivity> profile =
                Robolectric.buildActivity(UserProfileActivity.class).setup().pause();
        for (int id = 1; id <= 2; id++) {
            // Cleared on each pass so the check below sees the user from this registration.
            App.USER = null;
            String email = "ravi" + id + "@example.com";
            UserCompleteRegistrationActivity a = registration(email, id, null);
            register(a);
            assertTrue(a.isFinishing());
            assertEquals(email, App.USER.getEmail());
            assertNotNull(backend.user(email));
            // With a nonzero CALLBACKID the screen only finishes, going back to whatever opened
            // it, so no new activity is started.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        profile.resume();
        // The manage-account row shows once a user is signed in.
        assertEquals(View.VISIBLE, profile.get().findViewById(R.id.user_manage_account_ll).getVisibility());
    }
}
