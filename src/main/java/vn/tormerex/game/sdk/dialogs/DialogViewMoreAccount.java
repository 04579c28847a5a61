/*
 * Shows a full-screen list of the accounts stored in AccountDB, one UserAdapterItem per row with
 * isMoreAccount false. The dialog, activity and list view are static, so the public vInitData can
 * rebuild the list without an instance. vInitData works only after the constructor has set these
 * fields, and each new instance replaces them.
 */
package vn.tormerex.game.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import vn.tormerex.game.sdk.R;
import vn.tormerex.game.sdk.adapter.UserAdapter;
import vn.tormerex.game.sdk.adapter.UserAdapterItem;
import vn.tormerex.game.sdk.utils.AccountDB;
import vn.tormerex.game.sdk.utils.ScreenUtils;

/**
 * Full-screen dialog listing every saved account.
 */
public class DialogViewMoreAccount {
    public static Dialog mDialog;
    private static Activity mActivity;
    private static ListView lv;

    public DialogViewMoreAccount(Activity activity) {
        mActivity = activity;
        mDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_view_more_account);
        mDialog.setCancelable(true);
        mDialog.show();

        TextView tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
        tvHeaderTitle.setText(mActivity.getString(R.string.buttonOtherAccount));
        lv = (ListView) mDialog.findViewById(R.id.lv);
        mDialog.findViewById(R.id.ibHeaderLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        ScreenUtils.vSetPadding(mActivity, mDialog.findViewById(R.id.layoutParent), 0, 20);
        // Runs after lv is assigned, since vInitData attaches its adapter to that list view.
        vInitData();
    }

    /**
     * Reloads the list from AccountDB.
     */
    public static void vInitData() {
        UserAdapter adapter = new UserAdapter(mActivity);
        AccountDB accountDB = new AccountDB(mActivity);
        Cursor cursor = accountDB.vGet();
        // Columns follow vGet's order of _id, email, token; an empty table leaves the list empty.
        while (cursor.moveToNext()) {
            adapter.add(new UserAdapterItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), false));
        }
        // The cursor and helper are closed before the adapter is attached; the items already hold
        // their own strings.
        cursor.close();
        accountDB.close();
        lv.setAdapter(adapter);
    }
}
