package screensscratch;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.activity.*;
import com.lansaria.plustworooms.util.App;

import backend.StubBackend;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensScratchTest {
    static { System.setProperty("java.vm.name", "Dalvik"); }
    StubBackend backend;

    @Before public void up() {
        backend = StubBackend.start(); App.USER = null;
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        if (System.getProperty("scratch.meta") != null) {
            android.content.pm.PackageInfo pi = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.lansaria.plustworooms");
            if (pi.applicationInfo.metaData == null) pi.applicationInfo.metaData = new Bundle();
            pi.applicationInfo.metaData.putInt("com.google.android.gms.version", 12451000);
        }
    }
    @After public void down() { backend.stop(); }

    void waitFor(Callable<Boolean> c) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (c.call()) return;
            Thread.sleep(50);
        }
        fail("timeout");
    }

    @Test public void home() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final Spinner sp = home.findViewById(R.id.place_spinner);
        final RecyclerView rv = home.findViewById(R.id.deals_recycler_view);
        waitFor(() -> sp.getAdapter() != null && rv.getAdapter() != null);
        assertEquals(3, sp.getAdapter().getCount());
        assertEquals(2, rv.getAdapter().getItemCount());
        System.out.println("HOME checkin " + ((TextView) home.findViewById(R.id.check_in_date_tv)).getText());
        home.findViewById(R.id.check_out_ll).performClick();
        ShadowActivity.IntentForResult ifr = shadowOf(home).getNextStartedActivityForResult();
        java.util.Calendar c = java.util.Calendar.getInstance(); c.add(java.util.Calendar.DATE, 3); c.set(11, 11);
        App.CUSTOMSEARCH.setCheckOutDate(com.lansaria.plustworooms.util.AppUtil.getDateForServerString(c.getTime()));
        assertEquals(2, ifr.requestCode);
        SelectDateActivity sel = Robolectric.buildActivity(SelectDateActivity.class, ifr.intent).setup().get();
        sel.findViewById(R.id.toolbar_right_tick_iv).performClick();
        Intent res = shadowOf(sel).getResultIntent();
        assertNotNull(res);
        shadowOf(home).receiveResult(ifr.intent, Activity.RESULT_OK, res);
        System.out.println("HOME checkout " + ((TextView) home.findViewById(R.id.check_out_date_tv)).getText()
            + " / " + ((TextView) home.findViewById(R.id.check_out_day_tv)).getText() + " cs=" + App.CUSTOMSEARCH.getCheckOutDate());
        sp.setSelection(1);
        home.findViewById(R.id.search_btn).performClick();
        assertEquals(LoadingScreenActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("New Delhi", App.CUSTOMSEARCH.getPlaceName());
        home.findViewById(R.id.user_profile_tv).performClick();
        assertEquals(UserProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void loginCustom() throws Exception {
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.user_email_et)).setText("asha@example.com");
        final EditText pw = a.findViewById(R.id.user_password_et);
        pw.setText("bad");
        a.findViewById(R.id.customSignIn).performClick();
        waitFor(() -> pw.getError() != null);
        System.out.println("ERR " + pw.getError());
        pw.setText("asha1234");
        a.findViewById(R.id.customSignIn).performClick();
        waitFor(() -> App.USER != null);
        assertTrue(a.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("asha1234", a.getSharedPreferences("loginPreferences", 0).getString("upass", null));
    }

    @Test public void profileHelper() throws Exception {
        final UserProfileActivity p = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        new LoginActivity().customSignIn("asha@example.com", "asha1234", 1, p);
        waitFor(() -> App.USER != null);
        assertEquals(1, App.CALLBACKID);
        System.out.println("PROFILE name " + ((TextView) p.findViewById(R.id.user_name_tv)).getText());
        new LoginActivity().customSignIn("asha@example.com", "nope", 1, p);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }

    @Test public void google() throws Exception {
        Intent start = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.stay-booking.example/register?ref=ASHA1"));
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        a.findViewById(R.id.google_signin_btn).performClick();
        ShadowActivity.IntentForResult ifr = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(ifr.intent, Activity.RESULT_OK, GoogleSignInAccount.resultIntent("neo@example.com", "Neo One", "http://x/p.png"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        final Dialog d = ShadowDialog.getLatestDialog();
        final EditText m = d.findViewById(R.id.mobile_number_et);
        m.setText("9876543210");
        d.findViewById(R.id.send_otp_btn).performClick();
        waitFor(() -> m.getError() != null);
        System.out.println("MOBILE ERR " + m.getError());
        m.setText("9000000001");
        m.setError(null);
        d.findViewById(R.id.send_otp_btn).performClick();
        waitFor(() -> !d.isShowing());
        Intent otpI = shadowOf(a).getNextStartedActivity();
        assertEquals(OTPVerification.class.getName(), otpI.getComponent().getClassName());
        System.out.println("EXTRAS " + otpI.getExtras());
        final int otp = otpI.getIntExtra("otp", 0);
        waitFor(() -> backend.lastSms("9000000001") != null);
        String sms = backend.lastSms("9000000001");
        System.out.println("SMS " + sms);
        final String[] got = new String[1];
        LocalBroadcastManager.getInstance(a).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { got[0] = intent.getStringExtra("message"); }
        }, new IntentFilter("otp"));
        Intent smsI = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        Bundle b = new Bundle();
        b.putParcelable(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        b.putString(SmsRetriever.EXTRA_SMS_MESSAGE, sms);
        smsI.putExtras(b);
        new OtpSmsReceiver().onReceive(a, smsI);
        waitFor(() -> got[0] != null);
        assertEquals(String.valueOf(otp), got[0]);
    }

    @Test public void wallet() throws Exception {
        final UserProfileActivity p0 = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        new LoginActivity().customSignIn("asha@example.com", "asha1234", 1, p0);
        waitFor(() -> App.USER != null);
        final MyWalletActivity w = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        final RecyclerView rv = w.findViewById(R.id.wallet_transaction_recycler_view);
        waitFor(() -> rv.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
        System.out.println("WALLET " + ((TextView) w.findViewById(R.id.wallet_balance_tv)).getText() + " rows " + (rv.getAdapter() == null ? ShadowToast.getTextOfLatestToast() : rv.getAdapter().getItemCount()));
        w.findViewById(R.id.back_arrow_tv).performClick();
        assertTrue(w.isFinishing());
        assertEquals(UserProfileActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        WebViewActivity wv = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", "http://127.0.0.1/x.html")).setup().get();
        assertEquals("http://127.0.0.1/x.html", shadowOf((WebView) wv.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
