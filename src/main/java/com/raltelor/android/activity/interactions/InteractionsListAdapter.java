/*
 * Adapter that draws one row per drug: the drug's name, a bulleted list of its names beneath it,
 * and a delete button. The drug list is kept by reference, and changeData swaps in a new list and
 * asks the view to redraw. getView reuses a recycled row when one is given and sets every field
 * again, because the recycled row may still hold another drug's values.
 */
package com.raltelor.android.activity.interactions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltelor.android.R;
import com.raltelor.android.db.model.Drug;
import com.raltelor.android.util.DeviceType;

import java.util.List;

public class InteractionsListAdapter extends BaseAdapter {

	private static final String TAG = "InteractionsListAdapter";
	/**
	 * Read directly by getCount, getItem and getView, so it must not be null.
	 */
	private List<Drug> elements;
	private Context c;

	public InteractionsListAdapter(Context c, List<Drug> drugs) {
		this.elements = drugs;

		this.c = c;
	}

	public void changeData(List<Drug> drugs) {
		this.elements = drugs;
		notifyDataSetChanged();
	}

	public int getCount() {
		return elements.size();
	}

	public Object getItem(int position) {
		return elements.get(position);
	}

	/**
	 * The item id is simply the row position.
	 */
	public long getItemId(int id) {
		return id;
	}

	public void Remove(int id) {
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout rowLayout;
		final Drug drug = elements.get(position);

		// A new row is inflated only when there is no recycled view; a recycled view is cast to
		// RelativeLayout, so it must come from the same layout.
		if (convertView == null) {
			rowLayout = (RelativeLayout) LayoutInflater.from(c).inflate(
					DeviceType.getContentView("table_row_with_delete_button"), parent, false);
		} else {
			rowLayout = (RelativeLayout) convertView;
		}

		TextView tv = (TextView) rowLayout.findViewById(R.id.rowTitle);
		tv.setText(drug.getDrugName());

		TextView drugTextView = (TextView) rowLayout
				.findViewById(R.id.rowMessage);

		// Builds one bullet per name and puts a newline between names but not after the last; for
		// example, names [A, B] give "•A\n•B".
		int i = 0;
		String dsname = "";
		if (drug.getDnames() != null) {
			int length = drug.getDnames().size();
			for (String name : drug.getDnames()) {
				if (i == length - 1) { // Last row, avoid new line
					dsname = dsname + "\u2022" + name;
				} else {
					dsname = dsname + "\u2022" + name + "\n";
				}
				i++;
			}
		}
		// With no names the message view is blanked and hidden, so a recycled row does not show
		// the previous drug's names.
		if (dsname != null && !dsname.equals("")) {
			drugTextView.setText(dsname);
			drugTextView.setVisibility(View.VISIBLE);
		} else {
			drugTextView.setText("");
			drugTextView.setVisibility(View.GONE);
		}

		ImageButton b = (ImageButton) rowLayout.findViewById(R.id.deleteButton);

		// The tag is reset on every bind because a recycled row may now stand at a different
		// position.
		b.setTag(position);
		return rowLayout;
	}

}
