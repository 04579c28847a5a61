package vn.tormerex.game.sdk.dialogs;

/**
 * Told after each edit whether every required registration control has data.
 */
public interface OnDataRegisterSuccess {
    void checkDataOk();

    void checkDataFail();
}
