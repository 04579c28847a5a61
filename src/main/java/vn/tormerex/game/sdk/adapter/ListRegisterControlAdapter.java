/*
 * Shows one text field per registration control and keeps each control's typed text in the control
 * model itself. The list of controls is static, so every instance and the static getData share
 * whichever list was set last. Each edit writes the text into its model, then rechecks every
 * required control and calls checkDataOk or checkDataFail on OnDataRegisterSuccess.
 */
package vn.tormerex.game.sdk.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import java.util.List;

import vn.tormerex.game.sdk.R;
import vn.tormerex.game.sdk.dialogs.OnDataRegisterSuccess;
import vn.tormerex.game.sdk.model.RegisterControlModel;
import vn.tormerex.game.sdk.utils.ColorUtils;

public class ListRegisterControlAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;

	/**
	 * Static and shared: a new adapter or setListControl replaces the list seen by all instances
	 * and by getData.
	 */
	public static List<RegisterControlModel> listControl;
	OnDataRegisterSuccess onDataOk;

	public List<RegisterControlModel> getListControl() {
		return listControl;
	}

	public void setListControl(List<RegisterControlModel> listControl) {
		ListRegisterControlAdapter.listControl = listControl;
	}

	public ListRegisterControlAdapter(List<RegisterControlModel> listControl,
			Context mContext, OnDataRegisterSuccess onDataOk) {
		// Clears every control's data to an empty string before the list is stored, so fields
		// start blank and getData returns "" until the user types.
		for (int i = 0; i < listControl.size(); i++) {
			listControl.get(i).setData("");
		}
		ListRegisterControlAdapter.listControl = listControl;
		this.mContext = mContext;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.onDataOk = onDataOk;
	}

	@Override
	public int getCount() {
		return listControl.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class Holder {
		EditText edControl;
		TextWatcher watcher;
	}

	/**
	 * Returns false as soon as one control with isRequire 1 has null or whitespace-only data;
	 * optional controls never fail. A required control holding "  " trims to length 0 and fails.
	 */
	Boolean checkData() {
		Boolean rs = true;
		for (int i = 0; i < listControl.size(); i++) {
			RegisterControlModel rg = listControl.get(i);
			if (rg.getIsRequire() == 1) {
				if (rg.getData() == null || rg.getData().trim().length() == 0) {
					rs = false;
					break;
				}
			}
			Log.e("check data", rg.getName() + " : " + i);
		}
		return rs;
	}

	/**
	 * Joins the data of all controls in list order with no separator, so controls holding "a" and
	 * "b" give "ab".
	 */
	public static String getData() {
		String data = "";
		for (int i = 0; i < listControl.size(); i++) {
			RegisterControlModel rg = listControl.get(i);
			data += rg.getData();
		}
		return data;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final RegisterControlModel rg = listControl.get(position);
		if (convertView == null) {
			Holder newHolder = new Holder();
			convertView = inflater.inflate(R.layout.item_register_control,
					parent, false);
			newHolder.edControl = (EditText) convertView
					.findViewById(R.id.edControl);
			ColorUtils.vSetHintColor(mContext, newHolder.edControl);
			convertView.setTag(newHolder);
		}
		final Holder holder = (Holder) convertView.getTag();
		if (rg.getIsRequire() == 1) {
			holder.edControl.setHint("* " + rg.getLabel());
		} else {
			holder.edControl.setHint(rg.getLabel());
		}

		// A recycled row drops the previous control's watcher and shows this control's data.
		holder.edControl.removeTextChangedListener(holder.watcher);
		// The text is set before the new watcher is attached, so loading the stored value neither
		// triggers a check nor writes back into the model.
		holder.edControl.setText(rg.getData());
		holder.watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Writes into the model captured for this position, then rechecks the whole list,
				// so a report follows every keystroke.
				rg.setData(holder.edControl.getText().toString());
				if (checkData()) {
					Log.e("check ok", "___________");
					onDataOk.checkDataOk();
				} else {
					Log.e("check fail", "___________");
					onDataOk.checkDataFail();
				}
			}
		};
		holder.edControl.addTextChangedListener(holder.watcher);

		return convertView;
	}

}
