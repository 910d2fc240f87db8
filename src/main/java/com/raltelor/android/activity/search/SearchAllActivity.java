/*
 * Runs a search screen where each text change, Enter key or filter toggle calls performSearch.
 * performSearch reads the persisted filter_key setting, asks SearchHelper for matching CRData rows
 * and shows them through a new SearchResultsListAdapter. The four toggle buttons act as a
 * single-choice group whose only output is filter_key, and onCreate resets that key to 0 before
 * any search runs. crDataList is the shared state: every search replaces it, and onListItemClick
 * reads it to open an article or a drug screen depending on the row's type. The soft keyboard is
 * shown on focus and hidden on Enter, on pause and on a row tap.
 */
package com.raltelor.android.activity.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.raltelor.android.RaltelorMenu;
import com.raltelor.android.R;
import com.raltelor.android.drugs.DrugMonographMainActivity;
import com.raltelor.android.drugs.helper.SearchHelper;
import com.raltelor.android.reference.ClinicalReferenceArticleActivity;
import com.raltelor.android.reference.model.ClinicalReferenceArticle;
import com.raltelor.android.activity.search.model.CRData;
import com.raltelor.android.base.BaseListActivity;
import com.raltelor.android.Settings;
import com.raltelor.android.util.DialogUtil;
import com.raltelor.android.util.Util;

import java.util.List;

public class SearchAllActivity extends BaseListActivity implements View.OnKeyListener, TextWatcher, View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {
	
	private static final String TAG = "SearchAllActivity";
	
	/**
	 * Filter indexes that match the filter_key values 0 to 3 which performSearch switches on.
	 */
	public static final int ALL_RADIO_BUTTON = 0;
	public static final int DRUG_RADIO_BUTTON = 1;
	public static final int CONDITION_RADIO_BUTTON = 2;
	public static final int PROCEDURE_RADIO_BUTTON = 3;
	
	/**
	 * Rows of the last search. List positions index straight into it, so it must always be
	 * replaced together with the adapter.
	 */
	public List<CRData> crDataList;
	private EditText searchEditText;
	private ToggleButton conditionsToggleButton, allToggleButton, proceduresToggleButton, drugsToggleButton;
	private LinearLayout filterLayout;
	private ImageButton homeButton;
	private String searchText = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the window opens with the keyboard up and the layout
		// shrinks to fit above it rather than being covered.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);
		//Reset the search filter to "All"
		Settings.singleton(this).saveSetting("filter_key", "0");
		
		setContentView(R.layout.search);	
		
		filterLayout = (LinearLayout)findViewById(R.id.filterRelativeLayout);
		
		//Initialize the filter toggle buttons and add the check listener to them
		allToggleButton = (ToggleButton) findViewById(R.id.AllToggleButton);
		drugsToggleButton = (ToggleButton)findViewById(R.id.DrugsToggleButton);
		conditionsToggleButton = (ToggleButton)findViewById(R.id.ConditionsToggleButton);
		proceduresToggleButton = (ToggleButton)findViewById(R.id.ProceduresToggleButton);		
		
		
		allToggleButton.setOnCheckedChangeListener(this);
		// All is the active filter after the reset above. A selected filter's button stays
		// disabled so it cannot be tapped off, which would leave no filter chosen.
		allToggleButton.setEnabled(false);
		drugsToggleButton.setOnCheckedChangeListener(this);
		conditionsToggleButton.setOnCheckedChangeListener(this);
		proceduresToggleButton.setOnCheckedChangeListener(this);
			
		searchEditText = (EditText)findViewById(R.id.raltelorSEarchEditText);
		searchEditText.addTextChangedListener(this);
		searchEditText.setOnKeyListener(this);
		searchEditText.setOnClickListener(this);
		searchEditText.setOnFocusChangeListener(this);
		searchEditText.requestFocus();
		// Asks the keyboard not to offer suggestions for the typed term.
		searchEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        homeButton = (ImageButton)findViewById(R.id.homeImageButton);
        homeButton.setOnClickListener(this);
        
        filterLayout.setVisibility(View.VISIBLE);        
        
        TextView textView = (TextView)findViewById(android.R.id.empty);
        textView.setText(getResources().getString(R.string.text_view_search_result_default_text));
        
        //Show an alert dialog if the sdcard is not available
        if(!Util.isSDCardAvailable())     		
			showDialog(9);
        
