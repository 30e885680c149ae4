/*
 * Drives the dashboard against a local server that serves the answers queued by method name, then
 * checks what the screen shows and what lands in preferences. Each test starts a fresh dashboard
 * and polls with waitFor, because replies arrive asynchronously.
 */
package com.talveria.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.talveria.myapplication.e.b.activity_dashboard;
import com.talveria.myapplication.e.b.activity_game_values;
import com.talveria.myapplication.e.b.activity_sign_in;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BackendTest extends DashboardTestBase {

    @Test
    public void userStatusSavesValuesAndShowsTheBalance() throws Exception {
        answers.put("user_status", STATUS);
        activity_dashboard dashboard = start();
        // Polls until the balance title shows the value from STATUS, since the reply is processed
        // after start returns.
        waitFor(() -> "2450".equals(String.valueOf(dashboard.coinsItem.getTitle())));
        assertEquals("2450", prefs().getString("availablePoints", null));
        // Some string fields of the answer are expected back as booleans under the dashboard's own
        // keys.
        assertTrue(prefs().getBoolean("transmitcoins", false));
        assertEquals("ravi@upi", prefs().getString("addcoinsUpiID", null));
        assertEquals("50000", prefs().getString("maxAddamountPoints", null));
        assertEquals("500", prefs().getString("minextractcoins", null));
        assertTrue(prefs().getBoolean("liveUser", false));
        assertTrue(dashboard.coinsItem.isVisible() && dashboard.addFundsItem.isVisible() && dashboard.transferPointsItem.isVisible());
        assertFalse(dashboard.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void code505ClearsTheSessionAndOpensSignIn() throws Exception {
        prefs().edit().putString("token", "expired").commit();
        answers.put("user_status", "{\"code\":\"505\",\"status\":\"failure\",\"message\":\"Session expired\"}");
        activity_dashboard dashboard = start();
        // The 505 answer must end the screen; the checks below expect the token gone, the answer's
        // message as a toast, and sign-in opened.
        waitFor(dashboard::isFinishing);
        assertFalse(prefs().contains("token"));
        assertEquals("Session expired", ShadowToast.getTextOfLatestToast());
        assertEquals(activity_sign_in.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedAnswersShowTheirToasts() throws Exception {
        start();
        // No answer is queued here, so the first start expects the server-error toast.
        waitFor(() -> ShadowToast.showedToast("Server error, please try again later"));
        server.shutdown();
        start();
        // After shutdown no connection can be made, so the second start must show the unreachable
        // toast instead.
        waitFor(() -> ShadowToast.showedToast("Could not reach the server, please try again"));
    }

    @Test
    public void gameRowsAppearAndATapOpensGameValues() throws Exception {
        answers.put("main_game_list", GAMES);
        activity_dashboard dashboard = start();
        // Also waits for the adapter to be attached, so that the two children belong to the game
        // list and not an earlier state.
        waitFor(() -> activity_dashboard.gameRecyclerView.getAdapter() == activity_dashboard.gameListAdapter
                && activity_dashboard.gameRecyclerView.getChildCount() == 2);
        TextView name = activity_dashboard.gameRecyclerView.getChildAt(1).findViewById(R.id.rrrrr_gameName_rrrrr);
        TextView result = activity_dashboard.gameRecyclerView.getChildAt(1).findViewById(R.id.rrrrr_gameResult_rrrrr);
        assertEquals("Night Royal", name.getText().toString());
        assertEquals("***", result.getText().toString());
        // Tapping a row goes through GameItemListener, which vibrates and then starts the game
        // values screen.
        activity_dashboard.gameRecyclerView.getChildAt(0).performClick();
        assertTrue(shadowOf(activity_dashboard.vibrator).isVibrating());
        assertEquals(activity_game_values.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userDetailsAreSavedAndShownInTheHeader() throws Exception {
        answers.put("get_user_details", DETAILS);
        start();
        waitFor(() -> "Ravi Kumar".equals(activity_dashboard.userNameText.getText().toString()));
        assertEquals("9876543210", activity_dashboard.mobileNumberText.getText().toString());
        assertEquals("Ravi Kumar", prefs().getString("userName", null));
        assertEquals("State Bank", prefs().getString("bName", null));
        assertEquals("9000000001", prefs().getString("gPayUPIId", null));
    }

    @Test
    public void swipeRefreshAsksForStatusAndGamesAgain() throws Exception {
        activity_dashboard dashboard = start();
        // Start sends four requests; refresh must send two more, so 6 is awaited.
        waitFor(() -> server.getRequestCount() == 4);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(dashboard.swipeRefreshLayout)).onRefresh();
        waitFor(() -> server.getRequestCount() == 6);
        // Drains the four start requests so the next two taken are the refresh ones.
        for (int i = 0; i < 4; i++) {
            server.takeRequest();
        }
        String first = claims(server.takeRequest()).get("method").asString();
        String second = claims(server.takeRequest()).get("method").asString();
        // Joining both names makes the check independent of which request arrived first.
        assertTrue(first + " " + second, (first + second).contains("user_status") && (first + second).contains("main_game_list"));
    }

    @Test
    public void requestIsAnHs256TokenWithOwnerMethodAndToken() throws Exception {
        prefs().edit().putString("token", "tok-1").commit();
        activity_dashboard dashboard = start();
        RecordedRequest request = server.takeRequest();
        // The HMAC key is the three string resources joined in this order; a different order fails
        // verification.
        String key = dashboard.getString(R.string.full_name_rrrrr) + dashboard.getString(R.string.history_activity_rrrrr)
                + dashboard.getString(R.string.game_data_rrrrr);
        DecodedJWT jwt = JWT.require(Algorithm.HMAC256(key)).build().verify(token(request));
        assertEquals("HS256", jwt.getAlgorithm());
        assertEquals("My Application", jwt.getClaim("owner").asString());
        // The first request may be any of the three calls, so the method claim is matched by
        // alternation.
        assertTrue(jwt.getClaim("method").asString().matches("user_status|main_game_list|get_user_details"));
        assertEquals("tok-1", jwt.getClaim("token").asString());
    }
}
