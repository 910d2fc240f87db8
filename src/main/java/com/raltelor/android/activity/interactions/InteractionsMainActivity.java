/*
 * Builds a user-chosen list of drugs and shows whether any of them interact, letting the user open
 * the interactions found or remove drugs. Drugs come from the cache, from a "drug" intent extra,
 * from another activity's result, or from a live search list that SearchHelper fills as the user
 * types; each one is filled in from tblDrugs and written to the cache. Handler h keeps the work on
 * the main thread: GET_DRUGS loads and shows the list, and SEARCH_INTERACTIONS snapshots it into
 * interactionDrugs and starts a worker thread. The worker posts SET_INTERACTION_TEXT with that
 * snapshot and its result, and a result whose snapshot is no longer the current one is dropped.
 * Deletions go through confirmation dialogs, and the list and any pending deletion index are kept
 * in the saved instance state.
 */
package com.raltelor.android.activity.interactions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.raltelor.android.BI.omniture.OmnitureManager;
import com.raltelor.android.R;
import com.raltelor.android.Settings;
import com.raltelor.android.activity.AbstractBreadcrumbNavigableActivity;
import com.raltelor.android.activity.search.model.CRData;
import com.raltelor.android.appboy.AppBoyNotificationProvider;
import com.raltelor.android.cache.CacheManager;
import com.raltelor.android.db.DatabaseHelper;
import com.raltelor.android.db.model.Drug;
import com.raltelor.android.db.model.Interaction;
import com.raltelor.android.drugs.InteractionsDataUtil;
import com.raltelor.android.drugs.helper.SearchHelper;
import com.raltelor.android.util.DeviceType;
import com.raltelor.android.util.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class InteractionsMainActivity extends AbstractBreadcrumbNavigableActivity implements
		View.OnClickListener, View.OnKeyListener, TextWatcher, AdapterView.OnItemClickListener
{

	private static final String TAG = "IntetactionsMainActivity";

	/**
	 * Bundle keys used by onSaveInstanceState and read back in onCreate.
	 */
	private static final String DRUGSLIST = "drugsList";
	private static final String SELECTED_INDEX = "selectedDrugIndexToDelete";

	/**
	 * Static, so it is shared by every instance; it holds the latest computed result, which
	 * onClick passes to InteractionsDisplayActivity and deleteDrug trims.
	 */
	private static ArrayList<Interaction> interactions;
	private ArrayList<Drug> drugs;
	public static HashMap<Integer, String> dname;

	private List<Drug> searchdrugs;

	private ListView listView;
	private ListView drugSearchList;
	private EditText searchEditText;
	private ImageButton clearButton;
	private ImageButton doneButton;
	/**
	 * Position in drugs of the entry waiting for delete confirmation; -1 means none is pending,
	 * and deleteDrug() and onSaveInstanceState both test for it.
	 */
	private int mSelectetIndex = -1; // default

	private boolean isBrandAdded = false;

	/**
	 * Dialog ids passed to showDialog; onCreateDialog hands the same id to showConfirmAlertDialog
	 * so the positive button knows which deletion to run.
	 */
	private static final int MSG_SHOW_CONFIRM_DIALOG = 1;
	public static final int MSG_DELETE_DRUG_FROM_LIST = 2;
	private static final int MSG_SHOW_CONFIRM_DIALOG_TO_CLEAR_ALL = 3;

	protected static final int SET_ADAPTER = 1;
	protected static final int GET_DRUGS = 2;
	private static final int ADD_DRUG = 3;
	private static final int SEARCH_INTERACTIONS = 4;
	protected static final int SET_INTERACTION_TEXT = 5;

	/**
	 * Created without a Looper argument, so it binds to the thread that builds the activity (the
	 * main thread); every case below therefore touches views safely, including results posted from
	 * the worker thread.
	 */
	public Handler h = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case GET_DRUGS:
					displayDrugs();
					setMode();
					// Once the list is shown, recompute interactions for it; the result arrives
					// later as SET_INTERACTION_TEXT.
					h.sendEmptyMessage(SEARCH_INTERACTIONS);
					break;
				case SET_INTERACTION_TEXT:
					Object[] result = (Object[]) msg.obj;
					// Identity check: SEARCH_INTERACTIONS puts a fresh copy in interactionDrugs
					// each time, so a result computed for an earlier copy is dropped when a newer
					// request has started.
					if (result[0] != interactionDrugs)
						break;
					interactions = (ArrayList<Interaction>) result[1];
					findInteractionWithDrugs();
					break;
				case ADD_DRUG:
					Drug d = (Drug) msg.obj;
					addDrug(d);
					break;
				case SEARCH_INTERACTIONS:
					// Copy the list so the worker reads a list that later adds or deletes on the
					// main thread cannot change; a null drugs list gives a null snapshot.
					interactionDrugs = drugs == null ? null : new ArrayList<Drug>(drugs);
					Thread t = new Thread(mFindInteractions);
					t.start();
					break;

			}
		}
	};

	/**
	 * Computes the interactions and posts them with SET_INTERACTION_TEXT, so
	 * findInteractionWithDrugs reads the list just computed.
	 */
	Runnable mFindInteractions = new Runnable()
	{

		@Override
		public void run()
		{
			getInteractionsFromAddedDrugs();

		}
	};

	/**
	 * True only while afterTextChanged runs, so that doCompleteSearch does not call setText and
	 * re-enter the text watcher.
	 */
	private boolean withinSearchQueryTextChange;

	/**
	 * Volatile because the main thread writes it and the worker thread reads it.
	 */
	private volatile ArrayList<Drug> interactionDrugs;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(DeviceType.getContentView("interactions_main"));
		mMenuAction = 7;
		setTitle(getResources().getString(R.string.drug_interactions_header));
		dname = new HashMap<Integer, String>();

		searchEditText = (EditText) findViewById(R.id.searchEditText);
		addMagnifyingGlasstoHint(searchEditText);
		searchEditText.setOnClickListener(this);
		searchEditText.setOnKeyListener(this);
		addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Brings the soft keyboard back for the search field each time the navigation
                // drawer closes.
                InputMethodManager imm = (InputMethodManager) InteractionsMainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
		

		searchEditText.addTextChangedListener(this);
		searchEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		drugSearchList = (ListView) findViewById(R.id.drugList);
		drugSearchList.setVisibility(View.GONE);
		drugSearchList.setOnItemClickListener(this);

		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent event)
			{
				// Only a real Enter key event hides the keyboard; returning false lets the default
				// editor action go on.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
				{
					InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					in.hideSoftInputFromWindow(searchEditText.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}

		});
		// The list restored here is replaced by the cached list once the queued GET_DRUGS runs
		// displayDrugs.
		if (savedInstanceState != null && savedInstanceState.containsKey(DRUGSLIST))
		{
			drugs = (ArrayList<Drug>) savedInstanceState.getSerializable(DRUGSLIST);
		}
		else
		{
			drugs = new ArrayList<Drug>();
		}
		if (savedInstanceState != null && savedInstanceState.containsKey(SELECTED_INDEX))
		{
			mSelectetIndex = savedInstanceState.getInt(SELECTED_INDEX);
		}
		else
		{
			mSelectetIndex = -1;
		}

		Button b = (Button) findViewById(R.id.interactionsFound);
		b.setOnClickListener(this);
		// Hidden until findInteractionWithDrugs sees a non-empty result.
		b.setVisibility(View.GONE);

		clearButton = (ImageButton) findViewById(R.id.clearButton);
		clearButton.setOnClickListener(this);
		listView = (ListView) findViewById(android.R.id.list);
		listView.setItemsCanFocus(true);
		listView.setVisibility(View.VISIBLE);

		// Queued rather than run now, so loading starts after onCreate returns; onResume then
		// queues SEARCH_INTERACTIONS behind it, and GET_DRUGS queues one more after itself.
		h.sendEmptyMessage(GET_DRUGS);
		
		AppBoyNotificationProvider.getInstance().logEvent("interactionCheckerViewed");
	}

	private void addMagnifyingGlasstoHint(EditText searchEditText)
	{
		try
		{
			// The icon span covers only the middle of the three spaces (index 1 to 2), which
			// leaves a space on each side of the magnifier; the icon is a square the size of the
			// text.
			SpannableStringBuilder stopHint = new SpannableStringBuilder("   "); // 3 spaces
			stopHint.append(getString(R.string.edit_text_hint_search_drugs));
			Drawable searchIcon = getResources().getDrawable(R.drawable.action_search);
			searchIcon
					.setBounds(0, 0, (int) searchEditText.getTextSize(), (int) searchEditText.getTextSize());
			stopHint.setSpan(new ImageSpan(searchIcon), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			searchEditText.setHint(stopHint);
		}
		catch (Exception e)
		{
			// If loading or sizing the icon throws, fall back to the plain text hint.
			searchEditText.setHint(getString(R.string.edit_text_hint_search_drugs));
		}
	}

	/**
	 * Getting the cached drugs from previous visits
	 */
	private void displayDrugs()
	{
		CacheManager cManager = new CacheManager(this);
		drugs = (ArrayList<Drug>) cManager.getIntetractionsDrugs();

		/*
		 * Looks up the drug name, drug ID and combo ID of the drug passed to this activity.
		 */

		Bundle extra = getIntent().getExtras();
		Drug d = null;
		if (extra != null && extra.containsKey("drug"))
		{
			d = (Drug) extra.get("drug");

		}

		isBrandAdded = false;

		if (d != null)
		{
			String sql = null;
			String[] vals;
			// When the passed drug has a name, the lookup is narrowed to the row with that name as
			// well as the content ID.
			if (d.getDrugName() != null)
			{
				sql = "SELECT DrugID, DrugName , GenericID,ComboID FROM tblDrugs  WHERE ContentID = ? AND drugName = ? ";
				vals = new String[] { String.valueOf(d.getContentId()), String.valueOf(d.getDrugName()) };

			}
			else
			{
				sql = "SELECT DrugID, DrugName , GenericID,ComboID FROM tblDrugs  WHERE ContentID = ?";
				vals = new String[] { String.valueOf(d.getContentId()) };
			}

			try
			{
				DatabaseHelper dbHelper = new DatabaseHelper(this);
				Cursor classes = dbHelper.getDatabase().rawQuery(sql, vals);

				// Fills the passed drug in place; if several rows match, the last row's IDs and
				// name are the ones kept.
				while (classes.moveToNext())
				{
					d.setComboId(classes.getInt(classes.getColumnIndex("ComboID")));
					d.setGenericId(classes.getInt(classes.getColumnIndex("GenericID")));
					d.setDrugId(classes.getInt(classes.getColumnIndex("DrugID")));
					d.setDrugName(classes.getString(classes.getColumnIndex("DrugName")));
				}
				classes.close();
				dbHelper.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// isDrugAdded may merge this drug's name into an entry already in the list, in which
			// case it is not added again.
			boolean isAdded = isDrugAdded(d);
			if (!isAdded)
			{
				setListView(d);
			}
		}

		// Sets the adapter only for a non-empty list; otherwise the list keeps whatever adapter it
		// had.
		setAdapter();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Recomputes interactions on each resume; deleteDrug and deleteAllDrug also call onResume
		// directly, which reruns both this and the page-view ping.
		h.sendEmptyMessage(SEARCH_INTERACTIONS);
		sendOmniturePing();
	}

	private void sendOmniturePing()
	{
		mPvid = OmnitureManager.get().trackPageView(this, "reference",
				"checker", "view", null, null, null);
	}

	private void getInteractionsFromAddedDrugs()
	{
		// Reads the volatile field once, so the list computed on and the snapshot posted back are
		// the same reference that h compares.
		ArrayList<Drug> snapshot = interactionDrugs;
		ArrayList<Interaction> result = InteractionsDataUtil.interactionsWithDrugs(snapshot, this);
		// Sent to h, so the result is applied on the main thread.
		h.obtainMessage(SET_INTERACTION_TEXT, new Object[] { snapshot, result }).sendToTarget();
	}

	private void setMode()
	{
		Button b = (Button) findViewById(R.id.interactionsFound);
		TextView interactionTextView = (TextView) findViewById(R.id.interactionsFoundTextView);
		// Before fresh results arrive, the "interactionFound" flag saved by the last computation
		// chooses between the results button and the no-interactions text; fewer than two drugs
		// hides the whole area.
		if (drugs != null && drugs.size() >= 2)
		{
			findViewById(R.id.interactionsRLayout).setVisibility(View.VISIBLE);
			if (Settings.singleton(this).getSetting("interactionFound", "0").equals("0"))
			{
				interactionTextView.setVisibility(View.VISIBLE);
				b.setVisibility(View.GONE);
			}
			else
			{
				b.setVisibility(View.VISIBLE);
				interactionTextView.setVisibility(View.GONE);
			}
		}
		else
		{
			findViewById(R.id.interactionsRLayout).setVisibility(View.GONE);
		}
	}

	private void setInteractionLayout()
	{
		// Interactions need at least two drugs; with fewer, the empty-list message is shown
		// instead.
		if (drugs != null && drugs.size() >= 2)
		{
			findViewById(R.id.interactionsRLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.emptyTextView).setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.interactionsRLayout).setVisibility(View.GONE);
			findViewById(R.id.emptyTextView).setVisibility(View.VISIBLE);
		}
	}

	private void findInteractionWithDrugs()
	{
		Button b = (Button) findViewById(R.id.interactionsFound);
		TextView interactionTextView = (TextView) findViewById(R.id.interactionsFoundTextView);

		setInteractionLayout();
		clearButton.setVisibility(View.VISIBLE);
		// First shows both the button and the text for any non-empty list; the result below then
		// picks one, and a null result leaves both visible.
		if (drugs != null && drugs.size() > 0)
		{
			b.setVisibility(View.VISIBLE);
			interactionTextView.setVisibility(View.VISIBLE);
		}
		else
		{
			b.setVisibility(View.GONE);
			interactionTextView.setVisibility(View.GONE);
		}

		if (interactions != null)
		{
			if (interactions.size() > 0)
			{
				// Persists the flag that setMode reads on the next load.
				Settings.singleton(this).saveSetting("interactionFound", "1");
				b.setVisibility(View.VISIBLE);
				b.setEnabled(true);
				interactionTextView.setVisibility(View.GONE);
				b.setEnabled(true);
			}
			else
			{
				Settings.singleton(this).saveSetting("interactionFound", "0");
				b.setVisibility(View.GONE);
				interactionTextView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i)
	{
		super.onActivityResult(requestCode, resultCode, i);

		// Any returned intent carrying a "drug" extra is added, whatever the request or result
		// code, and without an isDrugAdded check.
		if (i != null && i.getExtras() != null && i.getExtras().get("drug") != null)
		{
			Drug d = (Drug) i.getExtras().get("drug");
			setListView(d);
		}
	}

	/**
	 * Adds the combo drug with the given IDs to the list; always returns true.
	 * 
	 * @param drugID
	 * @param comboID
	 * @return true
	 */
	public boolean checkAndAddComboDrugWithID(int drugID, int comboID)
	{
		reloadDrugSearchTable(drugID, comboID);
		return true;
	}

	/**
	 * Helper function for checkAndAddComboDrugWithID, looks up the combo drug entries and adds them to the list
	 * and the cache.
	 * 
	 * @param drugID
	 * @param comboID
	 */
	private void reloadDrugSearchTable(int drugID, int comboID)
	{
		// Joins the chosen brand row B to the generic row G of the same combo, the one whose
		// DrugID is 0. Column 0 is G.DrugID, so the content and drug IDs set below come out as 0,
		// and the generic's name becomes the drug name.
		String sql = "SELECT G.DrugID, B.DrugName , B.GenericID, G.DrugName as GenericName ,B.ComboID FROM tblDrugs B JOIN tblDrugs G ON B.ComboID = G.ComboID WHERE G.DrugID=0 AND B.DrugID = ? AND B.ComboID=?";

		try
		{
			DatabaseHelper dbHelper = new DatabaseHelper(this);
			Cursor classes = dbHelper.getDatabase().rawQuery(sql,
					new String[] { String.valueOf(drugID), String.valueOf(comboID) });

			while (classes.moveToNext())
			{
				Drug newdrug = new Drug();
				newdrug.setContentId(classes.getInt(classes.getColumnIndex(classes.getColumnName(0))));
				newdrug.setDrugName(classes.getString(classes.getColumnIndex("GenericName")));
				newdrug.setComboId(classes.getInt(classes.getColumnIndex("ComboID")));
				newdrug.setGenericId(classes.getInt(classes.getColumnIndex("GenericID")));
				newdrug.setDrugId(classes.getInt(classes.getColumnIndex("DrugID")));
				String genericName = classes.getString(classes.getColumnIndex("DrugName"));
				// If the generic and brand names are equal, there is no extra name to record;
				// otherwise the brand name is kept in dnames for display.
				if (newdrug.getDrugName().equals(genericName))
				{

				}
				else
				{
					List<String> list = newdrug.getDnames();
					if (list == null)
						list = new ArrayList<String>();
					list.add(genericName);
					newdrug.setDnames(list);
				}
				// Each row is appended both to the list in memory and to the cache, with no
				// duplicate check here; addDrug and displayDrugs call isDrugAdded first.
				drugs.add(newdrug);
				CacheManager cManager = new CacheManager(this);
				cManager.addIntetractionsDrug(newdrug);

			}
			classes.close();
			dbHelper.close();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setListView(Drug drug)
	{
		listView.setVisibility(View.VISIBLE);
		// A drug with combo ID 0 is a single-ingredient drug. The query passes its generic ID for
		// both columns, so it selects the generic's own row: a brand with GenericID 42 yields the
		// row whose DrugID and GenericID are both 42.
		if (drug == null || drug.getComboId() == 0)
		{
			try
			{
				String query = "select * from tblDrugs where drugid=  ? and genericid= ?";

				DatabaseHelper dbHelper = new DatabaseHelper(this);
				Cursor classes = dbHelper.getDatabase().rawQuery(query,
						new String[] { String.valueOf(drug.getGenericId()), String.valueOf(drug.getGenericId()) });

				while (classes.moveToNext())
				{

					Drug newdrug = new Drug();
					newdrug.setContentId(classes.getInt(classes.getColumnIndex(classes.getColumnName(0))));
					newdrug.setDrugName(classes.getString(classes.getColumnIndex("DrugName")));
					newdrug.setComboId(classes.getInt(classes.getColumnIndex("ComboID")));
					newdrug.setGenericId(classes.getInt(classes.getColumnIndex("GenericID")));
					newdrug.setDrugId(classes.getInt(classes.getColumnIndex("DrugID")));

					// The picked name is kept as an extra name only when it differs from the
					// generic row's name.
					if (newdrug.getDrugName().equals(drug.getDrugName()))
					{

					}
					else
					{
						List<String> list = newdrug.getDnames();
						if (list == null)
							list = new ArrayList<String>();
						list.add(drug.getDrugName());
						newdrug.setDnames(list);
					}
					drugs.add(newdrug);
					CacheManager cManager = new CacheManager(this);
					cManager.addIntetractionsDrug(newdrug);

				}
				classes.close();
				dbHelper.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			checkAndAddComboDrugWithID(drug.getDrugId(), drug.getComboId());
		}

		// Rebuilds the adapter from the whole list after either path and queues a new interaction
		// search.
		InteractionsListAdapter ila = new InteractionsListAdapter(this, drugs);
		listView.setAdapter(ila);
		listView.setItemsCanFocus(true);
		h.sendEmptyMessage(SEARCH_INTERACTIONS);
	}

	public void setAdapter()
	{
		if (drugs != null && drugs.size() > 0)
		{
			InteractionsListAdapter ila = new InteractionsListAdapter(this, drugs);
			listView.setAdapter(ila);
			listView.setItemsCanFocus(true);
		}
	}

	private void doSearchQuery(String searchKeywords, int count)
	{
		// searchdrugs is rebuilt in the same order as the rows below, so onItemClick can map a
		// clicked position straight to its Drug.
		searchdrugs = new ArrayList<Drug>();
		// The count comes from the caller: afterTextChanged passes 25 for text shorter than two
		// characters and 0 otherwise, while onClick and onKey pass 0.
		List<CRData> crdatas = SearchHelper.wordDrugInteractionMatching(searchKeywords, count, 0,
				this);
		for (CRData data : crdatas)
		{
			Drug d = new Drug();
			d.setContentId(data.getCid());
			d.setDrugName(data.getTitle());
			d.setComboId(data.getComboId());
			d.setDrugId(data.getDrugId());
			d.setGenericId(data.getGenericId());
			searchdrugs.add(d);
		}
		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		String[] from = { "DRUG_NAME" };
		int[] to = { R.id.rowTitle };
		HashMap<String, String> row;
		for (Drug d : searchdrugs)
		{
			row = new HashMap<String, String>();
			row.put("DRUG_NAME", d.getDrugName());
			data.add(row);
		}
		SimpleAdapter rows = new SimpleAdapter(this, data, DeviceType.getContentView("single_textview_row_no_arrow_search_row"), from, to);
		TextView emptyTextView = (TextView) findViewById(R.id.emptyTextView);
		emptyTextView.setText("No Results");
		// While search results show, the chosen-drug list and the interactions area are hidden;
		// doCompleteSearch or onItemClick restores them.
		findViewById(R.id.interactionsRLayout).setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		drugSearchList.setVisibility(View.VISIBLE);
		drugSearchList.setAdapter(rows);
		drugSearchList.setEmptyView(emptyTextView);
	}

	public void onClick(View v)
	{
		if (v.equals(doneButton))
		{
			doCompleteSearch();
		}
		else if (v.equals(clearButton))
		{
			// ask before clearing all drugs from the list
			if (listView.getAdapter() != null && !listView.getAdapter().isEmpty())
			{
				if (!isFinishing())
				{
					showDialog(MSG_SHOW_CONFIRM_DIALOG_TO_CLEAR_ALL);
				}
			}
		}
		else if (v.equals(searchEditText))
		{
			EditText keyword = (EditText) findViewById(R.id.searchEditText);
			if (!TextUtils.isEmpty(keyword.getText()))
			{
				doSearchQuery(keyword.getText().toString(), 0);
				drugSearchList.setEmptyView(findViewById(R.id.emptyTextView));
			}
		}
		else
		{
			// show the found interactions
			if (interactions != null && interactions.size() > 0)
			{
				Intent i = new Intent(this, InteractionsDisplayActivity.class);
				i.putExtra("interactions", interactions);
				startActivity(i);
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back first closes an open search; only with no search showing does it leave the
		// activity.
		if (isDisplaySearchResults())
		{
			doCompleteSearch();
		}
		else
		{
			super.onBackPressed();
		}
	}

	private boolean isDisplaySearchResults()
	{
		// && binds tighter than ||, so this is true when the search list is visible, or when both
		// lists are hidden and the search field still has text.
		return drugSearchList.getVisibility() == View.VISIBLE ||
				drugSearchList.getVisibility() == View.GONE &&
				listView.getVisibility() == View.GONE && !TextUtils.isEmpty(searchEditText.getText());
	}

	private void doCompleteSearch()
	{

		// Skipped while inside afterTextChanged, because setText("") would fire the watcher again.
		if (!withinSearchQueryTextChange)
		{
			searchEditText.setText("");
			searchEditText.clearFocus();
			InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			in.hideSoftInputFromWindow(searchEditText.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		setInteractionLayout();

		// The search list is hidden unconditionally just below, so only the drug list's visibility
		// depends on its row count.
		listView.setVisibility(listView.getCount() == 0 ? View.GONE : View.VISIBLE);
		drugSearchList.setVisibility(drugSearchList.getCount() == 0 ? View.GONE : View.VISIBLE);
		TextView emptyView = (TextView) ViewHelper.findById(this, R.id.emptyTextView);
		emptyView.setText(R.string.text_view_add_drug_message);
		listView.setEmptyView(emptyView);
		drugSearchList.setVisibility(View.GONE);
	}

	/**
	 * The clicked view's tag must be an Integer holding the row position. The dialog only acts on
	 * a later button press, so the index is set in time even though it is assigned after
	 * showDialog.
	 */
	public void deleteButtonPressed(View view)
	{
		if (!isFinishing())
		{
			showDialog(MSG_SHOW_CONFIRM_DIALOG);
		}
		mSelectetIndex = (Integer) view.getTag();
	}

	@Override
	protected void onRestoreInstanceState(Bundle state)
	{
		// Rebuilds the adapter so the restored list is visible again after recreation.
		super.onRestoreInstanceState(state);
		if (drugs != null)
		{
			InteractionsListAdapter ila = new InteractionsListAdapter(this, drugs);
			listView.setAdapter(ila);
		}
	}

	private AlertDialog showConfirmAlertDialog(final int msg, String title, String dialogMessage)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog alert = null;

		// Not cancelable, so the dialog closes only through one of its buttons; the negative
		// button also clears any pending index.
		builder.setTitle(title).setMessage(dialogMessage).setCancelable(false)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(getString(R.string.alert_dialog_confirmation_positive_button_text), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						// msg is captured per dialog, and showDialog reuses a dialog it has
						// already created for an id, so each id keeps its own action.
						switch (msg)
						{
							case MSG_SHOW_CONFIRM_DIALOG:
								deleteDrug();
								break;
							case MSG_SHOW_CONFIRM_DIALOG_TO_CLEAR_ALL:
								deleteAllDrug();
								break;
						}
					}

				}).setNegativeButton(getString(R.string.alert_dialog_confirmation_negative_button_text), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						mSelectetIndex = -1;
						dialog.cancel();
					}
				});

		alert = builder.create();
		return alert;
	}

	protected void deleteDrug(int index)
	{
		// The index is out of range when the list has shrunk since it was saved; then nothing is
		// removed, but interactions are still recomputed.
		if (index < drugs.size())
		{

			deleteDrugFromDB(drugs.get(index));
			// Interactions are trimmed using the drug at the index, so this has to run before the
			// entry is removed from the list.
			interactions = InteractionsDataUtil.removeInteractionsForDrug(interactions, drugs.get(index));
			drugs.remove(index);
			InteractionsListAdapter ila = new InteractionsListAdapter(this, drugs);
			listView.setAdapter(ila);

			if (drugs == null || drugs.size() == 0)
			{
				((TextView) findViewById(R.id.emptyTextView)).setText(getResources().getString(R.string.text_view_add_drug_message));
			}
		}
		onResume();

	}

	private void deleteDrugFromDB(Drug drug)
	{
		try
		{
			CacheManager cManager = new CacheManager(this);
			cManager.getIntetractionsDrugs();

			// Removes every cached row with this drug and combo ID through the content provider;
			// failures are only logged.
			getContentResolver().delete(Drug.Drugs.CONTENT_URI, "drugId = ? and comboId = ?",
					new String[] { String.valueOf(drug.getDrugId()), String.valueOf(drug.getComboId()) });
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void deleteAllDrugFromDB()
	{
		CacheManager cManager = new CacheManager(this);
		try
		{
			cManager.deleteAllIntetractionsDrugs();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected void deleteAllDrug()
	{
		deleteAllDrugFromDB();
		// Clears the list in memory after the cache; a null adapter lets the empty view with the
		// add-drug message show.
		drugs.clear();
		listView.setAdapter(null);

		TextView emptyView = (TextView) findViewById(R.id.emptyTextView);
		emptyView.setText(getResources().getString(R.string.text_view_add_drug_message));
		listView.setEmptyView(emptyView);

		onResume();

	}

	protected void deleteDrug()
	{
		if (mSelectetIndex != -1)
		{
			deleteDrug(mSelectetIndex);
		}
	}

	public Dialog onCreateDialog(int id)
	{
		// A dialog created by the superclass takes precedence; only ids it does not handle are
		// built here.
		Dialog dialog = super.onCreateDialog(id);

		if (dialog == null)
		{
			switch (id)
			{
				case MSG_SHOW_CONFIRM_DIALOG:
					dialog = showConfirmAlertDialog(
							MSG_SHOW_CONFIRM_DIALOG,
							getResources().getString(R.string.alert_dialog_confirmation_title),
							getResources().getString(R.string.alert_dialog_confirmation_message));
					break;
				case MSG_SHOW_CONFIRM_DIALOG_TO_CLEAR_ALL:
					dialog = showConfirmAlertDialog(
							MSG_SHOW_CONFIRM_DIALOG_TO_CLEAR_ALL,
							getResources().getString(R.string.alert_dialog_confirmation_clear_all_title),
							getResources().getString(R.string.alert_dialog_confirmation_clear_all_message));
					break;
				default:
					dialog = null;
					break;
			}
		}
		return dialog;
	}

	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The index is saved only when a deletion is pending, so a restore without the key starts
		// at -1.
		if (drugs != null)
		{
			outState.putSerializable(DRUGSLIST, drugs);
		}
		if (mSelectetIndex != -1)
		{
			outState.putInt(SELECTED_INDEX, mSelectetIndex);
		}
	}

	public boolean onKey(View v, int keyCode, KeyEvent event)
	{

		// Enter on key-down runs a search with whatever text is present; returning false lets the
		// key reach other handlers.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
		{
			EditText keyword = (EditText) findViewById(R.id.searchEditText);
			doSearchQuery(keyword.getText().toString(), 0);
		}
		return false;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{

		boolean result;

		switch (item.getItemId())
		{
			case android.R.id.home:
				// With no search showing there is no break, so control falls through to default
				// and the superclass handles home.
				if (isDisplaySearchResults())
				{
					doCompleteSearch();
					result = true;
					break;
				}

			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	public void afterTextChanged(Editable s)
	{
		withinSearchQueryTextChange = true;
		// Emptying the field while results are showing closes the search instead of querying.
		if (TextUtils.isEmpty(s) && drugSearchList.getVisibility() == View.VISIBLE)
		{
			drugSearchList.setAdapter(null);
			doCompleteSearch();
		}
		else
		{
			// For example "a" asks for 25 results and "as" passes 0; empty text with the result
			// list hidden also takes the 25 path.
			if (s.toString().length() < 2)
			{
				doSearchQuery(s.toString(), 25);
			}
			else
			{
				doSearchQuery(s.toString(), 0);
			}
		}

		withinSearchQueryTextChange = false;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		if (arg0.equals(drugSearchList))
		{
			InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			in.hideSoftInputFromWindow(searchEditText.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			// Position indexes searchdrugs, which doSearchQuery built in the same order as the
			// rows.
			Drug d = searchdrugs.get(position);
			Message m = new Message();
			m.what = ADD_DRUG;
			m.obj = d;
			// Adding goes through h, so it runs after this method has finished resetting the
			// views.
			h.sendMessage(m);

			// This fires afterTextChanged while the result list is still visible, so the watcher
			// takes its empty-text branch and calls doCompleteSearch with the re-entry flag set.
			searchEditText.setText("");
			searchEditText.clearFocus();
			drugSearchList.setAdapter(null);
			drugSearchList.setEmptyView(null);

			listView.setEmptyView(findViewById(R.id.emptyTextView));
			listView.setVisibility(View.VISIBLE);
			drugSearchList.setVisibility(View.GONE);

			setInteractionLayout();
		}
	}

	private void addDrug(Drug d)
	{

		if (!isDrugAdded(d))
		{
			setListView(d);
		}
	}

	/**
	 * Returns true when d is already represented, either by an entry with the same name (ignoring
	 * case) or by a compareTo-equal entry whose extra names gain d's name. It returns false only
	 * when no entry matches, or when d is null.
	 */
	public boolean isDrugAdded(Drug d)
	{
		boolean isAdded = false;

		if (d != null)
		{
			for (Drug drug : drugs)
			{
				// first matching drug in the list decides; other names are stored as dnames
				if (d.compareTo(drug) == 0)
				{
					if (d.getDrugName().equalsIgnoreCase(drug.getDrugName()))
					{
						isAdded = true;
						break;
					}
					else
					{
						isAdded = false;
						List<String> list = drug.getDnames();
						if (list == null)
							list = new ArrayList<String>();
						for (String dname : list)
						{
							// A substring match that is case-sensitive, so "Advil" counts as
							// already present in a stored "Advil PM".
							if (dname.contains(d.getDrugName()))
							{
								isAdded = true;
							}
						}
						if (!isAdded)
						{
							list.add(d.getDrugName());
							d.setDnames(list);
							// A name found in no entry is persisted to the cache and the list; the
							// entry's index is taken from the list it was found in.
							addDName(d, drugs.indexOf(drug));
						}
						isAdded = true;
						break;
					}
				}
			}
		}
		return isAdded;

	}

	/**
	 * Joins the names into the cached display form: the first name ends with a newline, later ones
	 * begin with a bullet, and every name but the last is followed by a newline. For example
	 * ["A","B","C"] gives "A\n•B\n•C", and a single ["A"] gives "A\n".
	 */
	private void addDName(Drug d, int index)
	{
		CacheManager cManager = new CacheManager(this);

		int length = d.getDnames().size();
		Iterator<String> it = d.getDnames().iterator();
		StringBuffer sb = new StringBuffer("");
		int i = 0;
		while (it.hasNext())
		{
			if (i == 0)
			{
				sb.append(it.next() + "\n");
			}
			else if (i == length - 1)
			{
				sb.append("\u2022" + it.next());
			}
			else
			{
				sb.append("\u2022" + it.next() + "\n");
			}
			i++;
		}

		Drug drug = drugs.get(index);
		ContentValues values = new ContentValues();
		values.put("dName", sb.toString());
		// Updates the cached row whose drug and combo IDs match d, then copies the same name list
		// onto the entry in memory.
		cManager.updateIntetractionsDrug(values, "drugId = ? and comboId=?",
				new String[] { String.valueOf(d.getDrugId()), String.valueOf(d.getComboId()) });

		drugs.get(index).setDnames(d.getDnames());
		setAdapter();
		// Refreshes the list and queues a new interaction search for the changed entry.
		h.sendEmptyMessage(SEARCH_INTERACTIONS);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Landscape is requested while a hardware keyboard is exposed and portrait when it is
		// hidden; other keyboard states leave the orientation as it is.
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onConfigurationChanged(newConfig);
	}

    @Override
    public boolean onSearchRequested() {
        // Returning false stops the system search from opening when the search key is pressed.
        return false;
    }
}
