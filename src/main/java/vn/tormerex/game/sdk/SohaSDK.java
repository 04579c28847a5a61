package vn.tormerex.game.sdk;

/**
 * SDK-wide state.
 */
public class SohaSDK {
    /** Whether the logged-in user's info has been loaded; a new login resets it. */
    public static boolean isInitedInfo = false;
}
