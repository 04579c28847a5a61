/*
 * Turns each PaymentFailedAdapterItem added to the adapter into one list row whose single text
 * view shows the item's card type, serial, pin and time on four lines.
 */
package vn.tormerex.game.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import vn.tormerex.game.sdk.R;

/**
 * Lists failed payments, one row each: card type, serial, pin and time.
 */
public class PaymentFailedAdapter extends ArrayAdapter<PaymentFailedAdapterItem> {

    public PaymentFailedAdapter(Activity context) {
        // Resource id 0 is passed because getView inflates its own row layout, so ArrayAdapter's
        // default text-view inflation is never used; the list starts empty.
        super(context, 0);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.row_pay_item_card, parent, false);
        TextView tvInfo = (TextView) v.findViewById(R.id.tvInfo);

        PaymentFailedAdapterItem item = getItem(position);

        tvInfo.setText(item.cardType + "\n" + item.serial + "\n" + item.pin + "\n" + item.time);

        return v;
    }
}
