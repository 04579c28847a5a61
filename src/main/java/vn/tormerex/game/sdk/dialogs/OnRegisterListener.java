/*
 * Called by the register and verify dialogs with two tokens on success, or to switch to Facebook.
 */
package vn.tormerex.game.sdk.dialogs;

public interface OnRegisterListener {
    void onRegisterSuccessfull(String accessToken, String vietidToken);

    void onRegisterFacebook();
}
