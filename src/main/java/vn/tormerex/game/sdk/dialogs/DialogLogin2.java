/*
 * Shows a full-screen welcome dialog with the game and SDK versions and buttons that hand off to
 * DialogLogin. Login and register are forwarded by closing this dialog and clicking DialogLogin's
 * own static buttons, so DialogLogin's static views must already exist. The dialog and activity
 * are static, so a new instance replaces those seen by earlier ones.
 */
package vn.tormerex.game.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vn.tormerex.game.sdk.R;
import vn.tormerex.game.sdk.utils.AnimationUtils;
import vn.tormerex.game.sdk.utils.AppUtils;
import vn.tormerex.game.sdk.utils.ScreenUtils;

public class DialogLogin2 implements View.OnClickListener {
    public static Dialog mDialog;
    private static Activity mActivity;

    public DialogLogin2(Activity activity) {
        DialogLogin2.mActivity = activity;
        vInitUI();
    }

    /**
     * Init all UI
     ***/
    public void vInitUI() {
        mDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;

        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_login2);
        mDialog.setCancelable(true);
        mDialog.show();

        TextView tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
        tvHeaderTitle.setText("");

        mDialog.findViewById(R.id.ibHeaderLeft).setOnClickListener(this);
        ScreenUtils.vSetPadding(mActivity, mDialog.findViewById(R.id.layoutParent), 0, 20);

        TextView tvGameVersion = (TextView) mDialog.findViewById(R.id.tvGameVersion);
        TextView tvSDKVersion = (TextView) mDialog.findViewById(R.id.tvSDKVersion);
        // Both versions fill format strings: the game version from the app's version name, the SDK
        // version from a string resource.
        tvGameVersion.setText(String.format(mActivity.getString(R.string.textviewFormatGameVersion), AppUtils.getAppversionName(mActivity)));
        tvSDKVersion.setText(String.format(mActivity.getString(R.string.textviewFormatSDKVersion), mActivity.getString(R.string.sdkVersion)));

        mDialog.findViewById(R.id.btLogin).setOnClickListener(this);
        mDialog.findViewById(R.id.btRegister).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibHeaderLeft) {
            AnimationUtils.vAnimationClick(v);
            mDialog.dismiss();
        } else if (v.getId() == R.id.btLogin) {
            // This dialog closes before the click is forwarded, and the email field is cleared
            // after it.
            mDialog.dismiss();

            DialogLogin.btLoginWelcome.performClick();
            DialogLogin.etEmailPhone.setText("");
        } else if (v.getId() == R.id.btRegister) {
            mDialog.dismiss();

            // Register forwards the same way but leaves the email field untouched.
            DialogLogin.btRegister.performClick();
        }
    }
}
