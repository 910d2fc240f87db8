/*
 * Shows the reference home screen: a list of eight entries whose taps are logged with
 * OmnitureManager and mostly open the matching browse screen, plus a banner ad and a filterable
 * search in the action bar. onCreate builds the list and its click handler. onResume closes the
 * screen when the saved login flag reads "0"; for a valid session it reloads the procedures folder
 * id from the local database, requests an ad in orientation 0 and logs a page view. Ad rotation
 * and auto-hide run through two Runnables posted on mHandler that send messages to Handler h.
 * onPause and an expanded ad cancel them, and collapsing an expanded ad restarts rotation.
 */
package com.raltelor.android;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltelor.android.BI.omniture.OmnitureManager;
import com.raltelor.android.activity.calc.CalcBrowseByClassActivity;
// Route left out of the build: DirectorySearchActivity (the directory) is not in the first commit.
// import com.raltelor.android.activity.directory.DirectorySearchActivity;
// Route left out of the build: IndexedDrugFormularyListActivity (the formulary) is not in the first commit.
// import com.raltelor.android.activity.formulary.IndexedDrugFormularyListActivity;
import com.raltelor.android.activity.interactions.InteractionsMainActivity;
import com.raltelor.android.ads.AdsSegvarIntf;
import com.raltelor.android.ads.DFPReferenceAdListener;
import com.raltelor.android.ads.OnAdListener;
import com.raltelor.android.base.SearchableActivity;
import com.raltelor.android.db.DatabaseHelper;
import com.raltelor.android.drugs.BrowseByClassActivity;
import com.raltelor.android.drugs.IndexedDrugListActivity;
// Route left out of the build: PillIdentifierActivity (the pill identifier) is not in the first commit.
// import com.raltelor.android.pillid.PillIdentifierActivity;
import com.raltelor.android.reference.ClinicalReferenceFolderActivity;
import com.raltelor.android.reference.ClinicalReferenceTitleActivity;
import com.raltelor.android.util.DeviceType;
import com.raltelor.android.util.Util;
import com.raltelor.android.view.FilterableSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReferenceMainActivity extends SearchableActivity implements
		OnAdListener, DFPReferenceAdListener, AdsSegvarIntf,
		AdapterView.OnItemClickListener {

	private static final String TAG = ReferenceMainActivity.class.getSimpleName();
	private static final int START_TIMER = 101;
	protected static final int GET_NEXT_AD = 102;
	/**
	 *  the folder id of the Clinical Procedures segment
	 */
	private int folderId = 0;
	
	private ListView mListView;
	/**
	 * Targeting values sent with every ad request; setScreenSpecificMap fills it once in onCreate,
	 * so getAd always sends the same map.
	 */
	private HashMap<String, String> screenSpecificMap = new HashMap<String, String>();
	private String pos = "1006";
	private String pclass = "hp";
	/**
	 * Set when the user expands an ad, so that a later collapse restarts the rotation timer only
	 * if an expansion really happened.
	 */
	private volatile boolean isExpandedByUser = false;
	/**
	 * Both values are in seconds and are multiplied by 1000 before being posted as delays, so
	 * rotate = 30 waits 30000 ms.
	 */
	protected long rotate;
	protected long autohide;
	/**
	 * Carries the delayed mTimer and mAutohideTimer runnables; h, not this handler, receives the
	 * messages they send.
	 */
	private Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(DeviceType.getContentView("layout_grid_reference"));
		super.setupAd();
		// The order of entries fixes their positions, and the click listener below switches on
		// those positions, so reordering this list changes which screen each row opens.
		List<ReferenceListAdapter.ReferenceListObject> data = new ArrayList<ReferenceListAdapter.ReferenceListObject>();
		data.add(new ReferenceListAdapter.ReferenceListObject("Drugs", R.drawable.icon_drugs,
				"EXPLORE"));
		data.add(new ReferenceListAdapter.ReferenceListObject("Conditions",
				R.drawable.icon_conditions, null));
		data.add(new ReferenceListAdapter.ReferenceListObject("Procedures",
				R.drawable.icon_procedures, null));
		data.add(new ReferenceListAdapter.ReferenceListObject("Drug Interaction Checker",
				R.drawable.icon_interactions, "TOOLS"));
		data.add(new ReferenceListAdapter.ReferenceListObject("Pill Identifier",
				R.drawable.icon_pillid, null));
		data.add(new ReferenceListAdapter.ReferenceListObject("Calculators",
				R.drawable.icon_calculator, null));
		data.add(new ReferenceListAdapter.ReferenceListObject("Formulary",
				R.drawable.icon_formulary, null));
		data.add(new ReferenceListAdapter.ReferenceListObject("Directory", R.drawable.icon_directory,
				null));
		mListView = (ListView) findViewById(R.id.list);
		mListView.setAdapter(new ReferenceListAdapter(this, data));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = null;
				// Positions 4, 6 and 7 log the tap and then return, so startActivity is never
				// reached for them; any position outside 0 to 7 would leave intent null when
				// startActivity is called.
				switch (position) {
				case 0:
					OmnitureManager.get().trackModule(
							ReferenceMainActivity.this, "reference",
							"refmenu", "drg", null);
					intent = new Intent(ReferenceMainActivity.this,
							IndexedDrugListActivity.class);
					break;
				case 1:
					OmnitureManager.get().trackModule(
							ReferenceMainActivity.this, "reference",
							"refmenu", "cnd", null);
					intent = new Intent(ReferenceMainActivity.this,
							ClinicalReferenceFolderActivity.class).putExtra(
							"folderId", -1);
					break;
				case 2:
					OmnitureManager.get().trackModule(
							ReferenceMainActivity.this, "reference",
							"refmenu", "prcd", null);
					intent = new Intent(ReferenceMainActivity.this,
							ClinicalReferenceFolderActivity.class).putExtra(
							"folderId", folderId);
					break;
				case 3:
					
					OmnitureManager.get().trackModule(
							ReferenceMainActivity.this, "reference",
							"refmenu", "dic", null);
					intent = new Intent(ReferenceMainActivity.this,
							InteractionsMainActivity.class);
					break;
				case 4:
					// Unlike the other rows this only marks the module and passes no Activity, so
					// no tracking call with this screen as context is made.
					OmnitureManager.get().markModule("refmenu", "plid", null);
					// Route left out of the build: PillIdentifierActivity (the pill identifier) is not in the first commit.
					// intent = new Intent(ReferenceMainActivity.this,
					// 		PillIdentifierActivity.class);
					return;
				case 5:
					OmnitureManager.get().trackModule(
							ReferenceMainActivity.this, "reference",
							"refmenu", "calc", null);
					intent = new Intent(ReferenceMainActivity.this,
							CalcBrowseByClassActivity.class);
					break;
				case 6:
					OmnitureManager.get().trackModule(
							ReferenceMainActivity.this, "reference",
							"refmenu", "frmlry", null);
					// Route left out of the build: IndexedDrugFormularyListActivity (the formulary) is not in the first commit.
					// intent = new Intent(ReferenceMainActivity.this,
					// 		IndexedDrugFormularyListActivity.class);
					return;
				case 7:
					OmnitureManager.get().trackModule(
							ReferenceMainActivity.this, "reference",
							"refmenu", "drcty", null);
					// Route left out of the build: DirectorySearchActivity (the directory) is not in the first commit.
					// intent = new Intent(ReferenceMainActivity.this,
					// 		DirectorySearchActivity.class);
					return;
				}

				startActivity(intent);
			}
		});
		setScreenSpecificMap();
		mMenuAction = 7;
		
	}
	
	@Override
	protected void setupActionBar() {
		super.setupActionBar();
		getSupportActionBar().setLogo(R.drawable.ref_logo);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// A missing login setting defaults to "0" and is therefore treated as logged out, which
		// closes the screen.
		if (Settings.singleton(ReferenceMainActivity.this).getSetting(
				"isLoggedin", "0").equals("0")) {
			finish();
		} else if (!isSessionValid()) {
			// With an invalid session the folder id, ad and page view are all skipped.
			return;
		} else {
			getFolderIdForProcedures();
			// In orientation 0 an ad is requested; in any other orientation the ad container is
			// hidden at once.
			if (Util.getDisplayOrientation(this) == 0) {
				if ((Object) this instanceof ClinicalReferenceTitleActivity) {

				} else {
					prepareAd();
				}
			} else {
				onAdNotAvilable();
			}
			if ((Object) this instanceof ClinicalReferenceTitleActivity) {

			} else {
				sendOmniturePing();
			}
		}
	}

	private void sendOmniturePing() {

		/*
		 * OMNITURE CALL
		 */
		mPvid = OmnitureManager.get().trackPageView(
				/* context */this,
				/* medium */"reference",
				/* pname */"ref",
				/* siteSection */"view",
				/* Channel Value */null,
				/* Map of Evars */null,
				/* Map of props */null);

	}

	private void getFolderIdForProcedures() {
		try {
			DatabaseHelper dbHelper = new DatabaseHelper(this);

			Cursor cursor = dbHelper
					.getDatabase()
					.rawQuery(
							"SELECT FolderID FROM tblClinicalReferenceClass  WHERE SegmentName ='Clinical Procedures'",
							null);
			// Reads every matching row and keeps the last one's FolderID; with no rows folderId
			// keeps its previous value.
			while (cursor.moveToNext()) {
				folderId = cursor.getInt(cursor.getColumnIndex("FolderID"));
			}
			cursor.close();
			dbHelper.close();
		} catch (Exception ex) {

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removing both runnables stops ad rotation and auto-hide from firing while the screen is
		// paused.
		mHandler.removeCallbacks(mAutohideTimer);
		mHandler.removeCallbacks(mTimer);
		if(mSearchFilterPopupWindow != null && mSearchFilterPopupWindow.isShowing()){
			mSearchFilterPopupWindow.dismiss();
		}
	}

	/**
	 * Backs the home list with a fixed in-memory list; getItemId returns 0 for every row, so
	 * callers identify rows by position.
	 */
	private static class ReferenceListAdapter extends BaseAdapter {

		private Context mContext;
		private List<ReferenceListObject> mObjects;

		public ReferenceListAdapter(Context context,
				List<ReferenceListObject> objects) {
			mContext = context;
			mObjects = objects;
		}

		@Override
		public int getCount() {
			return mObjects.size();
		}

		@Override
		public Object getItem(int position) {
			return mObjects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// Reuses a recycled row view when one is offered and inflates a new one only
			// otherwise; each row is then rebound with the icon and title of its entry.
			if (convertView != null) {
				view = convertView;
			} else {
				view = View.inflate(mContext, R.layout.reference_list_item, null);
			}

			ReferenceListObject object = mObjects.get(position);
			((ImageView) view.findViewById(R.id.icon))
					.setImageResource(object.mIcon);
			((TextView) view.findViewById(R.id.title)).setText(object.mTitle);

			return view;
		}

		public static class ReferenceListObject {
			public String mTitle;
			public int mIcon;
			public String mHeader;

			/**
			 * header holds a section label such as "EXPLORE" or "TOOLS", or null for rows that
			 * start no section.
			 */
			public ReferenceListObject(String title, int icon, String header) {
				mTitle = title;
				mIcon = icon;
				mHeader = header;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		FilterableSearchView searchView = (FilterableSearchView) MenuItemCompat.getActionView(searchItem);
		initSearch(searchView, searchItem);
		// The filter button inside the search view opens the search filter popup that onPause
		// dismisses; the expand listener reacts to the search item opening and closing.
		searchView.findViewById(R.id.bttn_filter).setOnClickListener(mFilterButtonClickListener);
		searchView.setIconifiedByDefault(true);
		MenuItemCompat.setOnActionExpandListener(searchItem, mFilterDismissListener);
		return super.onCreateOptionsMenu(menu);
	}
	
	 @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {

		case R.id.action_save:
			onSaveClicked();
			break;
		case R.id.action_search:
			// Returns true without further work, since the search item's expansion is handled by
			// its action view.
			break;

		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	public void onSaveClicked() {
		
		RaltelorMenu.onItemSelected(ReferenceMainActivity.this, 11);
	}

	private void prepareAd() {
		// Requests an ad only when the ad container exists in the current layout.
		if (adLayout != null) {
			getAd();
		}
	}

	public void getAd() {

		// Asks for ads only when online, in orientation 0 and not paused; this activity registers
		// as the update listener first so onAdAvailable or onAdNotAvilable receives the result.
		if (Util.isOnline(ReferenceMainActivity.this)) {

			if (Util.getDisplayOrientation(ReferenceMainActivity.this) == 0) {
				if (!isPause) {
					adAction.setOnUpdateListener(this);
					adAction.getAllAdsAvailableForUrl(screenSpecificMap);
				}
			}
		}
	}

	@Override
	public void onAdAvailable() {
		adView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdNotAvilable() {
		// Hides the whole ad container, not just adView, so no empty ad space is left on screen.
		adLayout.setVisibility(View.GONE);
	}

	@Override
	public void setScreenSpecificMap() {
		screenSpecificMap.put("pos", getResources().getString(R.string.banner_ad_pos));
		screenSpecificMap.put("pc", pclass);

	}

	@Override
	public void isAdExpandedByUser(boolean enable) {
		// Expanding cancels both timers so the ad is neither replaced nor hidden while the user is
		// viewing it.
		if (enable) {
			mHandler.removeCallbacks(mAutohideTimer);
			mHandler.removeCallbacks(mTimer);
			isExpandedByUser = true;
		} else {
			if (isExpandedByUser) {
				// After a collapse, rotation restarts only when a positive interval is set; with
				// rotate = 20 the next ad is requested 20000 ms later. The auto-hide timer is not
				// restarted here.
				if (rotate > 0) {
					mHandler.postDelayed(mTimer, rotate * 1000);
				}

			}
			isExpandedByUser = false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// These positions differ from the listener set in onCreate: here 0 opens
		// BrowseByClassActivity and 4 opens the calculators.
		switch (position) {
		case 0:
			startActivity(new Intent(this, BrowseByClassActivity.class));
			break;
		case 1:
			startActivity(new Intent(this, ClinicalReferenceFolderActivity.class).putExtra(
					"folderId", -1));
			break;
		case 2:
			startActivity(new Intent(this, ClinicalReferenceFolderActivity.class).putExtra(
					"folderId", folderId));
			break;
		case 3:
			startActivity(new Intent(this, InteractionsMainActivity.class));
			break;
		case 4:
			startActivity(new Intent(this, CalcBrowseByClassActivity.class));
			break;
		case 5:
			// Route left out of the build: DirectorySearchActivity (the directory) is not in the first commit.
			// startActivity(new Intent(this, DirectorySearchActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Sends message 52, which makes h hide the ad container.
	 */
	Runnable mAutohideTimer = new Runnable() {
		@Override
		public void run() {
			h.sendEmptyMessage(52);
		}
	};
	
	/**
	 * Sends GET_NEXT_AD, which makes h request the next ad.
	 */
	Runnable mTimer = new Runnable() {
		@Override
		public void run() {
			h.sendEmptyMessage(GET_NEXT_AD);
		}
	};
	public Handler h = new Handler() {
		@Override
		public void handleMessage(Message message) {

			switch (message.what) {
			case GET_NEXT_AD:
				getAd();
				break;
			case START_TIMER:

				// With rotate at 0 the next ad request runs immediately instead of after a delay.
				mHandler.postDelayed(mTimer, rotate * 1000);

				break;
			// hide the ad
			case 52: {
				onAdNotAvilable();

			}
				break;
			// start the auto-hide countdown
			case 51: {
				mHandler.postDelayed(mAutohideTimer, autohide * 1000);
			}
				break;
			}

		};
	};
	
	@Override
	public int getFilterListResourceId() {
		// Supplies the layout for this screen's search filter list, and
		// getDefaultFilterSelectionViewId preselects its "all" entry.
		return R.layout.search_filter_reference_list;
	}
	
	@Override
	public boolean enableDropDown() {
		return true;
	}
	
	@Override
	public int getDefaultFilterSelectionViewId(){
		return R.id.all;
	}
}
