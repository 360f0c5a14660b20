package com.lansaria.plustworooms.dbserver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.lansaria.plustworooms.util.App;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app's back end. Its base URL is the setting
 * plustworooms.api.url; requests fail with NoConnectivityException while the device is offline.
 */
public class NetworkService {

    /** Runs Retrofit callbacks on the main thread, as Retrofit does on a device. */
    public static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    private static NetworkService mInstance;
    private final String baseUrl;
    private final Retrofit mRetrofit;

    private NetworkService(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        if (!isOnline()) {
                            throw new NoConnectivityException();
                        }
                        return chain.proceed(chain.request());
                    }
                })
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();
    }

    /** The client for the current setting (a new one if the setting has changed). */
    public static synchronized NetworkService getInstance() {
        String url = System.getProperty("plustworooms.api.url", "http://localhost:8080/");
        if (mInstance == null || !mInstance.baseUrl.equals(url)) {
            mInstance = new NetworkService(url);
        }
        return mInstance;
    }

    public SDMangaerApi getJSONApi() {
        return mRetrofit.create(SDMangaerApi.class);
    }

    private static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
