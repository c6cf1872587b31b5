package com.pelsavio.app.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit instance of the app, on NetworkUrl.BASE_URL. All other endpoints are absolute
 * URLs from the config's service table, passed with @Url. Gson is plain, because request bodies
 * such as UpdateToken and AuthModel carry no @Expose. Callbacks run on the main thread.
 */
public class NetworkClient {

    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(NetworkUrl.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
