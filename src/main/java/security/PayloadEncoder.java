package security;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Wraps a signed request token for the form field the backend reads. */
public class PayloadEncoder {

    public PayloadEncoder(Context context) {
    }

    public String encode(String signedToken) {
        return Base64.encodeToString(signedToken.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
