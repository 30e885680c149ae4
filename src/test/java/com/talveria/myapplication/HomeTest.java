/*
 * Robolectric tests of the dashboard's WhatsApp and starline tiles, poster pager and connection
 * warning. Each test builds the activity, acts by clicking views or by changing shared
 * preferences, the shadow package manager or the shadow connectivity manager, and then reads the
 * results from shadows: toasts, vibration, started intents and view state. Vibration and some
 * tiles are static fields of activity_dashboard, so they are read only after an activity has been
 * started.
 */
package com.talveria.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import com.talveria.myapplication.e.a.InternetCheckService;
import com.talveria.myapplication.e.b.activity_dashboard;
import com.talveria.myapplication.e.b.activity_starline_chart;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

public class HomeTest extends DashboardTestBase {

    /**
     * Reads the static vibrator field; it is only valid once start() has built a dashboard.
     */
    private static ShadowVibrator vibrator() {
        return shadowOf(activity_dashboard.vibrator);
    }

    @Test
    public void whatsappTileChatsWhenInstalledAndSaysSoWhenNot() {
        activity_dashboard dashboard = start();
        // With no com.whatsapp package installed, the click must show a toast and vibrate for 50
        // ms.
        dashboard.whatsappItem.performClick();
        assertTrue(ShadowToast.showedToast("Whatsapp not installed"));
        assertEquals(50, vibrator().getMilliseconds());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(dashboard.getPackageManager()).installPackage(whatsapp);
        // Once the package exists and whatsappNo is stored, the chat link prefixes the number with
        // 91: "9876543210" becomes phone=919876543210.
        prefs().edit().putString("whatsappNo", "9876543210").commit();
        dashboard.whatsappItem.performClick();
        Intent chat = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=919876543210", chat.getDataString());
    }

    @Test
    public void starlineTileVibratesAndOpensTheChart() {
        // Written before the activity is built, so the flag is already stored while the activity
        // is created.
        prefs().edit().putBoolean("liveUser", true).commit();
        activity_dashboard dashboard = start();
        activity_dashboard.starlineItem.performClick();
        assertTrue(vibrator().isVibrating());
        assertEquals(activity_starline_chart.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void posterPagerHasThreePagesAndTurnsEveryTwoSecondsUntilDestroyed() throws Exception {
        // With this poster preference set, the pager is expected to hold three pages, the first
        // showing a drawable.
        prefs().edit().putString("posterImages2", "http://localhost:1/poster.png").commit();
        ActivityController<activity_dashboard> controller = Robolectric.buildActivity(activity_dashboard.class).setup();
        activity_dashboard dashboard = controller.get();
        assertEquals(3, dashboard.viewPager.getAdapter().getCount());
        assertNotNull(((ImageView) dashboard.viewPager.getChildAt(0)).getDrawable());
        // The current item lags counter by one: at counter 1 the page is 0 and at counter 2 it is
        // 1; the 5 second limit in waitFor covers a two-second tick.
        waitFor(() -> dashboard.counter == 1);
        assertEquals(0, dashboard.viewPager.getCurrentItem());
        waitFor(() -> dashboard.counter == 2);
        assertEquals(1, dashboard.viewPager.getCurrentItem());
        // After destroy, the counter is sampled and the test sleeps 2.5 seconds, longer than one
        // tick, so an unchanged counter shows the ticking stopped.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        int stopped = dashboard.counter;
        Thread.sleep(2500);
        ShadowLooper.idleMainLooper();
        assertEquals(stopped, dashboard.counter);
    }

    @Test
    public void connectionTextFollowsTheServiceBroadcast() {
        activity_dashboard dashboard = start();
        ConnectivityManager manager = dashboard.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The service the dashboard started is taken from the shadow application and run with
        // start id 1 while the network reads as disconnected.
        Robolectric.buildService(InternetCheckService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, dashboard.dataConnectionText.getVisibility());

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Advances the main looper clock by 3 seconds so delayed posts in that window run after
        // the network switches to connected.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, dashboard.dataConnectionText.getVisibility());
    }
}
