/*
 * Wraps a receiver that hides the status text on a connected report and shows it otherwise. The
 * caller must register the receiver for the "checkingInternet" broadcast.
 */
package helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.material.textview.MaterialTextView;
import com.talveria.myapplication.e.a.InternetCheckService;

/** Shows the connection text while InternetCheckService reports no connection. */
public class ConnectionStatusWatcher {

    /**
     * Static: each new watcher replaces the receiver held by the last one.
     */
    public static BroadcastReceiver receiver;

    public ConnectionStatusWatcher(MaterialTextView statusText) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Defaults to true, so a broadcast without the extra hides the text.
                boolean connected = intent.getBooleanExtra(InternetCheckService.EXTRA_CONNECTED, true);
                statusText.setVisibility(connected ? View.GONE : View.VISIBLE);
            }
        };
    }
}
