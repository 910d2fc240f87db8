/*
 * Backs a selectable list from a String-to-String map whose keys are the row labels. For type 1007
 * the key equal to the country string resource is moved to the top. getItem maps a row back to its
 * map entry by key, and getView highlights the row whose key maps to the selected value.
 */
package com.raltelor.android.registration;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltelor.android.R;
import com.raltelor.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class RegistrationDataAdapter extends BaseAdapter {

	Map<String, String> mDataDictionary;
	List<String> mDataList;

	Context mContext;

	String mSelected;

	public RegistrationDataAdapter(Context pContext, Map<String, String> data, String pSelected, int listType) {

		// Null data becomes an empty map, so the count is 0 and no rows are drawn.
		if (data == null)
			data = new Hashtable<String, String>();

		mContext = pContext;
		mDataDictionary = data;
		// Row order is copied once from the map's key order; rows and count agree because both
		// come from the same keys.
		mDataList = new ArrayList<String>(data.keySet());
		if (listType == 1007 && mDataList != null)
			mDataList = getListByCountry(pContext, mDataList);
		mSelected = pSelected;

	}

	private List<String> getListByCountry(Context pContext, List<String> dataList) {

		if (dataList != null && pContext != null) {
			// Example: keys [A, B, country] become [country, A, B]; if the string is not a key,
			// the list is returned unchanged.
			int index = dataList.indexOf(pContext.getResources().getString(R.string.country));
			if (index < 0 || index >= dataList.size())
				return dataList;
			String country = dataList.remove(index);
			if (country != null)
				dataList.add(0, country);
		}

		return dataList;

	}

	@Override
	public int getCount() {
		return mDataDictionary.size();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Object getItem(int position) {
		if (mDataDictionary != null && position >= 0 && mDataDictionary.size() > position) {
			// Entries are matched to the displayed row order, and the array is rebuilt on every call.
			Map.Entry<String, String>[] arrDict = mDataDictionary.entrySet().toArray(new Map.Entry[mDataDictionary.size()]);
			if (arrDict != null && mDataList != null && mDataList.size() > position) {
				String key = mDataList.get(position);
				for (Map.Entry<String, String> entry : arrDict) {
					// The comparison is null-safe, and the first entry whose key equals the row's
					// key is returned.
					if (key == null ? entry.getKey() == null : key.equals(entry.getKey()))
						return entry;
				}
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		if (mContext != null && mDataList != null && mDataList.size() > position) {
			String mData = mDataList.get(position);

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = View.inflate(mContext, R.layout.registration_list_item, null);

				holder.txtLabel = (TextView) convertView.findViewById(R.id.txtLabel);
				holder.imgView = (ImageView) convertView.findViewById(R.id.imgSelected);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();

			}

			if (holder != null) {
				// Recycled rows are reset to unchecked and black first, so a highlight from an
				// earlier row does not carry over.
				holder.txtLabel.setText(mData);
				holder.imgView.setBackgroundDrawable(null);

				holder.txtLabel.setTextColor(mContext.getResources().getColor(android.R.color.black));
				if (StringUtil.isNotEmpty(mSelected)) {

					// mSelected holds a value; its key is compared case-insensitively with the
					// row's key text.
					String val = getKeyFromValue(mSelected);
					if (StringUtil.isNotEmpty(val) && val.equalsIgnoreCase(mData)) {
						holder.imgView.setBackgroundDrawable(mContext.getResources().getDrawable(
								R.drawable.btn_check_buttonless_on));
						holder.txtLabel.setTextColor(mContext.getResources().getColor(R.color.medscapeblue));

					}

				}
			}

			view = convertView;
		}
		return view;
	}

	/**
	 * Scans the map and returns the first key whose value equals the argument, or null if none
	 * does.
	 */
	public String getKeyFromValue(String value) {

		for (String key : mDataDictionary.keySet()) {
			if (mDataDictionary.get(key).equals(value)) {
				return key;
			}
		}
		return null;
	}

	/**
	 * Caches the row's two child views on its tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public TextView txtLabel;
		public ImageView imgView;
	}

}
