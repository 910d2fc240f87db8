/*
 * Shows a drug's monograph header as a list. The drug name from the launching intent goes in the
 * header text view, and the DrugMonographHeader extra becomes sectionList, a mixed list of String
 * header rows, Section value rows and BrowseByClass class rows. SectionListAdapter reads
 * sectionList directly and picks layout and styling by each row's type, disabling String rows.
 * Tapping a class row looks the class up by name in tblClassNames and opens DrugListActivity for
 * it. The home and search buttons and the options menu go through RaltelorMenu and
 * SearchAllActivity, and sectionList must be filled before the adapter is set in onCreate.
 */
package com.raltelor.android.activity.drugs;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.raltelor.android.RaltelorMenu;
import com.raltelor.android.R;
import com.raltelor.android.activity.drugs.helper.DrugWebStyleHelper;
import com.raltelor.android.activity.search.SearchAllActivity;
import com.raltelor.android.base.BaseListActivity;
import com.raltelor.android.db.DatabaseHelper;
import com.raltelor.android.db.model.DrugClass;
import com.raltelor.android.drugs.DrugListActivity;
import com.raltelor.android.drugs.model.DrugMonographHeader;
import com.raltelor.android.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DrugHeaderActivity extends BaseListActivity implements
        View.OnClickListener {
	public static final String TAG = "DrugHeaderActivity";
	private TextView drugNameTextView;

	private ImageButton homeButton;

	private String mDrugName;

	private ImageButton searchButton;

	/**
	 * Row for one drug class; its class name is the key that onListItemClick looks up.
	 */
	class BrowseByClass {
		private String className, classSummary;

		public void setClassName(String className) {
			this.className = className;
		}

		public String getClassName() {
			return className;
		}

		public void setClassSummary(String classSummary) {
			this.classSummary = classSummary;
		}

		public String getClassSummary() {
			return classSummary;
		}
	}

	/**
	 * Row holding one plain value, such as the generic name, the availability text or one brand.
	 */
	class Section {
		private String title;

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}
	}

	/**
	 * Reads the activity's sectionList field for count, items and rows; the constructor argument
	 * is not stored.
	 */
	class SectionListAdapter extends BaseAdapter {
		public SectionListAdapter(List<Object> news) {

		}

		public int getCount() {

			return sectionList.size();
		}

        /**
         * Returning false makes ListView ask isEnabled for each row, which is how header rows
         * become unclickable.
         */
        public boolean areAllItemsEnabled() {

		return false;
	 	}

		public Object getItem(int position) {

			return sectionList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * String rows are section headers and are disabled; Section and BrowseByClass rows are
		 * enabled and so reach onListItemClick.
		 */
		public boolean isEnabled(int position) {
			Object value = sectionList.get(position);
			
			if (value instanceof String)
				return false;
			else
				return true;

		}

		class SectionViewHolder {
			public int position;
			public TextView title;
			public TextView summary;
		}

		/**
		 * Inflates a new row on each call: header rows use the header title layout, all others the
		 * monograph row layout.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Object obj = getItem(position);

			String text = "";
			boolean isHeader = false;
			boolean isClassBrowse = false;
			if (obj instanceof Section) {
				text = position + "|n";
                Section section = (Section) getItem(position);
                text = section.getTitle();

			} else if (obj instanceof String) {
				text = obj.toString();
				isHeader = true;

			} else if (obj instanceof BrowseByClass) {
				text = position + "|c";
				isClassBrowse = true;
				BrowseByClass classBrowse = (BrowseByClass) getItem(position);
				text = classBrowse.getClassName();
				classBrowse.getClassSummary();

			}
                 
                  View rowView; 
                 
				if (isHeader) {
					rowView = getLayoutInflater().inflate(
							R.layout.drug_monograph_header_title_view, parent, false);
				} else {
					rowView = getLayoutInflater().inflate(
							R.layout.drug_monograph_row, parent, false);
				}

				SectionViewHolder viewHolder = (SectionViewHolder) rowView.getTag();
				viewHolder = new SectionViewHolder();

				viewHolder.position = position;
				viewHolder.title = (TextView) rowView.findViewById(R.id.rowTitle);
				viewHolder.title.setText(text);
				// Header layouts only get their title; the summary and logo views are looked up
				// only for row layouts.
				if (!isHeader) {
					// Class rows show the logo and summary line with a large bold title, while
					// plain value rows hide both.
					if (isClassBrowse) {
						viewHolder.summary = (TextView) rowView
								.findViewById(R.id.rowSummary);
						
						// The summary text is set here as a fixed label rather than read from the
						// row's stored summary.
						viewHolder.summary.setText("Browse by Class");

						rowView.findViewById(R.id.logo).setVisibility(View.VISIBLE);

						viewHolder.title.setTextAppearance(DrugHeaderActivity.this,
								android.R.style.TextAppearance_Large);


						// this will trigger the html parsing

						viewHolder.title.setText(Html.fromHtml("<B>" + text
								+ "<B>"));

						rowView.findViewById(R.id.rowSummary).setVisibility(
								View.VISIBLE);

					} else {
						rowView.findViewById(R.id.logo).setVisibility(View.GONE);
						rowView.findViewById(R.id.rowSummary).setVisibility(
								View.GONE);
					}
				}

                rowView.setTag(viewHolder);
				return rowView;
		}
	}

	/** Rows shown in the list: header titles, sections and class links. */
	List<Object> sectionList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.drug_monograph_header_layout);

		super.onCreate(savedInstanceState);

		
		homeButton = (ImageButton)findViewById(R.id.homeImageButton);
		homeButton.setOnClickListener(DrugHeaderActivity.this);
		
		searchButton = (ImageButton)findViewById(R.id.searchImageButton);
		searchButton.setOnClickListener(DrugHeaderActivity.this);
		
		
    	// getExtras() must not be null; the caller is expected to pass both drugName and header.
    	mDrugName = getIntent().getExtras().getString("drugName");
		drugNameTextView = (TextView) findViewById(R.id.headerTextView);
		drugNameTextView.setText(mDrugName);
		
		// Row order built below: Generic Name header, generic name, Class header, one class row
		// per DrugClass, Availability header, availability, Brands and Other Names header, then
		// one row per brand.
		sectionList = new ArrayList<Object>();
		DrugMonographHeader drugMonographHeader = (DrugMonographHeader) getIntent().getExtras()
				.get("header");
		StringBuilder contentHTML = new StringBuilder();
		contentHTML.append("<html>");
		contentHTML.append("<head>");
		contentHTML.append(DrugWebStyleHelper.getCSSForDrugContent());
		contentHTML.append("</head>");
		contentHTML.append("<body>");
		contentHTML.append("<h1>Generic Name</h1>");
		contentHTML.append(drugMonographHeader.getGc());
		sectionList.add("Generic Name");
		Section section = new Section();
		section.setTitle(drugMonographHeader.getGc());
		sectionList.add(section);
		contentHTML.append("<h1>Class</h1>");
		sectionList.add("Class");


		// Each class becomes a clickable row; an empty class list leaves the Class header with no
		// rows under it.
		for (DrugClass dclass : drugMonographHeader.getClasses()) {
			contentHTML.append(dclass.getClassName() + " ");

			BrowseByClass classBrowse = new BrowseByClass();

			classBrowse.setClassName(dclass.getClassName());

			classBrowse.setClassSummary("Browse by Class");
			sectionList.add(classBrowse);
		}

		contentHTML.append("<h1>Availability</h1>");
		contentHTML.append(drugMonographHeader.getAv());
		sectionList.add("Availability");

		section = new Section();
		section.setTitle(drugMonographHeader.getAv());
		sectionList.add(section);

		contentHTML.append("<h1>Brands and Other Names</h1>");
		contentHTML.append(drugMonographHeader.getBr());
		sectionList.add("Brands and Other Names");

		contentHTML.append("</body></html>");

		Log.d(TAG, "header.getBr() =" + drugMonographHeader.getBr());

		// Brands are split on commas without trimming, so a value of "A, B" gives rows "A" and "
		// B", and a value with no comma gives one row.
		String[] brands = drugMonographHeader.getBr().split(",");

		for (String brand : brands) {
			section = new Section();
			section.setTitle(brand);
			sectionList.add(section);
		}
		
		setListAdapter(new SectionListAdapter(sectionList));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return RaltelorMenu.onCreateOptionsMenu(this, menu, false, true);
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return RaltelorMenu.onOptionsItemSelected(this, item);
	}

	/**
	 * Only the home and search image buttons are routed here; clicks from any other view are
	 * ignored.
	 */
	public void onClick(View src) {
		if (src.equals(searchButton)) {
			startSearchactivity();
		} else if (src.equals(homeButton)) {
			RaltelorMenu.onHomeButtonClicked(this);
		}

	}



	/**
	 * Only class rows act here; header and value rows get just the base handling.
	 */
	public void onListItemClick(ListView lv, View v, int pos, long id) {
		super.onListItemClick(lv, v, pos, id);
		
		Object value = sectionList.get(pos);
		
		if(value instanceof BrowseByClass){
			try {
				DatabaseHelper dbHelper = new DatabaseHelper(this);
				DrugClass drugClass = null;
				try {

				// Matches the class name ignoring case; if several rows match, the loop keeps the
				// last one read.
				Cursor cursor = dbHelper
						.getDatabase()
						.rawQuery(
								"SELECT rowid, ParentID, ClassID, ClassName, SingleLevel FROM tblClassNames WHERE  "
										+ "ClassName = ? COLLATE NOCASE",
								new String[]{((BrowseByClass)value).className});
				// The cursor is closed before the helper, and both close even if reading a row
				// throws.
				try {
				while (cursor.moveToNext()) {
					drugClass = new DrugClass();
					drugClass.setId(cursor.getInt(cursor.getColumnIndex("rowid")));
					drugClass.setParentId(cursor.getInt(cursor.getColumnIndex("ParentID")));
					drugClass.setClassId(cursor.getInt(cursor.getColumnIndex("ClassID")));
					drugClass.setClassName(cursor.getString(cursor.getColumnIndex("ClassName")));
					drugClass.setSingleLevel(cursor.getInt(cursor.getColumnIndex("SingleLevel")));
				}
				} finally {
					cursor.close();
				}
				} finally {
					dbHelper.close();
				}
				// If no class row matched, nothing is opened.
				if (drugClass != null) {

					Intent intent = new Intent(this, DrugListActivity.class);
					intent.putExtra("classId", drugClass.getClassId());
					intent.putExtra("className", drugClass.getClassName());
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The exception is logged, and dialog 9 is shown as well when
				// Util.isSDCardAvailable reports false.
				if (!Util.isSDCardAvailable()) {
					showDialog(9);
				}
			}
		}
		
	}

	/**
	 * The device search key opens SearchAllActivity instead of the system search.
	 */
	@Override
	public boolean onSearchRequested() {		
		startSearchactivity();		
		return false;
	}

	
	/**
	 * Started for a result with request code 0.
	 */
	private void startSearchactivity(){
		Intent new_intent = new Intent(this, SearchAllActivity.class);
		startActivityForResult(new_intent, 0);
	}
	
}
