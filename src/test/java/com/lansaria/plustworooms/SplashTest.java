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

    @Test
    public void savedUserIsSignedInAndHomeOpens() {
        app.getSharedPreferences("loginPreferences", Context.MODE_PRIVATE).edit()
                .putString("uname", EMAIL).putString("upass", PASSWORD).putBoolean("loggedin", true).commit();
        launch(SplashActivity.class);
        started(HomeActivity.class);
        assertNotNull(App.USER);
        assertEquals(EMAIL, App.USER.getEmail());
        waitFor(() -> App.PROMOCODEHASHMAP.containsKey("FIRST50") && App.APPCONFIGMAP != null);
        assertEquals("10", App.APPCONFIGMAP.get("wallet_money_discount"));
    }

    @Test
    public void wrongSavedPasswordOpensHomeSignedOut() {
        app.getSharedPreferences("loginPreferences", Context.MODE_PRIVATE).edit()
                .putString("uname", EMAIL).putString("upass", "wrong").putBoolean("loggedin", true).commit();
        launch(SplashActivity.class);
        started(HomeActivity.class);
        assertNull(App.USER);
    }
}
