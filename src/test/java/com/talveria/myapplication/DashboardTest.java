/*
 * Checks the dashboard's local behavior: cached values, visibility driven by preference flags,
 * drawer and toolbar actions, and the intents they start. Drawer tests use settle() because
 * DrawerLayout animations only advance when the looper and computeScroll are driven by hand.
 */
package com.talveria.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import androidx.drawerlayout.widget.DrawerLayout;

import com.talveria.myapplication.e.b.activity_about_us;
import com.talveria.myapplication.e.b.activity_add_fund;
import com.talveria.myapplication.e.b.activity_dashboard;
import com.talveria.myapplication.e.b.activity_sign_in;
import com.talveria.myapplication.e.b.activity_wallet_statement;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class DashboardTest extends DashboardTestBase {

    /**
     * Robolectric returns the oldest started intent not yet taken and removes it, so each call
     * consumes one intent, or returns null when none is left.
     */
    private static Intent next(activity_dashboard dashboard) {
        return shadowOf(dashboard).getNextStartedActivity();
    }

    private static String opened(activity_dashboard dashboard) {
        // Throws NullPointerException when nothing was started, which fails the test.
        return next(dashboard).getComponent().getClassName();
    }

    private static void settle(DrawerLayout drawer) {
        // 60 steps of 16 ms advance about 960 ms of frames; computeScroll moves the drawer's drag
        // animation each step.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void startShowsCachedHeaderMarqueeSwitchAndBanner() {
        // Values are written before start, so these checks show cached data before any server
        // reply.
        prefs().edit().putString("userName", "Ravi").putString("phoneNumber", "98765").putString("marTxt", "Results at 9")
                .putBoolean("firebaseAllow", false).commit();
        activity_dashboard dashboard = start();
        assertEquals("Ravi", activity_dashboard.userNameText.getText().toString());
        assertEquals("98765", activity_dashboard.mobileNumberText.getText().toString());
        assertEquals("Results at 9", activity_dashboard.marqueeText.getText().toString());
        assertFalse(dashboard.notificationSwitch.isChecked());
        int width = dashboard.getResources().getDisplayMetrics().widthPixels;
        // The banner frame is 40% of screen width, truncated: a 1080 px width gives 432.
        assertEquals((int) (width * 0.40), activity_dashboard.viewPagerFrame.getLayoutParams().height);
    }

    @Test
    public void startWithoutConnectionShowsToastAndOnlyAsksForStatus() throws Exception {
        // A null active network makes the connection check report offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start();
        assertTrue(ShadowToast.showedToast("Check Your Internet Connection"));
        waitFor(() -> server.getRequestCount() == 1);
        // The pause gives any further request time to arrive before the count is checked again.
        Thread.sleep(200);
        assertEquals(1, server.getRequestCount());
        assertEquals("user_status", claims(server.takeRequest()).get("method").asString());
    }

    @Test
    public void developerModeHidesAccountItemsAndBanners() {
        activity_dashboard normal = start();
        assertTrue(normal.seeFullProfileItem.isVisible());
        assertEquals("Logout", normal.logoutItem.getTitle().toString());
        assertEquals(View.VISIBLE, activity_dashboard.viewPagerFrame.getVisibility());

        // The same test then restarts with developerMode on to compare against the normal screen.
        prefs().edit().putBoolean("developerMode", true).commit();
        activity_dashboard developer = start();
        assertTrue(developer.toolbar.isTitleCentered());
        assertEquals("My Application", developer.toolbar.getTitle().toString());
        // None of the three account items may be visible in developer mode.
        assertFalse(developer.seeFullProfileItem.isVisible() || developer.contactUsItem.isVisible() || developer.changePasswordItem.isVisible());
        assertEquals("Exit App", developer.logoutItem.getTitle().toString());
        assertEquals(View.GONE, activity_dashboard.userNameText.getVisibility());
        assertEquals(View.GONE, activity_dashboard.viewPagerFrame.getVisibility());
        assertEquals(View.GONE, activity_dashboard.stripLayout.getVisibility());
        assertEquals(View.GONE, activity_dashboard.promoLayout.getVisibility());
    }

    @Test
    public void liveUserAndPaymentOptionDecideMenusAndTiles() {
        activity_dashboard guest = start();
        assertFalse(guest.coinsItem.isVisible() || guest.walletStatementItem.isVisible() || guest.addFundsItem.isVisible());
        assertEquals(View.GONE, activity_dashboard.starlineItem.getVisibility());

        // liveUser alone shows balance and statement; payment option "0" still hides add-funds and
        // withdraw.
        prefs().edit().putBoolean("liveUser", true).putString("avaPaymentOption", "0").commit();
        activity_dashboard unpaid = start();
        assertTrue(unpaid.coinsItem.isVisible() && unpaid.walletStatementItem.isVisible());
        assertFalse(unpaid.addFundsItem.isVisible() || unpaid.withdrawPointsItem.isVisible());
        // addPointsItem is hidden while galliItem stays shown, so payment affects only the money
        // tiles.
        assertEquals(View.GONE, activity_dashboard.addPointsItem.getVisibility());
        assertEquals(View.VISIBLE, activity_dashboard.galliItem.getVisibility());

        prefs().edit().putString("avaPaymentOption", "1").commit();
        activity_dashboard paying = start();
        assertTrue(paying.addFundsItem.isVisible() && paying.withdrawPointsItem.isVisible());
        assertEquals(View.VISIBLE, activity_dashboard.addPointsItem.getVisibility());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseTheDrawer() {
        activity_dashboard dashboard = start();
        int[] ids = {R.id.rrrrr_walletStatement_rrrrr, R.id.rrrrr_about_us_rrrrr, R.id.rrrrr_addFunds_rrrrr};
        Class<?>[] screens = {activity_wallet_statement.class, activity_about_us.class, activity_add_fund.class};
        for (int i = 0; i < ids.length; i++) {
            // Opening without animation lets the item's close be the only animation that settle
            // must run.
            dashboard.drawerLayout.openDrawer(dashboard.navigationView, false);
            dashboard.navigationView.getMenu().performIdentifierAction(ids[i], 0);
            // Without settling, the drawer would still report open when checked.
            settle(dashboard.drawerLayout);
            assertEquals(screens[i].getName(), opened(dashboard));
            assertFalse(dashboard.drawerLayout.isDrawerOpen(dashboard.navigationView));
        }
    }

    @Test
    public void shareSendsTheComposedText() {
        // Both values must appear verbatim in the composed share text.
        prefs().edit().putString("shareAppLink", "https://example.com/app").putString("userId", "U42").commit();
        activity_dashboard dashboard = start();
        dashboard.navigationView.getMenu().performIdentifierAction(R.id.rrrrr_shareWithFriends_rrrrr, 0);
        Intent share = next(dashboard);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("I play my games on an app I trust. It's named My Application, where we get fast and honest results. "
                + "Download it from the store: https://example.com/app My user id is U42: use it as your referral code.",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStoreOrTheWebPage() {
        activity_dashboard dashboard = start();
        dashboard.navigationView.getMenu().performIdentifierAction(R.id.rrrrr_play_rrrrr, 0);
        assertEquals("market://details?id=com.talveria.myapplication", next(dashboard).getDataString());

        // Registering the web intent with checkActivities on makes the store-scheme intent
        // unresolvable, so the second tap must fall back to the web page.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.talveria.myapplication"));
        shadowOf(dashboard.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // With checking on, starting an intent that has no resolver throws, which triggers the
        // fallback path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        dashboard.navigationView.getMenu().performIdentifierAction(R.id.rrrrr_play_rrrrr, 0);
        assertEquals(web.getDataString(), next(dashboard).getDataString());
    }

    @Test
    public void logoutSignsOutOrExitsInDeveloperMode() {
        prefs().edit().putString("token", "tok").commit();
        activity_dashboard dashboard = start();
        dashboard.navigationView.getMenu().performIdentifierAction(R.id.rrrrr_logout_rrrrr, 0);
        assertFalse(prefs().contains("token"));
        assertEquals(activity_sign_in.class.getName(), opened(dashboard));
        assertTrue(dashboard.isFinishing());

        // In developer mode, logout must exit without touching the token or starting another
        // screen.
        prefs().edit().putString("token", "tok").putBoolean("developerMode", true).commit();
        activity_dashboard developer = start();
        developer.navigationView.getMenu().performIdentifierAction(R.id.rrrrr_logout_rrrrr, 0);
        assertTrue(developer.isFinishing());
        assertEquals("tok", prefs().getString("token", null));
        // Null means no intent was started at all.
        assertNull(next(developer));
    }

    @Test
    public void notificationSwitchSavesTheChoice() {
        activity_dashboard dashboard = start();
        dashboard.notificationSwitch.setChecked(false);
        // The defaults passed to getBoolean are the opposite of the expected values, so the check
        // fails if nothing was saved.
        assertFalse(prefs().getBoolean("firebaseAllow", true));
        dashboard.notificationSwitch.setChecked(true);
        assertTrue(prefs().getBoolean("firebaseAllow", false));
    }

    @Test
    public void toolbarOpensDrawerAndAddFundsAndBackClosesOrExits() {
        activity_dashboard dashboard = start();
        // Clicks every ImageButton in the toolbar, which includes the navigation button that opens
        // the drawer.
        for (int i = 0; i < dashboard.toolbar.getChildCount(); i++) {
            if (dashboard.toolbar.getChildAt(i) instanceof ImageButton) {
                dashboard.toolbar.getChildAt(i).performClick();
            }
        }
        settle(dashboard.drawerLayout);
        assertTrue(dashboard.drawerLayout.isDrawerOpen(dashboard.navigationView));
        // The first back press only closes the open drawer; the second finishes the activity.
        dashboard.onBackPressed();
        settle(dashboard.drawerLayout);
        assertFalse(dashboard.drawerLayout.isDrawerOpen(dashboard.navigationView));
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());

        // The toolbar's coins action opens the add-funds screen.
        dashboard.toolbar.getMenu().performIdentifierAction(R.id.rrrrr_coins_rrrrr, 0);
        assertEquals(activity_add_fund.class.getName(), opened(dashboard));
    }
}
