/*
 * Shows a full-screen list of failed payments read from PaymentFailedDB. Setup builds the dialog,
 * then loads every stored row into a new adapter and attaches it to the list view; with no stored
 * rows the dialog is dismissed right away. The back button closes it.
 */
package vn.tormerex.game.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import vn.tormerex.game.sdk.R;
import vn.tormerex.game.sdk.adapter.PaymentFailedAdapter;
import vn.tormerex.game.sdk.adapter.PaymentFailedAdapterItem;
import vn.tormerex.game.sdk.utils.AnimationUtils;
import vn.tormerex.game.sdk.utils.PaymentFailedDB;
import vn.tormerex.game.sdk.utils.ScreenUtils;

public class DialogPaymentFailed implements View.OnClickListener {
    private Activity mActivity;
    public Dialog mDialog;
    private PaymentFailedAdapter adapter;
    private ListView lv;

    public DialogPaymentFailed(Activity activity) {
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
        mDialog.setContentView(R.layout.dialog_payment_failed);
        mDialog.setCancelable(true);
        mDialog.show();

        TextView tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
        tvHeaderTitle.setText(mActivity.getString(R.string.textviewRecharge));

        lv = (ListView) mDialog.findViewById(R.id.lv);

        mDialog.findViewById(R.id.ibHeaderLeft).setOnClickListener(this);

        ScreenUtils.vSetPadding(mActivity, mDialog.findViewById(R.id.layoutParent), 0, 20);

        vInitData();
    }

    /**
     * Init data for listview
     */
    private void vInitData() {
        // A new adapter is built on each call, so items from earlier loads are not kept.
        adapter = new PaymentFailedAdapter(mActivity);

        PaymentFailedDB db = new PaymentFailedDB(mActivity);
        Cursor dbCursor = db.vGet();
        // An empty table dismisses the dialog at once, yet the empty adapter is still set on the
        // list below.
        if (dbCursor.getCount() > 0) {
            int noOfRows = 0;

            if (dbCursor != null) {
                dbCursor.moveToFirst();
            }
            // Stops at the cursor's end or after getCount rows, whichever comes first; three
            // stored rows give three items.
            while (!dbCursor.isAfterLast() && noOfRows < dbCursor.getCount()) {
                noOfRows++;

                // Each item takes the first five columns of the row, read as strings in column
                // order.
                adapter.add(new PaymentFailedAdapterItem(dbCursor.getString(0), dbCursor.getString(1), dbCursor.getString(2), dbCursor.getString(3), dbCursor.getString(4)));
                dbCursor.moveToNext();
            }
        } else {
            mDialog.dismiss();
        }
        // The cursor and database are closed only after all rows are read into the adapter.
        dbCursor.close();
        db.close();
        adapter.notifyDataSetChanged();

        lv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The click animation runs before the dialog is dismissed.
        AnimationUtils.vAnimationClick(v);
        if (v.getId() == R.id.ibHeaderLeft) {
            mDialog.dismiss();
        }
    }
}
