/*
 * Shows a full-screen form where the user enters an email and password and registers with the API
 * server. A single text watcher enables the register button only while both fields hold text. A
 * click runs APIConnector.register on a worker thread through vRegisterConnector, which
 * DialogVarifyOTP reuses for its code check. A successful answer gives the listener two tokens and
 * closes the form. The Facebook button instead hands control to the listener's onRegisterFacebook,
 * the header button closes the form, and the rule-of-use link opens DialogContentPolicy.
 */
package vn.tormerex.game.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.Callable;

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

/**
 * Full-screen dialog that registers an account by email and password.
 */
public class DialogRegisterByMail implements View.OnClickListener {
    private Activity mActivity;
    private Dialog mDialog;
    private OnRegisterListener mListener;
    private EditText etEmail;
    private EditText etPassword;
    private Button btRegister;

    /**
     * Builds and shows the dialog at once, so constructing the object is enough to display it.
     */
    public DialogRegisterByMail(Activity activity, OnRegisterListener listener) {
        mActivity = activity;
        mListener = listener;
        vInitUI();
    }

    /**
     * The window animation and the no-title feature are set before setContentView, because Android
     * requires requestWindowFeature to come before any content is added.
     */
    public void vInitUI() {
        mDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        // Keeps the keyboard hidden when the form opens, until the user taps a field.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_register_by_mail);
        mDialog.setCancelable(true);
        mDialog.show();

        TextView tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
        tvHeaderTitle.setText(mActivity.getString(R.string.textviewRegister));

        etEmail = (EditText) mDialog.findViewById(R.id.etEmail);
        etPassword = (EditText) mDialog.findViewById(R.id.etPassword);
        btRegister = (Button) mDialog.findViewById(R.id.btRegister);
        ColorUtils.vSetHintColor(mActivity, etEmail);
        ColorUtils.vSetHintColor(mActivity, etPassword);
        // mTextWatcher is a field initializer, so it already exists when the constructor calls
        // vInitUI; btRegister is looked up above because the watcher toggles it on each edit.
        etEmail.addTextChangedListener(mTextWatcher);
        etPassword.addTextChangedListener(mTextWatcher);

        mDialog.findViewById(R.id.ibHeaderLeft).setOnClickListener(this);
        mDialog.findViewById(R.id.btRegister).setOnClickListener(this);
        mDialog.findViewById(R.id.btFacebook).setOnClickListener(this);
        mDialog.findViewById(R.id.tvRuleOfUse).setOnClickListener(this);
        // Adds 20dp of padding at the top and bottom of the parent layout and none at the sides.
        ScreenUtils.vSetPadding(mActivity, mDialog.findViewById(R.id.layoutParent), 0, 20);
    }

    /**
     * Enables register only while both fields have text.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads both fields rather than s, because this one watcher serves both EditTexts; for
            // example, email "a" with an empty password leaves the button disabled.
            btRegister.setEnabled(etEmail.getText().length() > 0 && etPassword.getText().length() > 0);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Runs request off the UI thread with the loading dialog. Success hands the tokens to listener
     * and closes dialog; a refusal shows the server's message; no answer the retry toast.
     */
    static void vRegisterConnector(final Activity activity, final Dialog dialog, final OnRegisterListener listener, final Callable<JSONObject> request) {
        // Passing true lets the user cancel the loading dialog, but the request thread keeps
        // running and its answer is still handled when it arrives.
        DialogUtils.vDialogLoadingShowProcessing(activity, true);
        new Thread(new Runnable() {
            public void run() {
                JSONObject response = null;
                try {
                    // Any exception thrown by the request leaves response null, which the UI step
                    // treats like no answer and answers with the retry toast.
                    response = request.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied to a final local so the runnable on the UI thread can read it.
                final JSONObject jsonObject = response;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (jsonObject == null) {
                                ToastUtils.vToastErrorTryAgain(activity);
                            } else if (jsonObject.getString("status").equals("success")) {
                                // Both tokens are read before the listener runs and before
                                // dismiss, so a success answer missing either key shows the retry
                                // toast and leaves the dialog open.
                                listener.onRegisterSuccessfull(jsonObject.getString("access_token"), jsonObject.getString("vietid_token"));
                                dialog.dismiss();
                            } else {
                                // A null listener means OK only closes the alert; the form stays
                                // open so the user can correct the input.
                                Utils.openAlert(activity, null, jsonObject.getString("message"), activity.getString(R.string.buttonOk));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.vToastErrorTryAgain(activity);
                        }
                        // Runs after each of the three outcomes and after an exception, so the
                        // loading dialog never outlives the answer.
                        DialogUtils.vDialogLoadingDismiss();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        AnimationUtils.vAnimationClick(v);
        if (v.getId() == R.id.ibHeaderLeft) {
            mDialog.dismiss();
        } else if (v.getId() == R.id.btRegister) {
            // Checks connectivity first, so no thread or loading dialog starts while offline.
            if (NetworkUtils.isInternetConnected(mActivity)) {
                // The field text is read here on the UI thread and captured, since the Callable
                // runs on the worker thread.
                final String email = etEmail.getText().toString();
                final String password = etPassword.getText().toString();
                vRegisterConnector(mActivity, mDialog, mListener, new Callable<JSONObject>() {
                    @Override
                    public JSONObject call() {
                        return APIConnector.register(mActivity, email, password);
                    }
                });
            } else {
                ToastUtils.vToastErrorNetwork(mActivity);
            }
        } else if (v.getId() == R.id.btFacebook) {
            // Facebook registration is left entirely to the listener; the form closes without any
            // server call.
            mListener.onRegisterFacebook();
            mDialog.dismiss();
        } else if (v.getId() == R.id.tvRuleOfUse) {
            // Opens the policy dialog on top; this form stays open beneath it.
            new DialogContentPolicy(mActivity);
        }
    }
}
