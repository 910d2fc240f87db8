/*
 * Shows the calculator classes flagged as browsable in the local database and opens the calculator
 * titles screen for whichever class is tapped. onCreate loads calcClasses from the database and
 * then builds the list rows from that same list, so a row's position is also its index in
 * calcClasses. It also records a page view with the analytics manager and keeps the returned id in
 * mPvid.
 */
package com.raltelor.android.activity.calc;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.raltelor.android.BI.omniture.OmnitureManager;
import com.raltelor.android.R;
import com.raltelor.android.activity.calc.model.CalcClass;
import com.raltelor.android.db.DatabaseHelper;
import com.raltelor.android.ReferenceMainActivity;
import com.raltelor.android.util.DeviceType;

import java.util.ArrayList;
import java.util.HashMap;

public class CalcBrowseByClassActivity extends ReferenceMainActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Filled once in onCreate, ordered by segment name ignoring case; that order is also the order
	 * of the list rows.
	 */
	private ArrayList<CalcClass> calcClasses;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(DeviceType.getContentView("generic_list"));
		mMenuAction = 7;
		setTitle(getResources().getString(R.string.calculators));
		calcClasses = new ArrayList<CalcClass>();
		// Must run before updateListView, which builds its rows from calcClasses; called the other
		// way round, the list would be empty.
		getDataFromDB();
		updateListView();
		sendOmniturePing();
	}

	/**
	 * ping Omniture
	 */
	private void sendOmniturePing() {
		StringBuilder pageNameBuilder = new StringBuilder("calculators/browse");
		mPvid = OmnitureManager.get().trackPageView(this, "reference", pageNameBuilder.toString(), "view", null, null,
				null);
	}

	/**
	 * Get information from database about calculators
	 */
	private void getDataFromDB() {
		try {
			DatabaseHelper dbHelper = new DatabaseHelper(this);
			Cursor classes = dbHelper.getDatabase()
					.rawQuery(
							"SELECT FolderID, SegmentName, IsBrowsable FROM tblCalcsClass WHERE IsBrowsable = ? ORDER BY SegmentName COLLATE NOCASE",
							new String[] { "1" });
			while (classes.moveToNext()) {
				CalcClass refClass = new CalcClass();
				refClass.setFolderId(classes.getInt(classes
						.getColumnIndex("FolderID")));
				refClass.setSegmentName(classes.getString(classes
						.getColumnIndex("SegmentName")));
				int isBrowsable = classes.getInt(classes
						.getColumnIndex("IsBrowsable"));
				refClass.setBrowsable(isBrowsable != 0);
				// Only rows whose flag is nonzero are kept; because the query already asks for
				// IsBrowsable = 1, every returned row passes this test.
				if (refClass.isBrowsable()) {
					calcClasses.add(refClass);
				}
			}

			classes.close();
			dbHelper.close();
		} catch (Exception e) {
			// On any failure the exception is only printed, and the list keeps whatever classes
			// were added before it, possibly none.
			e.printStackTrace();
		}

	}

	/**
	 * Open the calculator titles of the tapped calculator class
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position,
			long id) {
		// The position indexes calcClasses directly because updateListView added one row per class
		// in list order.
		CalcClass selectedRefClass = calcClasses.get(position);
		try {
			// The next screen receives the class's folder id as an int extra and its segment name
			// as a string extra.
			startActivity(new Intent(this, CalcTitleActivity.class)
					.putExtra("folderId", selectedRefClass.getFolderId())
					.putExtra("folderName", selectedRefClass.getSegmentName()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Generic method used to update the calculator class listview
	 */
	protected void updateListView() {
		ArrayList<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();

		// Maps the single "CLASS_NAME" key of each row map onto the rowTitle text view of the row
		// layout.
		String[] from = { "CLASS_NAME" };
		int[] to = { R.id.rowTitle };
		for (CalcClass refClass : calcClasses) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("CLASS_NAME", refClass.getSegmentName());
			listItems.add(row);
		}

		SimpleAdapter sa = new SimpleAdapter(this, listItems,
				DeviceType.getContentView("single_textview_row_no_arrow"), from, to);
		ListView list = (ListView) findViewById(android.R.id.list);
		list.setAdapter(sa);
		// Registering this activity routes every row tap to onItemClick.
		list.setOnItemClickListener(this);
	}

}
