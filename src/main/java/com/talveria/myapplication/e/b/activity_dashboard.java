/*
 * Runs the main screen shown after sign-in: a navigation drawer and toolbar menu that open other
 * screens, a rotating poster pager, shortcut tiles, and a game list loaded from the server.
 * onCreate binds the views, applies a layout chosen by stored flags, and builds an HMAC-256
 * signing algorithm from three joined string resources. If the device is connected, it then sends
 * three requests, and onResume sends the user-status request again. Each request fills the shared
 * requestParams and requestOptions maps, signs them as a JWT, passes the result through
 * PayloadEncoder and enqueues it with Retrofit. Responses store balances, limits, payment and
 * profile values, and a "505" code clears the session and returns to sign-in.
 */
package com.talveria.myapplication.e.b;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import adapter.GameListAdapter;
import adapter.PosterPagerAdapter;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;
import com.talveria.myapplication.R;
import com.talveria.myapplication.e.a.InternetCheckService;
import com.talveria.myapplication.e.e.GameListResponse;
import com.talveria.myapplication.e.e.UserDetailsResponse;
import com.talveria.myapplication.e.e.UserStatusResponse;

import androidx.appcompat.app.AppCompatActivity;

import helper.AppUtils;
import helper.ConnectionStatusWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import listener.GameItemListener;

import network.ApiClient;

import security.PayloadEncoder;

import retrofit2.Response;

public class activity_dashboard extends AppCompatActivity {



    public DrawerLayout drawerLayout;
    public MaterialToolbar toolbar;
    /**
     * These are static so other code can reach the header and marquee views without an instance;
     * each onCreate repoints them at the newest activity's views.
     */
    public static MaterialTextView userNameText,mobileNumberText,marqueeText;

    public SwitchMaterial notificationSwitch;
    public NavigationView navigationView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ProgressBar progressBar;

    public MaterialTextView dataConnectionText;

    /**
     * Static like the header views; the adapter is replaced with a new one on every successful
     * game-list response.
     */
    public static RecyclerView gameRecyclerView;
    public static GameListAdapter gameListAdapter;

    /**
     * Looked up from the drawer and toolbar menus in onCreate; updateMenuVisibility dereferences
     * them, so it can only run after that lookup.
     */
    public MenuItem addFundsItem,withdrawPointsItem,walletStatementItem,transferPointsItem,winHistoryItem,bidHistoryItem,
            coinsItem, purseItem,howToLearnItem,gameValuesItem,seeFullProfileItem,contactUsItem,changePasswordItem,logoutItem;
    public ViewPager viewPager;
    public static FrameLayout viewPagerFrame,stripLayout;
    public static LinearLayout promoLayout;

    public LinearLayout whatsappItem;
    /**
     * Shortcut tiles on the main layout; updateMenuVisibility shows or hides them from the stored
     * liveUser flag.
     */
    public static LinearLayout starlineItem,galliItem, addPointsItem;
    public TabLayout tabLayout;
    /**
     * Passed to AppUtils.vibratorFun on every tile tap.
     */
    public static Vibrator vibrator;

    /**
     * Holds the single action "checkingInternet"; it is registered with
     * ConnectionStatusWatcher.receiver in onResume and unregistered in onPause.
     */
    public IntentFilter connectivityFilter;

    /**
     * Three values read from preference keys posterImages1 to posterImages3; an entry is null when
     * its key was never stored.
     */
    public String[] posterImages;
    /**
     * Index of the next poster page to show; the timer's Update runnable advances it and wraps it
     * back to 0.
     */
    public int counter = 0;
    /**
     * Delay before the first poster tick and the period between ticks, in milliseconds, passed to
     * swipeTimer.schedule.
     */
    public final long refreshDelayMs = 1000;
    public final long refreshPeriodMs =  2000;
    /**
     * Created in onCreate and cancelled in onDestroy, so ticks stop once the activity is
     * destroyed.
     */
    public Timer swipeTimer;

    /**
     * Built once in onCreate; all three fetch methods sign their JWT with it, so it must exist
     * before any of them runs.
     */
    public com.auth0.jwt.algorithms.Algorithm signingAlgorithm;
    public PayloadEncoder payloadHelper;
    /**
     * Shared by all three fetch methods, and each clears them before filling. That is workable
     * only because each method reads them synchronously while signing, before the network call is
     * enqueued.
     */
    public final HashMap requestParams = new HashMap();
    public final HashMap requestOptions = new HashMap();


