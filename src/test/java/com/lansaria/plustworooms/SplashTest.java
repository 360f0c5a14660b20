package com.lansaria.plustworooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.lansaria.plustworooms.activity.HomeActivity;
import com.lansaria.plustworooms.activity.SplashActivity;
import com.lansaria.plustworooms.util.App;

import org.junit.Test;

public class SplashTest extends AppTestBase {
    /** The SHA-256 digest of PASSWORD in hex, as a sign-in saves it. */
    private static final String DIGEST = "ed8379fba1329ae2983031a74eb75f0b0e8fe6acdf8d6a235592d0c1c3c1201a";

    private void saved(String upass) {
        app.getSharedPreferences("loginPreferences", Context.MODE_PRIVATE).edit()
                .putString("uname", EMAIL).putString("upass", upass).putBoolean("loggedin", true).commit();
    }

    @Test
    public void savedUserIsSignedInAndHomeOpens() {
        saved(DIGEST);
        launch(SplashActivity.class);
        started(HomeActivity.class);
        assertNotNull(App.USER);
        assertEquals(EMAIL, App.USER.getEmail());
        waitFor(() -> App.PROMOCODEHASHMAP.containsKey("FIRST50") && App.APPCONFIGMAP != null);
        assertEquals("10", App.APPCONFIGMAP.get("wallet_money_discount"));
    }

    @Test
    public void wrongSavedPasswordOpensHomeSignedOut() {
        saved("wrong");
        launch(SplashActivity.class);
        started(HomeActivity.class);
        assertNull(App.USER);
    }

    @Test
    public void serverErrorOrNoNetworkOpensHomeSignedOut() {
        saved(DIGEST);
        backend.fail("GET users/", 500);
        launch(SplashActivity.class);
        started(HomeActivity.class);
        backend.stop();
        launch(SplashActivity.class);
        started(HomeActivity.class);
        assertNull(App.USER);
    }
}
