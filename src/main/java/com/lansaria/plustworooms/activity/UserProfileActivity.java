/*
 * Shows the profile screen in one of two states chosen by whether App.USER is set: an account
 * section with the user's details and actions, or a sign-in prompt. onCreate finds the views and
 * wires the links that work in both states (policy pages, about dialog, helpline dialer, back to
 * home), while onResume dismisses any open sign-in dialog and calls setupViews, which sets the
 * user-dependent content and listeners. The sign-in dialog hands email and password to
 * LoginActivity.customSignIn, or starts Google sign-in, whose result comes back through
 * onActivityResult to LoginActivity.firebaseAuthWithGoogle. Logging out clears Firebase, Google,
 * the stored login preferences and App.USER, then redraws through setupViews.
 */
package com.lansaria.plustworooms.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.util.App;
import com.squareup.picasso.Picasso;

public class UserProfileActivity extends AppCompatActivity {
    /**
     * Request code used both to start Google sign-in and to recognise its result in
     * onActivityResult, so the two places must keep using this same constant.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final String TAG = "USER PROFILE ACTIVITY";

    private LinearLayout myShortlistLl, myBookingLl, shareAppLl, myReviewsLl,
            logOutLl, userManageAccountLl, termsAndConditionLl, privacyPolicyLl, aboutLl,
            contactUsLl, refundAndCancellationPolicyLl;

    private ImageView userImageIv, backArrowIv;
    private TextView usernameTv, userMobileNumberTv, editProfileTv, title;
    private RelativeLayout userSignInRl;
    private CardView userLogoutCardView;
    private Button signInBtn;

    /**
     * These four are not set in onCreate; they are assigned inside click handlers, so they stay
     * null until the matching button is pressed.
     */
    private SharedPreferences mSharedPreference;
    private SharedPreferences.Editor mEditor;
    private GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth mAuth;
    /**
     * Holds the most recently built sign-in dialog so onResume can dismiss it when the user comes
     * back to this screen.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        title = findViewById(R.id.title);
        title.setText("My Profile");

        backArrowIv = findViewById(R.id.back_arrow);

        // Must run before any listener is attached below, because every view field is still null
        // until initViews assigns it.
        initViews();

        // Terms and conditions

        termsAndConditionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserProfileActivity.this, WebViewActivity.class);
                // Each policy row opens the same WebViewActivity and differs only in the page
                // passed under the "url" extra key.
                intent.putExtra("url", "http://203.0.113.10/site/toc.html");
                startActivity(intent);
            }
        });

        // Privacy Policy

        privacyPolicyLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserProfileActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://203.0.113.10/site/privacy.html");
                startActivity(intent);
            }
        });

        // Refund and Cancellation Policy

        refundAndCancellationPolicyLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserProfileActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://203.0.113.10/site/refund.html");
                startActivity(intent);
            }
        });

        // About US
        aboutLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAboutDialog();
            }
        });

        // Contact US
        contactUsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String helpLineNumber = "tel:" + App.APPCONFIGMAP.get("helpline_number");
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse(helpLineNumber));
                startActivity(callIntent);
            }
        });

        backArrowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts HomeActivity as a new screen instead of finishing this one, so this
                // profile screen stays on the back stack.
                Intent intent = new Intent(UserProfileActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });
    }

    private void showAboutDialog() {
        // Builds a plain Dialog with no title bar that the back key or an outside tap can close.
        Dialog noAccountDialog = new Dialog(this);
        noAccountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noAccountDialog.setContentView(R.layout.dialog_about_us);
        noAccountDialog.setCancelable(true);
        // A ColorDrawable of 0 is fully transparent, so only the shape drawn by the dialog layout
        // itself is visible.
        noAccountDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current window attributes first means only width and height change; the rest
        // of the window settings are kept.
        lp.copyFrom(noAccountDialog.getWindow().getAttributes());
        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.width = width;
        lp.height = height;

        noAccountDialog.show();
        // The copied attributes, with both sizes set to wrap content, are applied once the dialog
        // is already showing.
        noAccountDialog.getWindow().setAttributes(lp);
    }

    /**
     * Called from onResume and again right after logout; it switches visibility between the
     * account views and the sign-in prompt, and the account-row listeners are attached only in the
     * signed-in branch.
     */
    private void setupViews() {
        if (App.USER != null) {
            userManageAccountLl.setVisibility(View.VISIBLE);
            userLogoutCardView.setVisibility(View.VISIBLE);
            userSignInRl.setVisibility(View.GONE);
            usernameTv.setText(App.USER.getName());
            // Appending "" turns the phone value into a String, so setText receives text rather
            // than, for a numeric type, a resource id.
            userMobileNumberTv.setText(App.USER.getPhone() + "");
            // Picasso loads the image asynchronously, scales and crops it to the view bounds,
            // shows the placeholder while loading and the error image if the load fails.
            Picasso.get()
                    .load(App.USER.getImageLink())
                    .fit().centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder_error)
                    .into(userImageIv);
            myReviewsLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(UserProfileActivity.this, MyWalletActivity.class);
                    startActivity(intent);
                    // Unlike the other rows, this one also finishes the profile screen, so
                    // pressing back from the opened screen does not return here.
                    finish();
                }
            });

            // LOG OUT
            logOutLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity loginActivity = new LoginActivity();
                    mSharedPreference = getSharedPreferences("loginPreferences", MODE_PRIVATE);
                    mEditor = mSharedPreference.edit();
                    // The Google client is rebuilt with the same options used for sign-in, so
                    // signOut acts on an identically configured client.
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(getString(R.string.default_web_client_id))
                            .requestEmail()
                            .build();
                    mGoogleSignInClient = GoogleSignIn.getClient(UserProfileActivity.this, gso);

                    // Both Firebase and Google are signed out; the Google sign-out clears the
                    // cached account so the account chooser appears again on the next Google
                    // sign-in.
                    FirebaseAuth.getInstance().signOut();
                    mGoogleSignInClient.signOut();
                    loginActivity.currentUser = null;

                    mEditor.clear();
                    // commit writes synchronously, so the stored login preferences are already
                    // empty before the screen is redrawn below.
                    mEditor.commit();
                    // App.USER must be cleared before setupViews runs, otherwise setupViews would
                    // draw the signed-in state again.
                    App.USER = null;
                    setupViews();
                }
            });
            myShortlistLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(UserProfileActivity.this, FavRoomActivity.class);
                    startActivity(intent);
                }
            });

            myBookingLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(UserProfileActivity.this, BookingHistoryActivity.class);
                    startActivity(intent);
                }
            });

            editProfileTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UserProfileActivity.this, EditProfileActivity.class);
                    startActivity(intent);
                }
            });

            shareAppLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // The referral code is appended to the register link as the ref parameter, and
                   // the link is wrapped in a dynamic link under the given domain prefix.
                   String referralCode = App.USER.getReferralCode();
                    String link = "http://www.stay-booking.example/register?ref=" + referralCode;
                    // buildDynamicLink assembles the long link locally and makes no network call,
                    // so the URI is available at once for sharing.
                    Uri uri = FirebaseDynamicLinks.getInstance()
                            .createDynamicLink()
                            .setLink(Uri.parse(link))
                            .setDomainUriPrefix("https://stay-link.example")
                            .setAndroidParameters(
                                    new DynamicLink.AndroidParameters.Builder().build())
                            .buildDynamicLink()
                            .getUri();

                    // Shares the link as plain text through the system chooser, so the user can
                    // pick any app that accepts text.
                    ShareCompat.IntentBuilder.from(UserProfileActivity.this)
                            .setType("text/plain")
                            .setChooserTitle("Plus Two Rooms")
                            .setText(uri.toString())
                            .startChooser();
                }
            });
        } else {
            // Signed-out state: only the sign-in prompt is visible, and its button opens the
            // sign-in dialog.
            userSignInRl.setVisibility(View.VISIBLE);
            userManageAccountLl.setVisibility(View.GONE);
            userLogoutCardView.setVisibility(View.GONE);
            signInBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSignInDialog();
                }
            });
        }
    }

    /**
     * Inflates the login layout into an AlertDialog; passing the content view as parent with
     * attachToRoot false lets layout params resolve while the view is attached only to the dialog.
     */
    private void showSignInDialog() {
        LoginActivity loginActivity = new LoginActivity();
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.activity_login, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        alertDialog = builder.create();
        TextView customSignInTv = dialogView.findViewById(R.id.customSignIn);
        final EditText userEmailTv = dialogView.findViewById(R.id.user_email_et);
        final EditText userPasswordTv = dialogView.findViewById(R.id.user_password_et);
        final Button button = dialogView.findViewById(R.id.google_signin_btn);
        // CustomSignIn Button
        customSignInTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each empty field gets an error and returns at once, so only the first empty
                // field is flagged per tap.
                if (TextUtils.isEmpty(userEmailTv.getText())) {
                    userEmailTv.setError("Enter Email Id");
                    return;
                }
                if (TextUtils.isEmpty(userPasswordTv.getText())) {
                    userPasswordTv.setError("Enter Password");
                    return;
                }
                final String email = userEmailTv.getText().toString();
                final String password = userPasswordTv.getText().toString();
                // The dialog is not closed here; the entered credentials and this activity are
                // passed to LoginActivity.customSignIn.
                loginActivity.customSignIn(email, password, 1, UserProfileActivity.this);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ID token for the web client id is requested along with the email so the
                // returned account can be exchanged for a Firebase credential.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build();
                mGoogleSignInClient = GoogleSignIn.getClient(UserProfileActivity.this, gso);

                mAuth = FirebaseAuth.getInstance();
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                // The result arrives in onActivityResult under RC_SIGN_IN; when this screen
                // resumes afterwards, onResume dismisses the still-open dialog.
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });
        alertDialog.show();
    }

    /**
     * Only looks up views; no listeners are set here, they are attached in onCreate and
     * setupViews.
     */
    private void initViews() {
        myShortlistLl = findViewById(R.id.my_shortlist_ll);
        myBookingLl = findViewById(R.id.my_booking_ll);
        shareAppLl = findViewById(R.id.share_app_ll);
        myReviewsLl = findViewById(R.id.my_reviews_ll);
        logOutLl = findViewById(R.id.log_out_ll);
        userImageIv = findViewById(R.id.user_image_iv);
        usernameTv = findViewById(R.id.user_name_tv);
        userMobileNumberTv = findViewById(R.id.user_mobile_number_tv);
        editProfileTv = findViewById(R.id.edit_profile_tv);
        userSignInRl = findViewById(R.id.user_sign_in_rl);
        userManageAccountLl = findViewById(R.id.user_manage_account_ll);
        userLogoutCardView = findViewById(R.id.user_logout_card_view);
        termsAndConditionLl = findViewById(R.id.terms_and_conditions_ll);
        privacyPolicyLl = findViewById(R.id.privacy_policy_ll);
        refundAndCancellationPolicyLl = findViewById(R.id.refund_and_cancellation_policy_ll);
        aboutLl = findViewById(R.id.about_ll);
        contactUsLl = findViewById(R.id.contact_us_ll);
        signInBtn = findViewById(R.id.sign_in_btn);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for any other request code are ignored here after passing to the superclass.
        if (requestCode == RC_SIGN_IN) {
            LoginActivity loginActivity = new LoginActivity();
            // The task from getSignedInAccountFromIntent is already complete, so getResult reads
            // it at once and throws ApiException if sign-in failed or was cancelled.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                loginActivity.firebaseAuthWithGoogle(account, 1, this);

            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                Log.w(TAG, "Google sign in failed", e);
                // On failure a null account is passed to updateUI with the same arguments as the
                // success path.
                loginActivity.updateUI(null, 1, this);
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs on first display and on every return to this screen, so the profile reflects
        // changes such as a new sign-in or an edited profile.
        super.onResume();
        // The null check is needed because alertDialog exists only after the sign-in button has
        // been pressed once.
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
        setupViews();
    }
}
