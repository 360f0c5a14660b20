/*
 * Signs a user in by one of two routes: email and password compared with the user record the
 * server returns, or Google sign-in passed to Firebase and then looked up on the server by email.
 * A Google account the server answers 404 for goes through a mobile-number dialog, an OTP send and
 * the OTPVerification screen. Every successful sign-in ends in signIn, which sets App.USER, saves
 * the login to "loginPreferences" and routes by callBackId. The callBackId and the activity are
 * passed along every asynchronous step, so all toasts, dialogs and preferences use the activity
 * passed in.
 */
package com.lansaria.plustworooms.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.async.SendOtpApiAsync;
import com.lansaria.plustworooms.dbserver.NetworkService;
import com.lansaria.plustworooms.dbserver.UrlUtils;
import com.lansaria.plustworooms.model.User;
import com.lansaria.plustworooms.util.App;
import com.lansaria.plustworooms.util.AppUtil;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in screen (callback id 0: back to Home), and the sign-in helper the profile (1) and room
 * (2) screens create with "new LoginActivity()": the helper methods work only on the activity
 * passed in, never on this instance's own context.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Request code that lets onActivityResult pick out the Google sign-in result from any other
     * result.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final String TAG = "LOGIN ACTIVITY";

    /**
     * Set only after Firebase accepts the Google credential; it stays null on the email and
     * password route.
     */
    public FirebaseUser currentUser;
    private GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        TextView customSignInTv = findViewById(R.id.customSignIn);
        final EditText userEmailEt = findViewById(R.id.user_email_et);
        final EditText userPasswordEt = findViewById(R.id.user_password_et);
        Button googleSignInBtn = findViewById(R.id.google_signin_btn);

        customSignInTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty fields stop here with an inline error, before any request is sent.
                if (TextUtils.isEmpty(userEmailEt.getText())) {
                    userEmailEt.setError("Enter Email Id");
                    return;
                }
                if (TextUtils.isEmpty(userPasswordEt.getText())) {
                    userPasswordEt.setError("Enter Password");
                    return;
                }
                // Callback id 0 with this activity as the target, so a successful sign-in opens
                // Home and closes this screen.
                customSignIn(userEmailEt.getText().toString(), userPasswordEt.getText().toString(),
                        0, LoginActivity.this);
            }
        });

        googleSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID token is requested with the web client id because firebaseAuthWithGoogle
                // builds its credential from account.getIdToken(). Without requestIdToken that
                // token would be missing.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build();
                mGoogleSignInClient = GoogleSignIn.getClient(LoginActivity.this, gso);
                startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when the Google flow is cancelled or fails. The
                // catch turns that into updateUI(null), which shows the "Google Sign In Failed"
                // toast.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account, 0, this);
            } catch (ApiException e) {
                Log.w(TAG, "Google sign in failed", e);
                updateUI(null, 0, this);
            }
        }
    }

    /** Signs in with email and password checked against the user the server holds. */
    public void customSignIn(final String email, final String password, final int callBackId, final Activity activity) {
        NetworkService.getInstance()
                .getJSONApi()
                .getUserWithID(email)
                .enqueue(new Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        User user = response.body();
                        // Three outcomes. A 200 with a matching password signs in. A 200 with the
                        // wrong password or no body, or a 404 for an unknown email, shows one
                        // shared "wrong email or password" message that does not say which was
                        // wrong. Any other status shows the server error, so a 500 gets "Error
                        // Connecting to Server!!".
                        if (response.code() == 200 && user != null && password.equals(user.getPassword())) {
                            signIn(user, callBackId, activity);
                        } else if (response.code() == 200 || response.code() == 404) {
                            // The sign-in form is the activity's own or a dialog's; without the
                            // field on the activity the message goes to a toast.
                            EditText passwordEt = activity.findViewById(R.id.user_password_et);
                            if (passwordEt != null)
                                passwordEt.setError("Wrong Email Id or Password");
                            else
                                Toast.makeText(activity, "Wrong Email Id or Password", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "Error Connecting to Server!!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {
                        // Only network I/O failures are reported; other failures leave the form as
                        // it was.
                        if (t instanceof IOException)
                            Toast.makeText(activity, "No Internet Available", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** Signs the picked Google account in to Firebase, then looks its email up on the server. */
    public void firebaseAuthWithGoogle(GoogleSignInAccount account, final int callBackId, final Activity activity) {
        // Only the ID token is used; the access-token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Stored on this instance and handed straight to updateUI, which uses
                            // only its email, name and photo.
                            currentUser = FirebaseAuth.getInstance().getCurrentUser();
                            updateUI(currentUser, callBackId, activity);
                        } else {
                            Log.w(TAG, "signInWithCredential failed", task.getException());
                            updateUI(null, callBackId, activity);
                        }
                    }
                });
    }

    /** A known user is signed in; an unknown one links a mobile number and registers. */
    public void updateUI(final FirebaseUser user, final int callBackId, final Activity activity) {
        // A null user means the Google or Firebase step failed; the server is not contacted.
        if (user == null) {
            Toast.makeText(activity, "Google Sign In Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        NetworkService.getInstance()
                .getJSONApi()
                .getUserWithID(user.getEmail())
                .enqueue(new Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        // A 200 with a body is an existing account and signs in. A 404 starts
                        // registration. Any other reply, including a 200 with no body, is treated
                        // as a server error.
                        if (response.code() == 200 && response.body() != null) {
                            signIn(response.body(), callBackId, activity);
                        } else if (response.code() == 404) {
                            askMobileNumber(user, callBackId, activity);
                        } else {
                            Toast.makeText(activity, "Error Connecting to Server!!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {
                        if (t instanceof IOException)
                            Toast.makeText(activity, "No Internet Available", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The dialog is inflated and shown on the activity passed in, so it works the same from the
     * login, profile or room screen.
     */
    private void askMobileNumber(final FirebaseUser user, final int callBackId, final Activity activity) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_mobile_number, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(dialogView).create();
        final EditText mobileNumberEt = dialogView.findViewById(R.id.mobile_number_et);
        Button sendOtpBtn = dialogView.findViewById(R.id.send_otp_btn);
        sendOtpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number stops with an inline error before the server is asked.
                if (TextUtils.isEmpty(mobileNumberEt.getText())) {
                    mobileNumberEt.setError("Enter Mobile Number");
                    return;
                }
                final String mobileNo = mobileNumberEt.getText().toString();
                NetworkService.getInstance()
                        .getJSONApi()
                        .checkMobileNumberExists(mobileNo)
                        .enqueue(new Callback<Boolean>() {
                            @Override
                            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                                // The server answers with a Boolean. True means the number is
                                // taken, and the dialog stays open for another number; false means
                                // registration can go on. A failed reply or a missing body is
                                // reported as a server error.
                                if (!response.isSuccessful() || response.body() == null) {
                                    Toast.makeText(activity, "Error Connecting to Server!!", Toast.LENGTH_SHORT).show();
                                } else if (response.body()) {
                                    mobileNumberEt.setError("Mobile Number Already Registered");
                                } else {
                                    // The dialog is dismissed before the verification screen
                                    // opens, so it is not left behind it.
                                    dialog.dismiss();
                                    sendOtp(user, mobileNo, callBackId, activity);
                                }
                            }

                            @Override
                            public void onFailure(Call<Boolean> call, Throwable t) {
                                if (t instanceof IOException)
                                    Toast.makeText(activity, "No Internet Available", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        dialog.show();
    }

    private void sendOtp(FirebaseUser user, String mobileNo, int callBackId, Activity activity) {
        // The OTP is generated locally. The same value is sent by SMS and passed to
        // OTPVerification as the "otp" extra, which lets that screen compare the code the user
        // enters.
        int otp = AppUtil.OTPGenerator();
        // The retriever hands the arriving OTP SMS to OtpSmsReceiver.
        SmsRetriever.getClient(activity).startSmsRetriever();
        // The SMS endpoint is read from the system property plustworooms.sms.url and falls back to
        // the built-in address when the property is unset.
        new SendOtpApiAsync(activity, otp, mobileNo)
                .execute(System.getProperty("plustworooms.sms.url", "https://www.fast2sms.com/dev/bulk"));
        // The intent below carries no callback id, so the id reaches the rest of the flow only
        // through App.CALLBACKID.
        App.CALLBACKID = callBackId;
        Uri photoUrl = user.getPhotoUrl();
        Intent intent = new Intent(activity, OTPVerification.class);
        intent.putExtra("otp", otp);
        intent.putExtra("mobileNo", mobileNo);
        intent.putExtra("email", user.getEmail());
        intent.putExtra("name", user.getDisplayName());
        // A Google account without a photo sends an empty string rather than null.
        intent.putExtra("photoUrl", photoUrl == null ? "" : photoUrl.toString());
        // Null when the screen was not opened from a link that carries a referral code.
        intent.putExtra("referralCode", getReferralCode(activity));
        activity.startActivity(intent);
    }

    /** The code of the register link (…/register?ref=CODE) this screen was opened from, if any. */
    private String getReferralCode(Activity activity) {
        // Reads the intent of the activity passed in, so from a helper call it is the profile or
        // room screen's intent. A link carrying ref=X yields "X"; no data or no ref parameter
        // yields null.
        Uri data = activity.getIntent().getData();
        return data == null ? null : data.getQueryParameter("ref");
    }

    /** Signs the user in, saves it the way the splash reads it back and returns to the caller. */
    private void signIn(User user, int callBackId, Activity activity) {
        App.USER = user;
        // commit writes synchronously, so the saved login is on disk before the screen changes
        // below.
        SharedPreferences.Editor editor = activity.getSharedPreferences("loginPreferences", Context.MODE_PRIVATE).edit();
        editor.putString("uname", user.getEmail());
        // The password is saved as the result of AppUtil.passwordDigest, not in the form the
        // server returned it.
        editor.putString("upass", AppUtil.passwordDigest(user.getPassword()));
        editor.putBoolean("loggedin", true);
        editor.commit();
        // Runs after App.USER is set, the same condition HomeActivity checks before calling it.
        UrlUtils.loadFavRooms();
        App.CALLBACKID = callBackId;
        // Id 0 opens Home and finishes, so back does not return to the sign-in form. Ids 1 and 2
        // cast the activity, which must be that exact screen, and call its onResume directly so it
        // redraws for the new App.USER. Any other id only stores the id and the login.
        switch (callBackId) {
            case 0:
                activity.startActivity(new Intent(activity, HomeActivity.class));
                activity.finish();
                break;
            case 1:
                ((UserProfileActivity) activity).onResume();
                break;
            case 2:
                ((RoomDetailActivity) activity).onResume();
                break;
        }
    }
}
