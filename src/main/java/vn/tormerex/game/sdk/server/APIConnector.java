/*
 * Builds GET URLs from the NameSpace endpoints, encoding each parameter with Uri.encode, and hands
 * them to get. get fetches the body through ServiceHelper and parses it as JSON. The calls block
 * on network I/O, which is why the dialogs invoke them from a worker thread.
 */
package vn.tormerex.game.sdk.server;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import vn.tormerex.game.sdk.utils.NameSpace;
import vn.tormerex.game.sdk.utils.ServiceHelper;

/**
 * The API server's calls. Each returns the answer, or null when there is none.
 */
public class APIConnector {
    public static JSONObject login(Activity activity, String username, String password) {
        // Uri.encode escapes characters such as & and =, so a password like "a&b" arrives as one
        // value instead of splitting the query.
        return get(NameSpace.API_LOGIN + "username=" + Uri.encode(username) + "&password=" + Uri.encode(password));
    }

    /** Logs in with another service's token: type "2" is Facebook, "6" the companion app. */
    public static JSONObject loginBig4(Activity activity, String accessToken, String type) {
        return get(NameSpace.API_LOGIN_BIG4 + "access_token=" + Uri.encode(accessToken) + "&type=" + Uri.encode(type));
    }

    public static JSONObject verifyOTP(Activity activity, String otpToken, String code) {
        return get(NameSpace.API_VERIFY_OTP + "otp_token=" + Uri.encode(otpToken) + "&code=" + Uri.encode(code));
    }

    public static JSONObject register(Activity activity, String email, String password) {
        return get(NameSpace.API_REGISTER + "email=" + Uri.encode(email) + "&password=" + Uri.encode(password));
    }

    public static JSONObject recoverPassword(Activity activity, String emailPhone) {
        return get(NameSpace.API_RECOVER_PASSWORD + "email_phone=" + Uri.encode(emailPhone));
    }

    private static JSONObject get(String url) {
        String response = ServiceHelper.get(url);
        try {
            // A null body means the request failed, and an answer that is not valid JSON also
            // becomes null, so callers see a single failure case.
            return response == null ? null : new JSONObject(response);
        } catch (JSONException e) {
            return null;
        }
    }
}
