/*
 * Builds a new Retrofit service on each call, with Gson parsing and callbacks posted to the main
 * thread so they can touch views directly.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The backend's address is the system property "api.url". */
public class ApiClient {

    public static ApiService getApi() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ApiService.class);
    }
}
