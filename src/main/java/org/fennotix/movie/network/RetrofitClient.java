package org.fennotix.movie.network;

import android.os.Handler;
import android.os.Looper;

import org.fennotix.movie.utils.AppPreferences;
import org.fennotix.movie.utils.MyAppClass;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the content server named by the SERVER_URL setting; it is built again
 * when that setting changes. Answers are handed to the main thread, as the screens expect.
 */
public class RetrofitClient {
    private static Retrofit retrofit;

    public static Retrofit getRetrofitInstance() {
        String serverUrl = new AppPreferences(MyAppClass.getContext()).getString("SERVER_URL");
        if (retrofit == null || !retrofit.baseUrl().toString().equals(serverUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(serverUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
