/*
 * Collects the last registration details (date of birth, gender, password and an optional referral
 * code) from a user already signed in with Firebase, then posts the new user to the server.
 * onCreate reads the mobile number, photo link and referral code from the launching intent, fills
 * the shown fields from the intent and the current Firebase user, and wires the click handlers.
 * Date and gender are set through the picker dialogs in showDateOfBirthDialog and
 * showSelectGenderDialog, and the register button checks them and the password before building the
 * User. A 200 reply stores the returned user in App.USER, saves login preferences and leaves
 * through redirectToCallingActivity. The bottom bar instead signs out of Firebase and Google and
 * opens LoginActivity.
 */
package com.lansaria.plustworooms.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.dbserver.NetworkService;
import com.lansaria.plustworooms.loadtoast.LoadToast;
import com.lansaria.plustworooms.model.Address;
import com.lansaria.plustworooms.model.User;
import com.lansaria.plustworooms.util.App;
import com.lansaria.plustworooms.util.AppUtil;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserCompleteRegistrationActivity extends AppCompatActivity {
    private TextView dobTv, genderEt, userNameTv, userEmailTv, userMobileNoTv;
    private EditText userPasswordEt, userReferralCodeEt;
    private Button completeRegistrationbtn;
    private ImageView userImageIv;
    private LinearLayout bottomLinearLl;
    /**
     * Preferences file loginPreferences, private to the app; mEditor is taken from it once in
     * onCreate and reused by the success callback to record the login.
     */
    private SharedPreferences mSharedPreference;
    private SharedPreferences.Editor mEditor;
    private DatePickerDialog datePickerDialog;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Replaced by a new Dialog on each showSelectGenderDialog call; the option listeners dismiss
     * whichever one is current.
     */
    private Dialog myDialog;
    private int callBackId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_complete_registration);
        Intent intent = getIntent();
        final String mobileNo = intent.getStringExtra("mobileNo");
        final String photoUrl = intent.getStringExtra("photoUrl");
        // Picasso loads the photo from this Uri; the same photoUrl string is later sent to the
        // server as the user's image link.
        Uri uri = Uri.parse(photoUrl);
        String referralCode = intent.getStringExtra("referralCode");
        callBackId = intent.getIntExtra("callBackId", 0);
        mSharedPreference = getSharedPreferences("loginPreferences", Context.MODE_PRIVATE);
        mEditor = mSharedPreference.edit();
        dobTv = findViewById(R.id.dob_tv);
        genderEt = findViewById(R.id.gender_et);
        userNameTv = findViewById(R.id.user_name_tv);
        userEmailTv = findViewById(R.id.user_email_tv);
        userMobileNoTv = findViewById(R.id.user_mobile_no_tv);
        userPasswordEt = findViewById(R.id.user_password_et);
        userReferralCodeEt = findViewById(R.id.user_referral_code_et);
        completeRegistrationbtn = findViewById(R.id.complete_registration_btn);
        userImageIv = findViewById(R.id.user_image_iv);
        bottomLinearLl = findViewById(R.id.bottom_linear);

        // fit() waits until the ImageView is measured and scales the image to it; placeholder
        // shows while loading and placeholder_error if the load fails.
        Picasso.get()
                .load(uri)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder_error)
                .into(userImageIv);

        // Needs a signed-in Firebase user: name and email come from that account, and
        // getCurrentUser returns null when nobody is signed in.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        userNameTv.setText(user.getDisplayName());
        userEmailTv.setText(user.getEmail());
        userMobileNoTv.setText(mobileNo);
        userReferralCodeEt.setText(referralCode);
        // Built from default sign-in options with an ID-token request for the app's web client id
        // plus email; in this class the client only serves the signOut in the bottom bar handler.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        dobTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateOfBirthDialog();
            }
        });
        genderEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectGenderDialog();
            }
        });
        completeRegistrationbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in the order date of birth, gender, password; only the first empty
                // one gets an error, and the request goes out only when all three hold text. The
                // referral code may be empty.
                if (!TextUtils.isEmpty(dobTv.getText())) {
                    if (!TextUtils.isEmpty(genderEt.getText())) {
                        if (!TextUtils.isEmpty(userPasswordEt.getText())) {
                            final LoadToast loadToast = new LoadToast(UserCompleteRegistrationActivity.this);
                            loadToast.setText("Registering User...");
                            loadToast.setTextColor(Color.RED).setProgressColor(Color.BLUE)
                                    .setBackgroundColor(Color.GRAY);
                            DisplayMetrics metrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            int height = metrics.heightPixels;
                            // Places the loading toast half a screen down: on a 1920-pixel
                            // display, 50 * 1920 / 100 = 960, so the offset is 1920 - 960 = 960;
                            // integer division truncates odd heights.
                            loadToast.setTranslationY(height - 50 * height / 100);
                            loadToast.show();
                            User user = new User();
                            user.setEmail(userEmailTv.getText().toString());
                            user.setName(userNameTv.getText().toString());
                            // Country code is fixed to +91 whatever number is shown.
                            user.setCountryCode("+91");
                            user.setDateOfBirth(dobTv.getText().toString());
                            // Long.parseLong throws NumberFormatException if the shown number is
                            // empty or holds anything other than an optional leading sign and
                            // digits, which would end the click handler.
                            user.setPhone(Long.parseLong(userMobileNoTv.getText().toString()));
                            // Creation time is the current moment formatted by
                            // AppUtil.getDateForServerString.
                            user.setAccountCreationTime(AppUtil.getDateForServerString(new Date()));
                            user.setPassword(userPasswordEt.getText().toString());
                            user.setGender(genderEt.getText().toString());
                            user.setActive(true);
                            user.setImageLink(photoUrl);
                            // Only the pincode is set on the address, to 0.
                            user.setAddress(new Address()
                                    .setPincode(0));

                            String referralCodeToSend = userReferralCodeEt.getText().toString();
                            // The server call always takes a referral argument, so an empty field
                            // is sent as the word nocode; whitespace-only input is not trimmed and
                            // goes as typed.
                            if (referralCodeToSend.equals("")) {
                                referralCodeToSend = "nocode";
                            }

                            // Retrofit's enqueue runs the request off the main thread and on
                            // Android delivers onResponse or onFailure back on it, so views and
                            // toasts are touched directly in the callbacks.
                            NetworkService.getInstance()
                                    .getJSONApi()
                                    .postUserData(user, referralCodeToSend)
                                    .enqueue(new Callback<User>() {
                                        @Override
                                        public void onResponse(Call<User> call, Response<User> response) {
                                            Log.d("Response Code", "" + response.code());
                                            // Only 200 counts as success; 404 is read as a
                                            // rejected referral code and every other status as a
                                            // server error.
                                            if (response.code() == 200) {
                                                App.USER = response.body();
                                                mEditor.putString("uname", App.USER.getEmail());
                                                // The saved password is AppUtil.passwordDigest of
                                                // the password the server returned, not the raw
                                                // text; uname and loggedin mark this device as
                                                // logged in.
                                                mEditor.putString("upass", AppUtil.passwordDigest(App.USER.getPassword()));
                                                mEditor.putBoolean("loggedin", true);
                                                // commit writes synchronously, so the login is on
                                                // disk before the screen closes.
                                                mEditor.commit();
                                                // finish only marks the activity to close; the calls
                                                // after it still run, and the redirect starts the
                                                // next screen from this context.
                                                finish();
                                                loadToast.success();
                                                redirectToCallingActivity(App.CALLBACKID,
                                                        UserCompleteRegistrationActivity.this);

                                            } else if (response.code() == 404) {
                                                loadToast.error();
                                                // The error sits on the referral field so the user
                                                // can change the code and press register again; the
                                                // other inputs stay filled.
                                                userReferralCodeEt.setError("Invalid Referral Code");
                                            } else {
                                                loadToast.error();
                                                Toast.makeText(UserCompleteRegistrationActivity.this, "Error Connecting to Server!!", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<User> call, Throwable t) {
                                            // Called for transport problems such as no connection
                                            // or a timeout, and when the reply cannot be turned
                                            // into a User.
                                            Log.d("Response Code", "" + t.getMessage());
                                            loadToast.error();
                                            Toast.makeText(UserCompleteRegistrationActivity.this, "Error Connecting to Server!!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        } else {
                            userPasswordEt.setError("Please Enter Password");
                        }

                    } else {
                        genderEt.setError("Please Select Gender");
                    }
                } else {
                    dobTv.setError("Please Enter Date of Birth");
                }
            }
        });

        bottomLinearLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both sign-outs are done: Firebase drops its session and the Google client clears
                // its selected account, so the next Google sign-in asks for an account again.
                FirebaseAuth.getInstance().signOut();
                mGoogleSignInClient.signOut();
                Intent intent = new Intent(UserCompleteRegistrationActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    private void showDateOfBirthDialog() {
        // The picker starts from today, but the max date set below limits the choice to 18 years
        // ago or earlier, and the picker moves its date back to that limit.
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar cal = Calendar.getInstance();
                        // Zeroing the millis first clears leftover milliseconds so the Date is
                        // midnight of the chosen day; monthOfYear is zero-based, so 0 with
                        // dayOfMonth 5 prints month 01 and day 05 in the yyyy-MM-dd text.
                        cal.setTimeInMillis(0);
                        cal.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                        String date = (String) DateFormat.format("yyyy-MM-dd", cal.getTime());
                        dobTv.setText(date);
                    }
                },
                y, m, d);
        Calendar cal = Calendar.getInstance();
        // Subtracting 18 years from now makes that moment the latest allowed birth date, so only
        // users at least 18 years old can be picked.
        cal.add(Calendar.YEAR, -18);
        Date dateBefore18Years = cal.getTime();
        datePickerDialog.getDatePicker().setMaxDate(dateBefore18Years.getTime());
        datePickerDialog.show();
    }

    private void showSelectGenderDialog() {
        myDialog = new Dialog(this);
        myDialog.getWindow();
        // Android requires requestWindowFeature before setContentView, so this order must stay;
        // dropping the title gives the popup layout the whole window.
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setCancelable(true);
        myDialog.setContentView(R.layout.gender_popup);
        ImageView crossImv = myDialog.findViewById(R.id.cross_imv);
        LinearLayout maleLl = myDialog.findViewById(R.id.male_ll);
        LinearLayout femaleLl = myDialog.findViewById(R.id.female_ll);
        LinearLayout othersLl = myDialog.findViewById(R.id.others_ll);

        maleLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text set here is what is sent as gender, one of Male, Female or Others.
                genderEt.setText("Male");
                myDialog.dismiss();
            }
        });
        femaleLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                genderEt.setText("Female");
                myDialog.dismiss();
            }
        });
        othersLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                genderEt.setText("Others");
                myDialog.dismiss();
            }
        });
        // Closing by the cross, or by back since the dialog is cancelable, leaves the gender field
        // unchanged.
        crossImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    private void redirectToCallingActivity(int callBackType, Context currentContext) {
        // 0 opens HomeActivity from the passed context; any value without a case starts nothing,
        // so the user lands on whatever screen is under this finished one.
        switch (callBackType) {
            case 0: {
                Intent i = new Intent(currentContext, HomeActivity.class);
                currentContext.startActivity(i);
                break;
            }
            // 1 and 2: finishing this screen brings back the calling screen, whose onResume redraws it
            case 1:
            case 2:
                break;
        }
    }
}
