/*
 * Boots the app as a launcher would under Robolectric and prints what the dashboard shows. A token
 * given as a property is seeded into the "appName" preferences first. The launcher activity and
 * the first service it starts are then resolved by class name and run. A loop waits up to 10
 * seconds for loading to end, the visible header, balance, game rows, drawer items, tiles, latest
 * toast and next started activity are printed, and the window is rendered to a PNG. The launcher
 * activity is cast to activity_dashboard, so this only works when the dashboard is the launcher.
 */
package com.talveria.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talveria.myapplication.e.b.activity_dashboard;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under its host here, Robolectric; not a test (surefire's default includes skip it).
 * Run: mvn test -Dtest=Start [-Dtoken=a signed-in token] [-Dapi.url=the backend].
 * Launches the manifest's launcher activity as the host does, runs the service it started, waits
 * for the backend's answers, prints what the dashboard shows and saves target/dashboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With no token property, the preferences keep whatever they already hold.
        if (System.getProperty("token") != null) {
            // where sign-in keeps it
            app.getSharedPreferences("appName", Context.MODE_PRIVATE).edit().putString("token", System.getProperty("token")).commit();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity; passing
        // launch lets the activity see the launcher's intent.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Holds the service started during setup; if none was started, this is null and the next
        // line throws.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                .create().startCommand(0, 1);

        activity_dashboard dashboard = (activity_dashboard) activity;
        long end = System.currentTimeMillis() + 10000;
        // Stops at 10 seconds, when the activity finishes, or once neither the refresh spinner nor
        // the progress bar shows.
        while (System.currentTimeMillis() < end && !activity.isFinishing()
                && (dashboard.swipeRefreshLayout.isRefreshing() || dashboard.progressBar.getVisibility() == View.VISIBLE)) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Another 100 ms of looper time runs work posted just as loading ended.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);

        System.out.println("Header: " + activity_dashboard.userNameText.getText() + " / " + activity_dashboard.mobileNumberText.getText());
        System.out.println("Balance: " + (dashboard.coinsItem.isVisible() ? dashboard.coinsItem.getTitle() : "(hidden)"));
        ViewGroup games = activity_dashboard.gameRecyclerView;
        for (int i = 0; i < games.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) games.getChildAt(i);
            // Each row's first two children are read as TextViews, printed as name then result.
            System.out.println("Game: " + ((TextView) row.getChildAt(0)).getText() + "  " + ((TextView) row.getChildAt(1)).getText());
        }
        StringBuilder shown = new StringBuilder("Drawer:");
        Menu menu = dashboard.navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Only visible items are listed, each followed by a comma.
            shown.append(menu.getItem(i).isVisible() ? " " + menu.getItem(i).getTitle() + "," : "");
        }
        shown.append("\nTiles:");
        for (View tile : new View[]{dashboard.whatsappItem, activity_dashboard.addPointsItem, activity_dashboard.starlineItem, activity_dashboard.galliItem}) {
            // A tile's label is its first child; hidden tiles are left out.
            shown.append(tile.getVisibility() == View.VISIBLE ? " " + ((TextView) ((ViewGroup) tile).getChildAt(0)).getText() + "," : "");
        }
        // Prints "null" if no toast was shown.
        System.out.println(shown + "\nMessage: " + ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(app).getNextStartedActivity();
        // Takes the first activity started since launch off the queue, e.g. a redirect away from
        // the dashboard.
        System.out.println("Opened: " + (next == null ? "nothing" : next.getComponent().getShortClassName()));

        View root = activity.getWindow().getDecorView();
        // The qualifiers give a 360 by 640 dp screen at xhdpi (2x), 720 by 1280 pixels; a
        // zero-sized decor view would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must exist there; PNG ignores
        // the quality value 100.
        try (FileOutputStream out = new FileOutputStream("target/dashboard.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
