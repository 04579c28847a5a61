/*
 * Asks for an email or phone number and sends a password recovery request. The send button follows
 * the field, enabled only while it holds text; a send first checks the network, then calls
 * APIConnector on a background thread and returns to the UI thread to show the result. A
 * successful reply shows the server's message and closes this dialog when the user taps OK; any
 * other status shows the message and leaves the dialog open.
 */
package vn.tormerex.game.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;

import vn.tormerex.game.sdk.R;
import vn.tormerex.game.sdk.server.APIConnector;
import vn.tormerex.game.sdk.utils.AnimationUtils;
import vn.tormerex.game.sdk.utils.ColorUtils;
import vn.tormerex.game.sdk.utils.DialogUtils;
import vn.tormerex.game.sdk.utils.NetworkUtils;
import vn.tormerex.game.sdk.utils.ScreenUtils;
import vn.tormerex.game.sdk.utils.ToastUtils;
import vn.tormerex.game.sdk.utils.Utils;

public class DialogLossPassword implements View.OnClickListener {
    private Activity mActivity;
    private Dialog mDialog;
    private EditText etEmailPhone;
    private Button btSend;

    public DialogLossPassword(Activity activity) {
        this.mActivity = activity;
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
        mDialog.setContentView(R.layout.dialog_losspassword);
        mDialog.setCancelable(true);
        mDialog.show();

        TextView tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
        tvHeaderTitle.setText(mActivity.getString(R.string.textviewLossPassword2));

        etEmailPhone = (EditText) mDialog.findViewById(R.id.etEmailPhone);
        ColorUtils.vSetHintColor(mActivity, etEmailPhone);

        btSend = (Button) mDialog.findViewById(R.id.btSend);

        // The watcher is attached after btSend is found, since it enables or disables that button.
        etEmailPhone.addTextChangedListener(mTextWatcher);

        mDialog.findViewById(R.id.ibHeaderLeft).setOnClickListener(this);
        mDialog.findViewById(R.id.btSend).setOnClickListener(this);
        mDialog.findViewById(R.id.tvRuleOfUse).setOnClickListener(this);

        ScreenUtils.vSetPadding(mActivity, mDialog.findViewById(R.id.layoutParent), 0, 20);
    }

    /**
     * Text change check null or not null and enable button
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Typing "a" enables sending and deleting back to empty disables it; spaces count as
            // text.
            if (etEmailPhone.getText().length() > 0) {
                btSend.setEnabled(true);
            } else {
                btSend.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Send request recover password
     */
    private void vRecoverPassword() {
        // Shown before the thread starts and dismissed on the UI thread after every outcome:
        // success, error status, parse failure or no response.
        DialogUtils.vDialogLoadingShowProcessing(mActivity, true);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The network call runs here, off the UI thread, with the field's current text.
                final JSONObject jsonObject = APIConnector.recoverPassword(mActivity, etEmailPhone.getText().toString());

                // Alerts and toasts must be shown on the UI thread, so the result is handed back
                // there.
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (jsonObject != null) {
                            try {
                                // A missing status or message key throws, which lands in the catch
                                // and shows the retry toast.
                                if (jsonObject.getString("status").equals("success")) {
                                    Utils.openAlert(mActivity, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mDialog.dismiss();
                                        }
                                    }, jsonObject.getString("message"), mActivity.getString(R.string.buttonOk));
                                } else {
                                    Utils.openAlert(mActivity, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }, jsonObject.getString("message"), mActivity.getString(R.string.buttonOk));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.vToastErrorTryAgain(mActivity);
                            }

                        } else {
                            // A null reply shows the same retry toast as a parse error.
                            ToastUtils.vToastErrorTryAgain(mActivity);
                        }
                        DialogUtils.vDialogLoadingDismiss();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Every click, including the back button, plays the click animation first.
        AnimationUtils.vAnimationClick(v);
        if (v.getId() == R.id.ibHeaderLeft) {
            mDialog.dismiss();
        } else if (v.getId() == R.id.btSend) {
            // Without a connection only a network error toast is shown and no request is made.
            if (NetworkUtils.isInternetConnected(mActivity)) {
                vRecoverPassword();
            } else {
                ToastUtils.vToastErrorNetwork(mActivity);
            }
        } else if (v.getId() == R.id.tvRuleOfUse) {
            // The rules-of-use link opens the terms dialog on top of this one.
            new DialogContentPolicy(mActivity);
        }
    }
}