    @Override
    public final void onBackPressed() {
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawers();
        } else {
            finishAffinity();
        }
    }


    /**
     * Order matters here: views and menu items are bound before updateMenuVisibility reads them,
     * and signingAlgorithm and payloadHelper are created before any fetch method signs a request.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashboard);

        Window window = getWindow();

        // let the window draw the status bar background so its color can be set
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(getResources().getColor(R.color.status_bar_color_rrrrr));

        drawerLayout = findViewById(R.id.rrrrr_drawerLayout_rrrrr);
        toolbar = findViewById(R.id.rrrrr_toolbar_rrrrr);
        navigationView = findViewById(R.id.rrrrr_navigationView_rrrrr);
        swipeRefreshLayout = findViewById(R.id.rrrrr_swipe_ref_lyt_rrrrr);
        progressBar = findViewById(R.id.rrrrr_progressBar_rrrrr);
        dataConnectionText = findViewById(R.id.rrrrr_dataConText_rrrrr);
        tabLayout = findViewById(R.id.rrrrr_tabs_rrrrr);





        // A null tint list keeps each drawer icon's own colors instead of tinting them all with
        // one color.
        navigationView.setItemIconTintList(null);



        // Header index 0 is the drawer's first header view, which holds the name, phone and
        // notification switch.
        userNameText = navigationView.getHeaderView(0).findViewById(R.id.rrrrr_userDName_rrrrr);
        mobileNumberText = navigationView.getHeaderView(0).findViewById(R.id.rrrrr_mobile_nav_num_rrrrr);
        notificationSwitch = navigationView.getHeaderView(0).findViewById(R.id.rrrrr_notiSwitchBtn_rrrrr);
        addFundsItem = navigationView.getMenu().findItem(R.id.rrrrr_addFunds_rrrrr);
        withdrawPointsItem = navigationView.getMenu().findItem(R.id.rrrrr_withdrawPoints_rrrrr);
        walletStatementItem = navigationView.getMenu().findItem(R.id.rrrrr_walletStatement_rrrrr);
        transferPointsItem = navigationView.getMenu().findItem(R.id.rrrrr_transferPoints_rrrrr);
        winHistoryItem = navigationView.getMenu().findItem(R.id.rrrrr_winHistory_rrrrr);
        bidHistoryItem = navigationView.getMenu().findItem(R.id.rrrrr_bidHistory_rrrrr);
        // The purse and coins items come from the toolbar menu, not the drawer menu.
        purseItem = toolbar.getMenu().findItem(R.id.rrrrr_purse_rrrrr);
        coinsItem = toolbar.getMenu().findItem(R.id.rrrrr_coins_rrrrr);
        howToLearnItem = navigationView.getMenu().findItem(R.id.rrrrr_how_to_learn_rrrrr);
        gameValuesItem = navigationView.getMenu().findItem(R.id.rrrrr_game_values_rrrrr);

        // Shows the cached name and phone right away; fetchUserDetails overwrites both when its
        // response succeeds.
        userNameText.setText(AppUtils.getUserValue(this, "userName"));

        mobileNumberText.setText(AppUtils.getUserValue(this, "phoneNumber"));
        // The switch starts checked when "firebaseAllow" has never been stored.
        notificationSwitch.setChecked(getSharedPreferences("appName", MODE_PRIVATE).getBoolean("firebaseAllow", true));
        seeFullProfileItem = navigationView.getMenu().findItem(R.id.rrrrr_seeFullProfile_rrrrr);
        contactUsItem = navigationView.getMenu().findItem(R.id.rrrrr_contactUs_rrrrr);
        changePasswordItem = navigationView.getMenu().findItem(R.id.rrrrr_changePassword_rrrrr);
        logoutItem = navigationView.getMenu().findItem(R.id.rrrrr_logout_rrrrr);

        viewPager = findViewById(R.id.rrrrr_mViewPager_rrrrr);
        viewPagerFrame = findViewById(R.id.rrrrr_mViewPagerFrame_rrrrr);



        gameRecyclerView = findViewById(R.id.rrrrr_recyclerView_rrrrr);

        marqueeText = findViewById(R.id.rrrrr_text_marque_rrrrr);
        progressBar = findViewById(R.id.rrrrr_progressBar_rrrrr);
        stripLayout = findViewById(R.id.rrrrr_stripLayout_rrrrr);



        whatsappItem = findViewById(R.id.rrrrr_whatsapp_item_rrrrr);

        addPointsItem = findViewById(R.id.rrrrr_addpoints_item_rrrrr);

        starlineItem = findViewById(R.id.rrrrr_starline_item_rrrrr);

        galliItem = findViewById(R.id.rrrrr_galli_item_rrrrr);

        promoLayout = findViewById(R.id.rrrrr_aaa_rrrrr);


        marqueeText.setText(AppUtils.getSettingValue(this, "marTxt"));
        // A TextView only scrolls as a marquee while it is selected and single-line; a repeat
        // limit of -1 keeps it scrolling indefinitely.
        marqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        marqueeText.setSelected(true);
        marqueeText.setSingleLine(true);
        marqueeText.setMarqueeRepeatLimit(-1);


        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);





        // Any missing key leaves a null in the array that PosterPagerAdapter receives.
        posterImages = new String[]{getSharedPreferences("appName", MODE_PRIVATE).getString("posterImages1", null)
                , getSharedPreferences("appName", MODE_PRIVATE).getString("posterImages2", null),
                getSharedPreferences("appName", MODE_PRIVATE).getString("posterImages3", null)};



        // Both branches set every affected property, so the result depends only on the current
        // developerMode flag and not on an earlier state. In developer mode, profile, contact and
        // password items and the header name and phone are hidden, and logout becomes "Exit App".
        if (getSharedPreferences("appName", MODE_PRIVATE).getBoolean("developerMode", false)) {

            toolbar.setTitleCentered(true);
            toolbar.setTitle(getString(R.string.app_name_rrrrr));


            seeFullProfileItem.setVisible(false);
            contactUsItem.setVisible(false);
            changePasswordItem.setVisible(false);
            logoutItem.setTitle("Exit App");


            userNameText.setVisibility(View.GONE);
            mobileNumberText.setVisibility(View.GONE);


        } else {

            toolbar.setTitleCentered(false);

            seeFullProfileItem.setVisible(true);
            contactUsItem.setVisible(true);
            changePasswordItem.setVisible(true);
            logoutItem.setTitle(getString(R.string.signout_rrrrr));

            userNameText.setVisibility(View.VISIBLE);
            mobileNumberText.setVisibility(View.VISIBLE);


        }

        // The three strings are joined in this order to build the value passed in below. Changing
        // any of them, or their order, changes every request payload built with signingAlgorithm.
        final String keyString = getString(R.string.full_name_rrrrr) + getString(R.string.history_activity_rrrrr)
                + getString(R.string.game_data_rrrrr);

        // Every signed request depends on this key; the server side presumably checks the
        // signature, so a different key would change every signature sent.
        signingAlgorithm = com.auth0.jwt.algorithms.Algorithm.HMAC256(
                keyString
        );

        // Used by every fetch method to turn the signed JWT into the string sent to the server.
        payloadHelper = new PayloadEncoder(this);





        // Runs first with whatever liveUser and developerMode values are already stored;
        // fetchUserStatus runs it again after it stores a fresh liveUser value.
        updateMenuVisibility();





        toolbar.setNavigationOnClickListener((v)-> drawerLayout.openDrawer(navigationView));

        // Each branch opens one screen or action and then closes the drawer; returning true lets
        // the tapped item display as selected.
        navigationView.setNavigationItemSelectedListener(menuItem -> {

            int id = menuItem.getItemId();

            if (id == R.id.rrrrr_ourFestivals_rrrrr) {

                Intent intent = new Intent(activity_dashboard.this, activity_our_festivals.class);
                startActivity(intent);

                drawerLayout.closeDrawers();
            } else if (id == R.id.rrrrr_starlineChart_rrrrr) {

                Intent intent = new Intent(activity_dashboard.this, activity_starline_chart.class);
                startActivity(intent);

                drawerLayout.closeDrawers();
            } else if (id == R.id.rrrrr_galliChart_rrrrr) {

                Intent intent = new Intent(activity_dashboard.this, activity_galli_chart.class);
                startActivity(intent);

                drawerLayout.closeDrawers();
            } else if (id == R.id.rrrrr_how_to_learn_rrrrr) {

                Intent intent = new Intent(activity_dashboard.this, activity_how_to_learn.class);
                startActivity(intent);

                drawerLayout.closeDrawers();
            } else if (id == R.id.rrrrr_seeFullProfile_rrrrr) {

                Intent intent = new Intent(activity_dashboard.this, activity_see_full_profile.class);
                startActivity(intent);

                drawerLayout.closeDrawers();
            } else if (id == R.id.rrrrr_shareWithFriends_rrrrr) {

                // Builds a plain-text share message from string resources, the stored share link
                // and the user id, then lets the system chooser pick the app.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT,  getString(R.string.app_name_rrrrr));
                intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.this_site_rrrrr)
                        + getString(R.string.its_named_rrrrr)
                        + getString(R.string.app_name_rrrrr)
                        + getString(R.string.where_we_get_rrrrr)
                        + getString(R.string.fast_honest_rrrrr)
                        + getString(R.string.download_it_rrrrr)
                        + getString(R.string.play_store_rrrrr)
                        + getSharedPreferences("appName", Context.MODE_PRIVATE).getString(this.getString(R.string.share_app_link_rrrrr), null)
                        + getString(R.string.your_user_id_rrrrr)
                        + AppUtils.getUserValue(this, getString(R.string.user_id_rrrrr))
                        + getString(R.string.refer_code_message_rrrrr));

                startActivity(intent);
                drawerLayout.closeDrawers();
            } else if (id == R.id.rrrrr_contactUs_rrrrr) {

                Intent intent = new Intent(activity_dashboard.this, activity_contact_us.class);
                startActivity(intent);

                drawerLayout.closeDrawers();
            } else if (id == R.id.rrrrr_about_us_rrrrr) {

                Intent intent = new Intent(activity_dashboard.this, activity_about_us.class);
                startActivity(intent);

                drawerLayout.closeDrawers();
            } else if (id == R.id.rrrrr_play_rrrrr) {


                try {
                    // Tries the store app's market URI first; if no activity handles it, the catch
                    // opens the same listing as a web URL.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent androidMarketIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // These flags open the store in a separate task that is excluded from recents
                    // and kept out of this app's back history.
                    androidMarketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(androidMarketIntent);

                } catch (ActivityNotFoundException e) {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }

                drawerLayout.closeDrawers();
            } else if (id == R.id.rrrrr_changePassword_rrrrr) {

                Intent intent = new Intent(activity_dashboard.this, activity_change_password.class);
                startActivity(intent);

                drawerLayout.closeDrawers();
            } else if (id == R.id.rrrrr_walletStatement_rrrrr) {

                Intent intent = new Intent(activity_dashboard.this, activity_wallet_statement.class);
                startActivity(intent);

                drawerLayout.closeDrawers();
            } else if (id == R.id.rrrrr_winHistory_rrrrr) {

                Intent intent = new Intent(activity_dashboard.this, activity_win_history.class);
                startActivity(intent);

                drawerLayout.closeDrawers();
            } else if (id == R.id.rrrrr_bidHistory_rrrrr) {

                Intent intent = new Intent(activity_dashboard.this, activity_bid_history.class);
                startActivity(intent);

                drawerLayout.closeDrawers();
            } else if (id == R.id.rrrrr_addFunds_rrrrr) {

                startActivity(new Intent(activity_dashboard.this, activity_add_fund.class));

                drawerLayout.closeDrawers();
            } else if (id == R.id.rrrrr_withdrawPoints_rrrrr) {

                startActivity(new Intent(activity_dashboard.this, activity_withdraw_point.class));

                drawerLayout.closeDrawers();
            } else if (id == R.id.rrrrr_transferPoints_rrrrr) {

                startActivity(new Intent(activity_dashboard.this, activity_point_transfer.class));

                drawerLayout.closeDrawers();
            } else if (id == R.id.rrrrr_game_values_rrrrr) {

                startActivity(new Intent(activity_dashboard.this, activity_game_values.class));

                drawerLayout.closeDrawers();

            } else if (id == R.id.rrrrr_logout_rrrrr) {

                // In developer mode this only exits the app; otherwise it clears the session,
                // opens sign-in and finishes the dashboard.
                if (getSharedPreferences("appName", MODE_PRIVATE).getBoolean("developerMode", false)) {

                    finishAffinity();

                } else {

                    AppUtils.clearSession(this);

                    Intent intent = new Intent(activity_dashboard.this, activity_sign_in.class);
                    startActivity(intent);
                    finish();
                }

                drawerLayout.closeDrawers();

            }

            return true;

        });

        // When offline, only a toast is shown; nothing retries until a swipe refresh or the
        // onResume call to fetchUserStatus. On a normal launch, onResume follows onCreate, so the
        // user status is requested twice.
        if (InternetCheckService.isConnected(this)) {

            fetchUserStatus();

            fetchGameList(this);

            fetchUserDetails(this, AppUtils.getToken(this));
        } else {

            Toast.makeText(this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }


        // A pull-to-refresh reloads the status and the game list but not the user details.
        swipeRefreshLayout.setOnRefreshListener(() -> {

            fetchUserStatus();

            fetchGameList(activity_dashboard.this);

        });


        // Stores the switch state under "firebaseAllow", the same key that sets the switch's
        // initial state above.
        notificationSwitch.setOnCheckedChangeListener((buttonView, isChecked)->{
            if (isChecked) {

                SharedPreferences.Editor editor = getSharedPreferences("appName", MODE_PRIVATE).edit();

                editor.putBoolean("firebaseAllow", true);
                editor.apply();

            } else {

                SharedPreferences.Editor editor = getSharedPreferences("appName", MODE_PRIVATE).edit();

                editor.putBoolean("firebaseAllow", false);
                editor.apply();
            }
        });

        // Only the coins item reacts, by opening the add-fund screen; every item still reports the
        // click as handled.
        toolbar.setOnMenuItemClickListener(menuItem -> {

             if (menuItem.getItemId() == R.id.rrrrr_coins_rrrrr) {

                Intent intent = new Intent(activity_dashboard.this, activity_add_fund.class);
                startActivity(intent);
            }
            return true;
        });



        whatsappItem.setOnClickListener(view-> {

                    AppUtils.vibratorFun(vibrator, activity_dashboard.this);

                   PackageManager pm = activity_dashboard.this.getPackageManager();

                    try {

                        // getPackageInfo throws NameNotFoundException when WhatsApp is absent,
                        // which skips straight to the toast.
                        PackageInfo info = pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                        // The stored number, or a fallback when the key is absent, gets the 91
                        // prefix via String.format and goes into a send link opened only in the
                        // WhatsApp package.
                        @SuppressLint("DefaultLocale") String url = "https://api.whatsapp.com/send?phone=" + String.format("91%s", getSharedPreferences("appName", MODE_PRIVATE).getString(getString(R.string.whatsapp_no_rrrrr), "9000000000"));
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setPackage("com.whatsapp");
                        i.setData(Uri.parse(url));
                        startActivity(i);

                    } catch (PackageManager.NameNotFoundException e) {

                        Toast.makeText(activity_dashboard.this, "Whatsapp not installed", Toast.LENGTH_SHORT).show();
                    }
                });

        starlineItem.setOnClickListener(view -> {

            AppUtils.vibratorFun(vibrator, activity_dashboard.this);

            Intent intent = new Intent(activity_dashboard.this, activity_starline_chart.class);
            startActivity(intent);

        });


        addPointsItem.setOnClickListener(v -> {

            AppUtils.vibratorFun(vibrator, activity_dashboard.this);

            Intent intent = new Intent(activity_dashboard.this, activity_add_fund.class);
            startActivity(intent);
        });

        galliItem.setOnClickListener(view-> {

            AppUtils.vibratorFun(vibrator, activity_dashboard.this);

            Intent intent = new Intent(activity_dashboard.this, activity_galli_chart.class);
            startActivity(intent);

        });


        String[] posterImages = this.posterImages;

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // The banner height is 40% of the screen width. For example, a 1080 px wide screen gives
        // 432 px.
        double height = displayMetrics.widthPixels * 0.40;

        ViewGroup.LayoutParams layoutParams = viewPagerFrame.getLayoutParams();

        // Set in onCreate before the first layout pass, so the frame is measured at this height.
        layoutParams.height = (int) (height);


        PosterPagerAdapter posterPagerAdapter = new PosterPagerAdapter(this, posterImages);
        viewPager.setAdapter(posterPagerAdapter);


        // A no-argument Handler binds to the thread that creates it, here the main thread. Update
        // therefore changes the ViewPager on the UI thread even though the Timer fires on its own
        // thread.
        final Handler handler = new Handler();
        // steps the poster pager through the images, starting over after the last one
        final Runnable Update = () -> {

            // With three posters, ticks show pages 0, 1 and 2, then a fourth tick only resets
            // counter to 0 without moving. Each cycle takes four ticks, and the last page stays up
            // for two periods.
            if (counter < this.posterImages.length) {
                viewPager.setCurrentItem(counter, true);
                counter++;
            } else {
                counter = 0;
            }

        };


        swipeTimer = new Timer();
        // The first tick comes after refreshDelayMs, and later ticks follow every refreshPeriodMs.
        // For example, ticks arrive at 1000, 3000 and 5000 ms after scheduling.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, refreshDelayMs, refreshPeriodMs);

        // Gives ConnectionStatusWatcher the text view it reports into; its static receiver is the
        // one registered in onResume.
        new ConnectionStatusWatcher(dataConnectionText);

        connectivityFilter = new IntentFilter();
        connectivityFilter.addAction("checkingInternet");

        // Starts InternetCheckService, which is expected to broadcast the "checkingInternet"
        // action this activity's receiver listens for.
        startService(new Intent(activity_dashboard.this, InternetCheckService.class));

    }

    /**
     * Shows or hides money-related items from the stored flags. With liveUser false, all of them
     * and the three tiles are hidden. With liveUser true, add-points, add-funds and withdraw
     * follow AppUtils.isPaymentEnabled, and the rest are shown. The tab layout is hidden in both
     * cases.
     */
    public final void updateMenuVisibility() {

        if (!getSharedPreferences("appName", MODE_PRIVATE).getBoolean("liveUser", false)) {

            addFundsItem.setVisible(false);
            withdrawPointsItem.setVisible(false);
            walletStatementItem.setVisible(false);
            transferPointsItem.setVisible(false);
            winHistoryItem.setVisible(false);
            bidHistoryItem.setVisible(false);
            coinsItem.setVisible(false);
            purseItem.setVisible(false);
            howToLearnItem.setVisible(false);
            gameValuesItem.setVisible(false);
            tabLayout.setVisibility(View.GONE);

            addPointsItem.setVisibility(View.GONE);
            galliItem.setVisibility(View.GONE);
            starlineItem.setVisibility(View.GONE);

        } else {

            if (AppUtils.isPaymentEnabled(this)) {

                addPointsItem.setVisibility(View.VISIBLE);
            } else {
                addPointsItem.setVisibility(View.GONE);
            }

            addFundsItem.setVisible(AppUtils.isPaymentEnabled(this));
            withdrawPointsItem.setVisible(AppUtils.isPaymentEnabled(this));
            walletStatementItem.setVisible(true);
            transferPointsItem.setVisible(true);
            winHistoryItem.setVisible(true);
            bidHistoryItem.setVisible(true);
            coinsItem.setVisible(true);
            purseItem.setVisible(true);
            howToLearnItem.setVisible(true);
            gameValuesItem.setVisible(true);

            galliItem.setVisibility(View.VISIBLE);
            starlineItem.setVisibility(View.VISIBLE);

            tabLayout.setVisibility(View.GONE);
        }

        // A separate check from liveUser: developer mode hides the poster frame, the strip and the
        // promo layout, and any other mode shows them.
        if (getSharedPreferences("appName", MODE_PRIVATE).getBoolean("developerMode", false)) {


            viewPagerFrame.setVisibility(View.GONE);
            stripLayout.setVisibility(View.GONE);
            promoLayout.setVisibility(View.GONE);

        } else {

            promoLayout.setVisibility(View.VISIBLE);
            viewPagerFrame.setVisibility(View.VISIBLE);
            stripLayout.setVisibility(View.VISIBLE);

        }

    }


    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is registered only while the
        // activity is in the foreground.
        unregisterReceiver(ConnectionStatusWatcher.receiver);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, so no more Update runnables get posted for this
        // destroyed activity.
        swipeTimer.cancel();
    }

    @Override
    public final void onResume() {
        super.onResume();
        registerReceiver(ConnectionStatusWatcher.receiver, connectivityFilter);
        // Refreshes balance and limits on every return to this screen. For example, coming back
        // from the add-fund screen updates the coins title.
        fetchUserStatus();
    }

    /**
     * Requests the user's status and balance, stores the returned points, transfer flag, payment
     * details and deposit, withdraw, bid and transfer limits, and shows the balance on the coins
     * item. It then stores liveUser and calls updateMenuVisibility.
     */
    public final void fetchUserStatus() {

        requestParams.clear();
        requestOptions.clear();
        requestParams.put("owner", getString(R.string.app_name_rrrrr));
        requestParams.put("method", "user_status");
        requestParams.put("token", AppUtils.getToken(this));
        // These entries become extra JWT header fields; fetchUserDetails sends an empty string
        // under the same name instead.
        requestOptions.put("string", "string");

        com.auth0.jwt.JWTCreator.Builder tokenBuilder = com.auth0.jwt.JWT.create();

        tokenBuilder.withPayload(requestParams);
        tokenBuilder.withHeader(requestOptions);
        // sign yields the usual three dot-separated JWT parts, and PayloadEncoder then transforms
        // that string before it is sent.
        String encryptedData = tokenBuilder.sign(signingAlgorithm);
        encryptedData = payloadHelper.encode(encryptedData);

        // Both callbacks turn the refresh spinner off again, so it stops whether the call
        // succeeds, gets an error response or fails.
        swipeRefreshLayout.setRefreshing(true);

        ApiClient.getApi().getUserStatus(encryptedData).enqueue(new retrofit2.Callback<UserStatusResponse>() {

            @Override
            public void onResponse(retrofit2.Call<UserStatusResponse> call, Response<UserStatusResponse> response) {

                if(response.isSuccessful()) {

                    UserStatusResponse userStatusResponse = response.body();

                    // Execution does not return after finish(), so the status checks below still
                    // run on the same response.
                    if (userStatusResponse.getCode().equalsIgnoreCase("505")) {

                        AppUtils.clearSession(activity_dashboard.this);

                        Toast.makeText(activity_dashboard.this, userStatusResponse.getMessage(), Toast.LENGTH_SHORT).show();

                        startActivity(new Intent(activity_dashboard.this, activity_sign_in.class));
                        finish();
                    }

                    // This compares against a string resource, while the liveUser check below
                    // compares against the literal "success".
                    if (userStatusResponse.getStatus().equalsIgnoreCase(getString(R.string.success_rrrrr))) {

                        AppUtils.saveAvailablePoints(activity_dashboard.this, userStatusResponse.getData().getAvailablePoints());

                        // A transfer value of "1" stores true under "transmitcoins", and any other
                        // value stores false.
                        boolean bidTransfer =  userStatusResponse.getData().getTransferPoint().equalsIgnoreCase("1");
                        SharedPreferences.Editor editor = getSharedPreferences("appName", MODE_PRIVATE).edit();

                        editor.putBoolean("transmitcoins", bidTransfer);
                        editor.apply();

                        AppUtils.savePaymentValue(activity_dashboard.this, "addcoinsUpiID", userStatusResponse.getData().getUpiPaymentId());
                        AppUtils.savePaymentValue(activity_dashboard.this, "addcoinsUpiName", userStatusResponse.getData().getUpiName());
                        AppUtils.savePaymentValue(activity_dashboard.this, "avaPaymentOption", userStatusResponse.getData().getPaymentOptionActive());
                        AppUtils.savePaymentValue(activity_dashboard.this, "addCoinUpiMessage", userStatusResponse.getData().getUpiMessage());

                        AppUtils.saveLimitValue(activity_dashboard.this, "maxAddamountPoints", userStatusResponse.getData().getMaximumDeposit());
                        AppUtils.saveLimitValue(activity_dashboard.this, "minAddamountPoints", userStatusResponse.getData().getMinimumDeposit());
                        AppUtils.saveLimitValue(activity_dashboard.this, "maxextractcoins", userStatusResponse.getData().getMaximumWithdraw());
                        AppUtils.saveLimitValue(activity_dashboard.this, "minextractcoins", userStatusResponse.getData().getMinimumWithdraw());
                        AppUtils.saveLimitValue(activity_dashboard.this, "maxoffersumAmount", userStatusResponse.getData().getMaximumBidAmount());
                        AppUtils.saveLimitValue(activity_dashboard.this, "minoffersumAmount", userStatusResponse.getData().getMinimumBidAmount());
                        AppUtils.saveLimitValue(activity_dashboard.this, "maxTransferPoints", userStatusResponse.getData().getMaximumTransfer());
                        AppUtils.saveLimitValue(activity_dashboard.this, "minTransmitPoints", userStatusResponse.getData().getMinimumTransfer());

                        // Parsing normalizes the server's text before display. For example, "0250"
                        // becomes 250, and the coins item then shows "250" in white, bold, at 1.5
                        // times normal size.
                        int availablePoints = Integer.parseInt(userStatusResponse.getData().getAvailablePoints());

                        SpannableString title = new SpannableString(String.valueOf(availablePoints));
                        title.setSpan(new ForegroundColorSpan(Color.WHITE), 0, title.length(), 0);
                        title.setSpan(new RelativeSizeSpan(1.5f), 0, title.length(), 0);
                        title.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), 0);
                        coinsItem.setTitle(title);

                    }

                    // Any non-success status stores liveUser false, so the updateMenuVisibility
                    // call below hides every money-related item.
                    boolean isLiveUser =  userStatusResponse.getStatus().equalsIgnoreCase("success");
                    SharedPreferences.Editor editor = getSharedPreferences("appName", MODE_PRIVATE).edit();

                    editor.putBoolean("liveUser", isLiveUser);
                    editor.apply();


                    updateMenuVisibility();

                } else {

                    Toast.makeText(activity_dashboard.this, getString(R.string.response_error_rrrrr), Toast.LENGTH_SHORT).show();
                }
                // Cleared only after all storage and menu updates, so the spinner covers the whole
                // handling of the response.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(retrofit2.Call<UserStatusResponse> call, Throwable t) {

                Toast.makeText(activity_dashboard.this, getString(R.string.on_api_failure_rrrrr), Toast.LENGTH_SHORT).show();

                System.out.println("user_status error " + t);

                swipeRefreshLayout.setRefreshing(false);
            }

        });

    }

    /**
     * Requests the main game list and, on success, attaches a new vertical adapter to the shared
     * recycler view. The passed activity serves as the context for toasts, the adapter and the
     * item listener.
     */
    public final void fetchGameList(activity_dashboard activity) {

        requestParams.clear();
        requestOptions.clear();
        requestParams.put("owner", getString(R.string.app_name_rrrrr));
        requestParams.put("method", "main_game_list");
        requestParams.put("token", AppUtils.getToken(this));
        requestOptions.put("string", "string");

        com.auth0.jwt.JWTCreator.Builder tokenBuilder = com.auth0.jwt.JWT.create();

        tokenBuilder.withPayload(requestParams);
        tokenBuilder.withHeader(requestOptions);
        String encryptedData = tokenBuilder.sign(signingAlgorithm);
        encryptedData = payloadHelper.encode(encryptedData);

        // Shown here and hidden in both callbacks; fetchUserDetails uses the same bar, so
        // whichever call finishes first hides it.
        progressBar.setVisibility(View.VISIBLE);

        ApiClient.getApi().getGameList(encryptedData).enqueue(new retrofit2.Callback<GameListResponse>() {

            @Override
            public void onResponse(retrofit2.Call<GameListResponse> call, Response<GameListResponse> response) {

                if(response.isSuccessful()) {

                    GameListResponse gameListResponse = response.body();

                    if (gameListResponse.getCode().equalsIgnoreCase("505")) {

                        AppUtils.clearSession(activity);

                        Toast.makeText(activity, gameListResponse.getMessage(), Toast.LENGTH_SHORT).show();

                        startActivity(new Intent(activity, activity_sign_in.class));
                        finish();
                    }

                    // Each success builds a new adapter and layout manager, replacing whatever the
                    // recycler view showed before.
                    if (gameListResponse.getStatus().equalsIgnoreCase("success")) {

                        ArrayList<GameListResponse.Data> gameItems = gameListResponse.getData();


                            // GameItemListener receives the activity, which it can use to start
                            // screens when a game row is tapped.
                            gameListAdapter = new GameListAdapter(activity, gameItems, new GameItemListener(activity));

                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                            gameRecyclerView.setLayoutManager(mLayoutManager);
                            gameRecyclerView.setAdapter(gameListAdapter);


                    }

                } else {
                    Toast.makeText(activity, getString(R.string.response_error_rrrrr), Toast.LENGTH_SHORT).show();
                }

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(retrofit2.Call<GameListResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                System.out.println("game list Error " + t);
                Toast.makeText(activity, getString(R.string.on_api_failure_rrrrr), Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Fetches the profile for the given token, stores name, phone, email, bank and payment ids
     * through AppUtils, and updates the drawer header text.
     */
    public final void fetchUserDetails(activity_dashboard activity, String token) {

        requestParams.clear();
        requestOptions.clear();
        requestParams.put("owner", getString(R.string.app_name_rrrrr));
        requestParams.put("method", "get_user_details");
        requestParams.put("token", token);
        // Unlike the other two requests, the header field here carries an empty string.
        requestOptions.put("string", "");

        com.auth0.jwt.JWTCreator.Builder tokenBuilder = com.auth0.jwt.JWT.create();

        tokenBuilder.withPayload(requestParams);
        tokenBuilder.withHeader(requestOptions);
        String encryptedData = tokenBuilder.sign(signingAlgorithm);
        encryptedData = payloadHelper.encode(encryptedData);

        progressBar.setVisibility(View.VISIBLE);

        ApiClient.getApi().getUserDetails(encryptedData).enqueue(new retrofit2.Callback<UserDetailsResponse>() {

            @Override
            public void onResponse(retrofit2.Call<UserDetailsResponse> call, Response<UserDetailsResponse> response) {

                if(response.isSuccessful()) {

                    UserDetailsResponse userDetailsResponse = response.body();

                    // As in the other requests, a "505" code logs the user out, but the success
                    // check below still runs afterwards.
                    if (userDetailsResponse.getCode().equalsIgnoreCase("505")) {


                        AppUtils.clearSession(activity);

                        Toast.makeText(activity, userDetailsResponse.getMessage(), Toast.LENGTH_SHORT).show();


                        startActivity(new Intent(activity, activity_sign_in.class));
                        finish();
                    }

                    if (userDetailsResponse.getStatus().equalsIgnoreCase(getString(R.string.success_rrrrr))) {

                        // These stored values are what AppUtils.getUserValue returns for the
                        // header on the next onCreate.
                        AppUtils.saveUserValue(activity, "userName", userDetailsResponse.getData().getUsername());
                        AppUtils.saveUserValue(activity, "phoneNumber", userDetailsResponse.getData().getMobile());
                        AppUtils.saveContactValue(activity, "ClientMail", userDetailsResponse.getData().getEmail());

                        AppUtils.saveBankValue(activity, "bUserName", userDetailsResponse.getData().getAccount_holder_name());
                        AppUtils.saveBankValue(activity, "bAccountNumber", userDetailsResponse.getData().getBank_account_no());
                        AppUtils.saveBankValue(activity, "bIfscCode", userDetailsResponse.getData().getIfsc_code());
                        AppUtils.saveBankValue(activity, "bName", userDetailsResponse.getData().getBank_name());
                        AppUtils.saveBankValue(activity, "branchAddress", userDetailsResponse.getData().getBranch_address());
                        AppUtils.saveContactValue(activity, "pUPIId", userDetailsResponse.getData().getPaytm_mobile_no());
                        AppUtils.saveContactValue(activity, "ppUPIId", userDetailsResponse.getData().getPhonepe_mobile_no());
                        AppUtils.saveContactValue(activity, "gPayUPIId", userDetailsResponse.getData().getGpay_mobile_no());

                        userNameText.setText(userDetailsResponse.getData().getUsername());
                        mobileNumberText.setText(userDetailsResponse.getData().getMobile());

                    } else {

                        // Any non-success status shows the server's own message rather than a
                        // fixed error string.
                        Toast.makeText(activity, userDetailsResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Toast.makeText(activity, getString(R.string.response_error_rrrrr), Toast.LENGTH_SHORT).show();
                }

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(retrofit2.Call<UserDetailsResponse> call, Throwable t) {
                // Hides the progress bar before the toast so a failed call does not leave it
                // spinning.
                progressBar.setVisibility(View.GONE);
                System.out.println("getUserDetails error " + t);
                Toast.makeText(activity, getString(R.string.on_api_failure_rrrrr), Toast.LENGTH_SHORT).show();
            }

        });

    }

}
