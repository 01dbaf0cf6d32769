/*
 * Lazily builds one shared Retrofit APIService on Constants.SERVER_URL with Gson conversion. Every
 * caller of getService gets that same instance.
 */
package com.product.delivery.network;

import android.os.Handler;
import android.os.Looper;

import com.product.delivery.utils.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one APIService on Constants.SERVER_URL. Callbacks run on the main thread, as the
 * screens that enqueue calls expect.
 */
public class ServiceGenerator {

    private static APIService service;

    /**
     * synchronized keeps two threads from both seeing null and building separate services.
     */
    public static synchronized APIService getService() {
        if (service == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            service = new Retrofit.Builder()
                    .baseUrl(Constants.SERVER_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(APIService.class);
        }
        return service;
    }
}
