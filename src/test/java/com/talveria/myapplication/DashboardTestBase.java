/*
 * Runs the dashboard activity under Robolectric against a local MockWebServer whose replies the
 * test chooses per call. Each request body's "data" form field is URL-decoded and then
 * base64url-decoded into a JWT, and the token's "method" claim selects a canned body from answers.
 * startServer sets the "api.url" system property to the server's base URL before any test runs, so
 * a test fills answers and then calls start(). waitFor drains the main looper until a condition
 * holds.
 */
package com.talveria.myapplication;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.auth0.jwt.JWT;
import com.auth0.jwt.interfaces.Claim;
import com.talveria.myapplication.e.b.activity_dashboard;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts the dashboard against a MockWebServer that answers each request by its "method" claim. */
@RunWith(RobolectricTestRunner.class)
public abstract class DashboardTestBase {

    /**
     * Canned success bodies a test can put in answers under a method name; every value inside data
     * is a JSON string, numbers included.
     */
    static final String STATUS = "{\"code\":\"200\",\"status\":\"success\",\"message\":\"OK\",\"data\":{"
            + "\"availablePoints\":\"2450\",\"transferPoint\":\"1\",\"upiPaymentId\":\"ravi@upi\",\"paymentOptionActive\":\"1\","
            + "\"maximumDeposit\":\"50000\",\"minimumWithdraw\":\"500\"}}";
    /**
     * Two game rows, the second with the result "***".
     */
    static final String GAMES = "{\"code\":\"200\",\"status\":\"success\",\"message\":\"OK\",\"data\":["
            + "{\"name\":\"Morning Star\",\"result\":\"123-68-459\"},{\"name\":\"Night Royal\",\"result\":\"***\"}]}";
    static final String DETAILS = "{\"code\":\"200\",\"status\":\"success\",\"message\":\"OK\",\"data\":{"
            + "\"username\":\"Ravi Kumar\",\"mobile\":\"9876543210\",\"bank_name\":\"State Bank\",\"gpay_mobile_no\":\"9000000001\"}}";

    /**
     * JUnit makes a new instance for each test method, so each test gets its own server and answer
     * map.
     */
    final MockWebServer server = new MockWebServer();
    /** The answer for each method; a method without one gets HTTP 404. */
    final Map<String, String> answers = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A method with no map entry returns 404, so an unplanned call shows up as an
                // error response, not an empty success.
                String answer = answers.get(claims(request).get("method").asString());
                return answer == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(answer);
            }
        });
        server.start();
        System.setProperty("api.url", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Same preferences file that Start writes the "token" key into.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("appName", Context.MODE_PRIVATE);
    }

    static activity_dashboard start() {
        // setup() takes the activity through create, start, postCreate and resume before returning
        // it.
        return Robolectric.buildActivity(activity_dashboard.class).setup().get();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Polls every 10 ms and idles the main looper each pass so posted work can run; after 5
        // seconds the assertion below fails the test.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The claims of the signed token that a request's form field carries. */
    static Map<String, Claim> claims(RecordedRequest request) {
        // JWT.decode parses the token without checking its signature.
        return JWT.decode(token(request)).getClaims();
    }

    static String token(RecordedRequest request) {
        // clone() reads a copy so the recorded body stays readable; for "data=abc%3D" the prefix
        // is cut and the rest decodes to "abc=", the base64url text of the token.
        String field = URLDecoder.decode(request.getBody().clone().readUtf8().substring("data=".length()), StandardCharsets.UTF_8);
        return new String(Base64.getUrlDecoder().decode(field), StandardCharsets.UTF_8);
    }
}
