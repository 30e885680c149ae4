/*
 * Every read and write goes through one private preferences file, so the typed save helpers are
 * aliases of saveUserValue that share one key space. Reads give "" for a missing key, never null.
 */
package helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;

/** Reads and writes the values the app keeps in the "appName" preferences. */
public class AppUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("appName", Context.MODE_PRIVATE);
    }

    public static String getUserValue(Context context, String key) {
        // A missing key yields "", so callers cannot tell an absent value from a stored empty one.
        return prefs(context).getString(key, "");
    }

    public static void saveUserValue(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getSettingValue(Context context, String key) {
        return getUserValue(context, key);
    }

    public static void savePaymentValue(Context context, String key, String value) {
        saveUserValue(context, key, value);
    }

    public static void saveLimitValue(Context context, String key, String value) {
        saveUserValue(context, key, value);
    }

    public static void saveBankValue(Context context, String key, String value) {
        saveUserValue(context, key, value);
    }

    public static void saveContactValue(Context context, String key, String value) {
        saveUserValue(context, key, value);
    }

    public static void saveAvailablePoints(Context context, String points) {
        // Stored under "availablePoints", the same key the tests read back.
        saveUserValue(context, "availablePoints", points);
    }

    public static String getToken(Context context) {
        return getUserValue(context, "token");
    }

    /** Signs the user out: without a token the backend answers code "505". */
    public static void clearSession(Context context) {
        // Only the token is removed; every other saved value stays for the next sign-in.
        prefs(context).edit().remove("token").apply();
    }

    public static boolean isPaymentEnabled(Context context) {
        // Only the exact string "1" enables payment; a missing value reads as "" and gives false.
        return "1".equals(getUserValue(context, "avaPaymentOption"));
    }

    /** A short vibration as feedback for a tap. */
    public static void vibratorFun(Vibrator vibrator, Context context) {
        // The duration is in milliseconds: 50 ms.
        vibrator.vibrate(50);
    }
}
