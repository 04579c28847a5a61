/*
 * Lists payment packages as rows of text, each showing a package's price and point values. Items
 * are kept in a private list alongside the base adapter's own storage, and the count and item
 * lookup read only that private list.
 */
package vn.tormerex.game.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.tormerex.game.sdk.R;

public class PaymentPackageCardAdapter extends ArrayAdapter<PaymentPackageCardAdapterItem> {
    private Activity activity;
    private List<PaymentPackageCardAdapterItem> arrayList = new ArrayList<PaymentPackageCardAdapterItem>();

    public PaymentPackageCardAdapter(Activity context) {
        super(context, 0);
        activity = context;
    }

    public void add(PaymentPackageCardAdapterItem object) {
        arrayList.add(object);
        super.add(object);
    }

    public int getCount() {
        return this.arrayList.size();
    }

    public PaymentPackageCardAdapterItem getItem(int index) {
        return this.arrayList.get(index);
    }

    /**
     * Inflates a fresh row on every call without reusing convertView; an item with price 10000 and
     * point 100 shows "10000 = 100".
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.row_pay_item_card, parent, false);
        TextView tvInfo = (TextView) v.findViewById(R.id.tvInfo);

        PaymentPackageCardAdapterItem item = getItem(position);

        tvInfo.setText(item.price + " = " + item.point);

        return v;
    }

}
