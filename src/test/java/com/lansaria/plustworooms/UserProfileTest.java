package com.lansaria.plustworooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.lansaria.plustworooms.activity.UserProfileActivity;
import com.lansaria.plustworooms.activity.WebViewActivity;
import com.lansaria.plustworooms.dbserver.UrlUtils;
import com.lansaria.plustworooms.util.App;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UserProfileTest extends AppTestBase {

    private Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return nextStarted();
    }

    @Test
    public void signedInRowsOpenTheirScreens() throws Exception {
        UrlUtils.getAppConfig();
        waitFor(() -> App.APPCONFIGMAP != null);
        signIn();
        UserProfileActivity a = launch(UserProfileActivity.class);
        assertTrue(texts(a).contains("Asha Verma\n9876543210\n"));
        assertFalse(texts(a).contains("Sign In"));
        int[] rows = {R.id.terms_and_conditions_ll, R.id.privacy_policy_ll, R.id.refund_and_cancellation_policy_ll};
        String[] pages = {"toc", "privacy", "refund"};
        for (int i = 0; i < 3; i++) {
            a.findViewById(rows[i]).performClick();
            assertTrue(started(WebViewActivity.class).getStringExtra("url").endsWith("/site/" + pages[i] + ".html"));
        }
        Intent dial = click(a, R.id.contact_us_ll);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+911412000000", dial.getDataString());
        Intent share = click(a, R.id.share_app_ll);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Uri link = Uri.parse(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("ASHA1", Uri.parse(link.getQueryParameter("link")).getQueryParameter("ref"));
        a.findViewById(R.id.about_ll).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("About Us"));
    }

    /** Logs out, then opens the sign-in dialog and checks the signed-out view. */
    private Dialog logOutAndOpenSignIn(UserProfileActivity a, SharedPreferences prefs) {
        a.findViewById(R.id.log_out_ll).performClick();
        assertNull(App.USER);
        assertTrue(prefs.getAll().isEmpty());
        assertTrue(texts(a).contains("Sign In"));
        assertFalse(texts(a).contains("Asha Verma"));
        a.findViewById(R.id.sign_in_btn).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void assertSignedInHere(UserProfileActivity a, Dialog dialog, SharedPreferences prefs) {
        waitFor(() -> App.USER != null);
        assertEquals(1, App.CALLBACKID);
        assertFalse(dialog.isShowing());
        assertTrue(texts(a).contains("Asha Verma"));
        assertEquals(EMAIL, prefs.getString("uname", null));
        assertFalse(a.isFinishing());
    }

    @Test
    public void logOutThenSignInDialogSignsInWithCallback1() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("loginPreferences", Context.MODE_PRIVATE);
        prefs.edit().putString("uname", EMAIL).putString("upass", PASSWORD).putBoolean("loggedin", true).commit();
        signIn();
        UserProfileActivity a = launch(UserProfileActivity.class);
        Dialog dialog = logOutAndOpenSignIn(a, prefs);
        ((EditText) dialog.findViewById(R.id.user_email_et)).setText(EMAIL);
        EditText password = dialog.findViewById(R.id.user_password_et);
        password.setText("wrong");
        dialog.findViewById(R.id.customSignIn).performClick();
        waitFor(() -> "Wrong Email Id or Password".equals(lastToast()));
        password.setText(PASSWORD);
        dialog.findViewById(R.id.customSignIn).performClick();
        assertSignedInHere(a, dialog, prefs);

        App.CALLBACKID = 0;
        dialog = logOutAndOpenSignIn(a, prefs);
        dialog.findViewById(R.id.google_signin_btn).performClick();
        shadowOf(a).receiveResult(nextStarted(), Activity.RESULT_OK, GoogleSignInAccount.resultIntent(EMAIL, "Asha", null));
        assertSignedInHere(a, dialog, prefs);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
