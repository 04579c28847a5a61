/*
 * Builds every endpoint string once, when the class loads, by appending a path and "?" to the base
 * URL, so callers append query parameters directly.
 */
package vn.tormerex.game.sdk.utils;

/**
 * The API's addresses, on the base URL in the system property sdk.api.url.
 */
public class NameSpace {
    /**
     * Read once at class load; without the property a local default is used, and later changes to
     * the property have no effect.
     */
    public static final String API_URL = System.getProperty("sdk.api.url", "http://localhost:8080/");
    public static final String API_LOGIN = API_URL + "login?";
    public static final String API_LOGIN_BIG4 = API_URL + "login_big4?";
    public static final String API_VERIFY_OTP = API_URL + "verify_otp?";
    public static final String API_REGISTER = API_URL + "register?";
    public static final String API_RECOVER_PASSWORD = API_URL + "recover_password?";
    public static final String API_USER_INFO = API_URL + "user_info?";
    public static final String WEB_LOGIN = API_URL + "web_login?";
}
