/*
 * Opens a full-screen dialog with a header and a web view that loads the terms of use, showing a
 * loading indicator until the page finishes. The dialog is static, so the static dismiss closes
 * whichever instance was created last. The back button is the only control wired, and it closes
 * the dialog.
 */
package vn.tormerex.game.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.tormerex.game.sdk.R;
import vn.tormerex.game.sdk.utils.DialogUtils;

public class DialogContentPolicy {
    private Activity mActivity;
    /**
     * Created with the object, so it posts to the looper of the thread that built this dialog.
     */
    Handler handler = new Handler();
    private static Dialog mDialog;
    ImageButton imgBack;
    TextView tvHeaderTitle, tvMessage;
    Button btnVarifyCode, btnSendCodeAgain;
    LinearLayout lnVarifyCode;
    WebView wvContentPolicy;

    public DialogContentPolicy(Activity activity) {
        mActivity = activity;
        vInit();
        initEvent();
    }

    public void vInit() {
        mDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_content_policy);
        mDialog.setCancelable(true);
        mDialog.show();

        imgBack = (ImageButton) mDialog.findViewById(R.id.ibHeaderLeft);

        tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
        tvHeaderTitle.setText(mActivity.getString(R.string.ruleOfUse));

        wvContentPolicy = (WebView) mDialog.findViewById(R.id.wvContentPolicy);

        wvContentPolicy.loadUrl("https://sdk-portal.example/dialog/Authen/Terms");
        DialogUtils.vDialogLoadingShowProcessing(mActivity, false);
        wvContentPolicy.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DialogUtils.vDialogLoadingDismiss();

            }
        });

    }



    /**
     * Must run after vInit, because imgBack stays null until vInit finds it in the layout.
     */
    void initEvent() {
        imgBack.setOnClickListener(onclick);
    }

    View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ibHeaderLeft) {
                dismiss();
            }

        }
    };

    /**
     * Slides the message in, then after time milliseconds slides it out and hides it; the delayed
     * step runs through handler.
     */
    void showMessage(int time) {
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_down_in);
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.startAnimation(animation);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_up_out);
                tvMessage.startAnimation(animation);
                tvMessage.setVisibility(View.GONE);

            }
        }, time);

    }

    /**
     * Does nothing when no dialog has been built yet; otherwise closes the last one created.
     */
    public static void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }



}
