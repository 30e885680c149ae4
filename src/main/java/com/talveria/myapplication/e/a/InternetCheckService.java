/*
 * Runs a self-reposting check on the main looper. Each run reads the active network, broadcasts
 * the boolean under EXTRA_CONNECTED, then schedules itself CHECK_PERIOD_MS later. onStartCommand
 * removes any pending run before posting, so repeated starts keep a single loop, and onDestroy
 * ends it.
 */
package com.talveria.myapplication.e.a;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/** Checks the connection every few seconds and broadcasts "checkingInternet" with the result. */
public class InternetCheckService extends Service {

    public static final String EXTRA_CONNECTED = "isConnected";
    static final long CHECK_PERIOD_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            // setPackage limits delivery to receivers inside this app.
            sendBroadcast(new Intent("checkingInternet").setPackage(getPackageName())
                    .putExtra(EXTRA_CONNECTED, isConnected(InternetCheckService.this)));
            handler.postDelayed(this, CHECK_PERIOD_MS);
        }
    };

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as disconnected.
        return info != null && info.isConnected();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(check);
        handler.post(check);
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
