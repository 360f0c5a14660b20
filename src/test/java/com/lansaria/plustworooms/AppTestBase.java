package com.lansaria.plustworooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansaria.plustworooms.dbserver.NetworkService;
import com.lansaria.plustworooms.dbserver.SDMangaerApi;
import com.lansaria.plustworooms.model.CustomSearch;
import com.lansaria.plustworooms.model.User;
import com.lansaria.plustworooms.util.App;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import backend.StubBackend;

/**
 * Each test gets a fresh back-end stand-in on a loopback port (the settings point at it) and a
 * signed-out app with its shared state as at start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String EMAIL = "asha@example.com";
    protected static final String PASSWORD = "asha1234";

    protected StubBackend backend;
    protected Application app;

    @Before
    public void startBackend() {
        backend = StubBackend.start();
        app = RuntimeEnvironment.getApplication();
        // a device creates the app's content providers at start (Picasso's among them)
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".com.squareup.picasso").close();
        // a new app process: FileProvider's cached roots point at this test's data folders
        try {
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            // the app's own starting search: today 12:00 to tomorrow 11:00
            java.lang.reflect.Method search = App.class.getDeclaredMethod("defaultSearch");
            search.setAccessible(true);
            App.CUSTOMSEARCH = (CustomSearch) search.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        App.USER = null;
        App.FAVROOM = null;
        App.HOTELLIST = null;
        App.PROMOTION = null;
        App.CALLBACKID = 0;
        App.APPCONFIGMAP = null;
        App.PROMOCODEHASHMAP.clear();
        App.HOTELFILTER = new com.lansaria.plustworooms.model.HotelFilterModel();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next activity the app started, waiting for it. */
    protected Intent nextStarted() {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next activity the app started, checking its type. */
    protected Intent started(Class<?> type) {
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Launches the activity the app started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
        return launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Signs the seed user in the way a saved sign-in does (App.USER from the back end). */
    protected User signIn() throws Exception {
        App.USER = api().getUserWithID(EMAIL).execute().body();
        return App.USER;
    }

    protected static SDMangaerApi api() {
        return NetworkService.getInstance().getJSONApi();
    }

    /** Today plus the given days, now. */
    protected static Calendar day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return c;
    }

    /** The server date-time of that day at the full hour. */
    protected static String at(int days, int hour) {
        return String.format("%tFT%02d:00:00", day(days), hour);
    }

    /** Sets the search's stay: check-in at 12:00, check-out at 11:00 (as the date screen does). */
    protected static void dates(int in, int out) {
        App.CUSTOMSEARCH.setCheckInDate(at(in, 12));
        App.CUSTOMSEARCH.setCheckOutDate(at(out, 11));
    }

    protected static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** All the texts a view tree shows, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
