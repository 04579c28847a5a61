/*
 * Shows a full-screen form that displays the server's message and asks for a code. The code is
 * sent, together with the otp token given at construction, to APIConnector.verifyOTP. The request
 * runs through DialogRegisterByMail.vRegisterConnector, so success, refusal and no answer are
 * handled as for email registration: on success the listener gets the two tokens and the dialog
 * closes.
 */
package vn.tormerex.game.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import vn.tormerex.game.sdk.R;
import vn.tormerex.game.sdk.server.APIConnector;
import vn.tormerex.game.sdk.utils.AnimationUtils;
import vn.tormerex.game.sdk.utils.ColorUtils;
import vn.tormerex.game.sdk.utils.ScreenUtils;

/**
 * Full-screen dialog that confirms a login with the code the server sent.
 */
public class DialogVarifyOTP implements View.OnClickListener {
    private Activity mActivity;
    private Dialog mDialog;
    private OnRegisterListener mListener;
    /**
     * Token from the server's earlier answer; it is sent unchanged with whatever code the user
     * types.
     */
    private String mOtpToken;
    private EditText etCode;
    private Button btnVarifyCode;

    /**
     * Shows the dialog immediately; message fills the text above the code field.
     */
    public DialogVarifyOTP(Activity activity, OnRegisterListener listener, String otpToken, String message) {
        mActivity = activity;
        mListener = listener;
        mOtpToken = otpToken;
        vInitUI(message);
    }

    public void vInitUI(String message) {
        mDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        // requestWindowFeature is called before setContentView, as Android requires.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_varify_otp);
        mDialog.setCancelable(true);
        mDialog.show();

        TextView tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
        tvHeaderTitle.setText(mActivity.getString(R.string.textviewVerifyCode));
        ((TextView) mDialog.findViewById(R.id.tvMessage)).setText(message);

        etCode = (EditText) mDialog.findViewById(R.id.etCode);
        ColorUtils.vSetHintColor(mActivity, etCode);
        btnVarifyCode = (Button) mDialog.findViewById(R.id.btnVarifyCode);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the verify button only while the code field holds at least one
                // character.
                btnVarifyCode.setEnabled(etCode.getText().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mDialog.findViewById(R.id.ibHeaderLeft).setOnClickListener(this);
        btnVarifyCode.setOnClickListener(this);
        ScreenUtils.vSetPadding(mActivity, mDialog.findViewById(R.id.layoutParent), 0, 20);
    }

    @Override
    public void onClick(View v) {
        AnimationUtils.vAnimationClick(v);
        if (v.getId() == R.id.ibHeaderLeft) {
            mDialog.dismiss();
        } else if (v.getId() == R.id.btnVarifyCode) {
            // Read on the UI thread and captured for the worker thread that makes the request.
            final String code = etCode.getText().toString();
            // Without a network the request returns null, so this path shows the retry toast
            // rather than the network toast.
            DialogRegisterByMail.vRegisterConnector(mActivity, mDialog, mListener, new Callable<JSONObject>() {
                @Override
                public JSONObject call() {
                    return APIConnector.verifyOTP(mActivity, mOtpToken, code);
                }
            });
        }
    }
}