        //Handle the intent if any
        Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("searchTerm")) {
			searchText = extras.getString("searchTerm");
			// setText fires afterTextChanged, so a term passed in the searchTerm extra is searched
			// at once. The caret is then moved to the end so further typing appends to it.
			searchEditText.setText(searchText, TextView.BufferType.EDITABLE);
			Editable etext = searchEditText.getText();
			int position = etext.length();
			Selection.setSelection(etext, position);
		} 
        
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
	}
		
	@Override
	public void onPause()
	{		
		//Hide the keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    // Closes the keyboard whenever the screen leaves the foreground.
	    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(),0);
		super.onPause();
	}
	
	@Override
    protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		// Rebuilds the adapter only when a search has already filled crDataList in this instance;
		// otherwise the list is left as it is.
		if(crDataList!=null)
		{			
			SearchResultsListAdapter srla= new SearchResultsListAdapter(this,crDataList);
			setListAdapter(srla);
		}
	}

	
	/**
	 * numberOfMaxRecords is passed to SearchHelper unchanged: callers pass 25 for terms shorter
	 * than two characters and 0 otherwise. Besides fetching rows, it replaces crDataList and the
	 * list adapter and picks the empty-view text from the outcome.
	 */
	private void performSearch(int numberOfMaxRecords)
	{
		EditText searchEditText = (EditText)findViewById(R.id.raltelorSEarchEditText);
		
		// onCheckedChanged stores filter_key as a string from "0" to "3", and it defaults to 0
		// when absent. Any other number falls to the default branch, which behaves like case 0.
		int key = Integer.parseInt(Settings.singleton(this).getSetting("filter_key","0"));
		switch(key)
		{
		case 0:
			crDataList = SearchHelper.wordAllMatching(searchEditText.getText().toString(), numberOfMaxRecords, this);
			break;
		case 1:
			crDataList = SearchHelper.wordDrugMatching(searchEditText.getText().toString(), numberOfMaxRecords, this);
			break;
		case 2:
			crDataList = SearchHelper.wordConditionMatching(searchEditText.getText().toString(), numberOfMaxRecords, this);
			break;
		case 3:
			crDataList = SearchHelper.wordProcedureMatching(searchEditText.getText().toString(), numberOfMaxRecords, this);
			break;
		default:
			crDataList = SearchHelper.wordAllMatching(searchEditText.getText().toString(), numberOfMaxRecords, this);
			break;
		}	
		
		SearchResultsListAdapter srla = new SearchResultsListAdapter(this,crDataList);
		setListAdapter(srla);
		
		// Swaps the default empty-view text for the not-found message when the search returns no
		// rows, and restores the default text otherwise.
		if(searchEditText.getText()!= null && searchEditText.getText().length()>0 && crDataList!=null && crDataList.size()==0)
		{
			TextView textView = (TextView)findViewById(android.R.id.empty);
	        textView.setText(getResources().getString(R.string.text_view_search_result_not_found_text));
		}
		else
		{
			TextView textView = (TextView)findViewById(android.R.id.empty);
	        textView.setText(getResources().getString(R.string.text_view_search_result_default_text));
		}
	}
	
	
	

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		
		boolean handled = false;
		// Only the key-down of Enter runs a search, so the matching key-up does not search a
		// second time.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER)
		{
			
			
			//Hide keyboard
			InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			in.hideSoftInputFromWindow(searchEditText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			performSearch(0);
			// Returning true consumes the Enter press, so the field does not also receive it.
			handled = true;
		} 
		
		return handled;
	}
	
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// position lines up with crDataList because performSearch always builds the adapter from
		// that same list.
		CRData selectedData = crDataList.get(position);
		
		//Hide the keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(),0);
	    
	    
		// Rows of type T open the clinical reference article and rows of type D open the drug
		// monograph. Any other type does nothing beyond hiding the keyboard.
		if (selectedData.getType().equals("T")) {
			
			//User clicked on a CR search result
			ClinicalReferenceArticle crArticle = new ClinicalReferenceArticle();
			crArticle.setArticleId(selectedData.getCid());
			crArticle.setTitle(selectedData.getTitle());
			
			// A failure while reading or setting the type is only printed, so the article still
			// opens, just without a type.
			try {
				
				crArticle.setType(selectedData.getCrType());
				
			} catch (Exception e) {
				
				e.printStackTrace();
				
			}
			
			Intent articleIntent = new Intent(this, ClinicalReferenceArticleActivity.class);
			articleIntent.putExtra("article",crArticle);
			this.startActivity(articleIntent);
			
		} else if (selectedData.getType().equals("D")) {
			
			// User clicked on a drug search result
			Intent drugIntent = new Intent(this, DrugMonographMainActivity.class);
			// The drug screen receives the row's content id and title under these two extra keys.
			drugIntent.putExtra("drugContentId", selectedData.getCid());
			drugIntent.putExtra("drugName", selectedData.getTitle());
			this.startActivity(drugIntent);
						
		}
	}

	/**
	 * Example: typing "a" runs performSearch(25), and adding a letter to make "as" runs
	 * performSearch(0). Clearing the field runs performSearch(25) with an empty term, which also
	 * restores the default empty-view text.
	 */
	@Override
	public void afterTextChanged(Editable s) {

		//If the text is shorter than 2 characters perform the search limited to 25 results.
		if(s.toString().length()<2)performSearch(25);
		else performSearch(0);
		

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		//Nothing to do here
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//Nothing to do here
		
	}

	@Override
	public void onClick(View v) {
		
		// Only the home button is handled; clicks on the search field reach this method but do
		// nothing.
		if(v.equals(homeButton)){
			RaltelorMenu.onHomeButtonClicked(this);
		}
		

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Shows the keyboard whenever the search field gains focus, matching the visible-keyboard
		// mode set in onCreate.
		if(v.equals(searchEditText) && hasFocus)
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.showSoftInput(searchEditText,InputMethodManager.SHOW_IMPLICIT);
		}		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id)
		{			
		// Id 9 is the dialog that onCreate requests when Util reports no SD card; any other id
		// returns null.
		case 9:
			dialog = DialogUtil.showAlertDialog(9,null,getResources().getString(R.string.alert_dialog_sdcard_required_message),this);
			break;
		}
		return dialog;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// An exposed hardware keyboard locks the screen to landscape and a hidden one to portrait;
		// any other value leaves the requested orientation unchanged.
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tapped button is disabled at once, so a checked filter cannot be unchecked by
		// tapping it again.
		buttonView.setEnabled(false);
		if(isChecked)
		{	
			if(buttonView.equals(allToggleButton))
			{
				// filter_key is saved first so that the nested searches started by the setChecked
				// calls below already use the new filter.
				Settings.singleton(this).saveSetting("filter_key","0");
				
				// Each setChecked(false) that actually changes a button re-enters this method with
				// isChecked false, which disables that button and runs a search. The
				// setEnabled(true) calls must therefore come after these lines, or those buttons
				// would stay disabled.
				drugsToggleButton.setChecked(false);
				conditionsToggleButton.setChecked(false);
				proceduresToggleButton.setChecked(false);
				
				drugsToggleButton.setEnabled(true);
				conditionsToggleButton.setEnabled(true);
				proceduresToggleButton.setEnabled(true);
			}
			else if(buttonView.equals(drugsToggleButton))
			{
				Settings.singleton(this).saveSetting("filter_key","1");
				
				allToggleButton.setChecked(false);
				conditionsToggleButton.setChecked(false);
				proceduresToggleButton.setChecked(false);
				
				
				allToggleButton.setEnabled(true);
				conditionsToggleButton.setEnabled(true);
				proceduresToggleButton.setEnabled(true);
			}
			else if(buttonView.equals(conditionsToggleButton))
			{
				Settings.singleton(this).saveSetting("filter_key","2");
				
				allToggleButton.setChecked(false);
				drugsToggleButton.setChecked(false);
				proceduresToggleButton.setChecked(false);
				
				allToggleButton.setEnabled(true);
				drugsToggleButton.setEnabled(true);
				proceduresToggleButton.setEnabled(true);
			}
			else if(buttonView.equals(proceduresToggleButton))
			{
				Settings.singleton(this).saveSetting("filter_key","3");
				
				allToggleButton.setChecked(false);
				drugsToggleButton.setChecked(false);
				conditionsToggleButton.setChecked(false);
				
				allToggleButton.setEnabled(true);
				drugsToggleButton.setEnabled(true);
				conditionsToggleButton.setEnabled(true);
			}			
			
			
		}
		else
		{
			
			// This branch is reached mainly from the nested calls above, when another filter is
			// switched on.
			if(buttonView.equals(allToggleButton))	allToggleButton.setChecked(false);	
			else if(buttonView.equals(drugsToggleButton))	drugsToggleButton.setChecked(false);
			else if(buttonView.equals(conditionsToggleButton))	conditionsToggleButton.setChecked(false);
			else if(buttonView.equals(proceduresToggleButton))	proceduresToggleButton.setChecked(false);
		
		}
		// Every change, each nested one included, reruns the search with the current filter_key.
		// Switching from Drugs to All, for example, searches twice.
		performSearch(0);
		
	}
}
