/*
 * Lists saved accounts plus an entry for opening more accounts, and handles choosing or deleting
 * an account. Items live in a private list mirrored into the base adapter, and getCount and
 * getItem read that list. Tapping a saved account closes the more-accounts dialog if it is showing
 * and logs in through DialogLogin; removing one deletes its token and database row, then refreshes
 * whichever account list is visible.
 */
package vn.tormerex.game.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.tormerex.game.sdk.R;
import vn.tormerex.game.sdk.dialogs.DialogLogin;
import vn.tormerex.game.sdk.dialogs.DialogViewMoreAccount;
import vn.tormerex.game.sdk.utils.AccountDB;
import vn.tormerex.game.sdk.utils.AlertUtils;
import vn.tormerex.game.sdk.utils.AnimationUtils;
import vn.tormerex.game.sdk.utils.VietTokenManager;

public class UserAdapter extends ArrayAdapter<UserAdapterItem> {
    private List<UserAdapterItem> arrayList = new ArrayList<UserAdapterItem>();
    private Activity mActivity;

    public UserAdapter(Activity activity) {
        super(activity, 0);
        mActivity = activity;
    }

    public void add(UserAdapterItem object) {
        arrayList.add(object);
        super.add(object);
    }

    public int getCount() {
        return this.arrayList.size();
    }

    public UserAdapterItem getItem(int index) {
        return this.arrayList.get(index);
    }

    /**
     * Inflates a new row on every call; the isMoreAccount flag decides the text weight, icon and
     * button background, so one list can mix both row kinds.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.row_account, parent, false);
        RelativeLayout rlAccount = (RelativeLayout) v.findViewById(R.id.rlAccount);
        TextView tvUserEmail = (TextView) v.findViewById(R.id.tvUserEmail);
        ImageButton ibRemove = (ImageButton) v.findViewById(R.id.ibRemove);

        final UserAdapterItem item = getItem(position);
        tvUserEmail.setText(item.userEmail);
        tvUserEmail.setTypeface(null, item.isMoreAccount ? Typeface.NORMAL : Typeface.BOLD);
        ibRemove.setImageResource(item.isMoreAccount ? R.drawable.ic_small_next_green : R.drawable.ic_small_close_green);
        ibRemove.setBackgroundColor(mActivity.getResources().getColor(item.isMoreAccount ? R.color.transparent : R.color.button_close));
        v.findViewById(R.id.v).setVisibility(item.isMoreAccount ? View.GONE : View.VISIBLE);
        // The top view is hidden only for the first row, position 0.
        v.findViewById(R.id.vTop).setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        rlAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.vAnimationClick(v);
                // The more-accounts entry opens DialogViewMoreAccount instead of logging in.
                if (item.isMoreAccount) {
                    new DialogViewMoreAccount(mActivity);
                } else {
                    // Any open more-accounts dialog is closed before logging in with this row's
                    // email.
                    if (DialogViewMoreAccount.mDialog != null && DialogViewMoreAccount.mDialog.isShowing()) {
                        DialogViewMoreAccount.mDialog.dismiss();
                    }
                    DialogLogin.vLoginMultiAccount(item.userEmail);
                }
            }
        });

        ibRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.vAnimationClick(v);
                AlertUtils.vOpenAlert(mActivity, mActivity.getString(R.string.textviewConfirmDeleteAccount), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after the user confirms; the token is deleted first, then the
                        // row found by DBRowId, and the database is closed before the lists
                        // refresh.
                        VietTokenManager.deleteVietIdToken(item.userAccessToken);
                        AccountDB accountDB = new AccountDB(mActivity);
                        accountDB.vDelete(item.DBRowId);
                        accountDB.close();

                        // This adapter's own list is not changed here; the refresh calls
                        // DialogViewMoreAccount.vInitData if that dialog is showing, else
                        // DialogLogin.vInitMultiAccount.
                        if (DialogViewMoreAccount.mDialog != null && DialogViewMoreAccount.mDialog.isShowing()) {
                            DialogViewMoreAccount.vInitData();
                        } else {
                            DialogLogin.vInitMultiAccount();
                        }
                    }
                });
            }
        });

        return v;
    }

}
