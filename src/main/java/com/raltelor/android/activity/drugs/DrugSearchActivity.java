/*
 * Lets the user search drugs by keyword and hands the chosen one back to the caller. Each edit,
 * Enter key press or click runs doSearchQuery, which asks SearchHelper.wordDrugMatching for
 * matches, turns them into Drug objects in searchdrugs and shows their names through a
 * SimpleAdapter in the same order. Tapping a row returns that Drug, its content id and its name as
 * the result with RESULT_OK and finishes.
 */
package com.raltelor.android.activity.drugs;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.raltelor.android.RaltelorMenu;
import com.raltelor.android.R;
import com.raltelor.android.drugs.helper.SearchHelper;
import com.raltelor.android.activity.search.model.CRData;
import com.raltelor.android.base.BaseListActivity;
import com.raltelor.android.db.model.Drug;
import com.raltelor.android.drugs.DrugMonographMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DrugSearchActivity extends BaseListActivity implements View.OnClickListener,
		View.OnKeyListener, TextWatcher {

	private List<Drug> searchdrugs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.drug_search_results);
			EditText searchEditText = (EditText) findViewById(R.id.searchEditText);			
			searchEditText.setOnKeyListener(this);
			// The text watcher runs a search after every edit, so the list follows the typing.
			searchEditText.addTextChangedListener(this);
			
			getListView().setDivider(null);
			getListView().setDividerHeight(0);
	}
	
	public void onClick(View src) {
		EditText keywordEditText = (EditText)findViewById(R.id.searchEditText);
		String keyword = keywordEditText.getText().toString();
		doSearchQuery(keyword, 0);	
	}

	/**
	 * Replaces searchdrugs on each call; list positions match its indices because both lists are
	 * filled in the order the matches come back.
	 */
	private void doSearchQuery(String searchKeywords,int minKeyLength) {
		searchdrugs = new ArrayList<Drug>();

		List<CRData> crdatas = SearchHelper.wordDrugMatching(searchKeywords, minKeyLength, DrugSearchActivity.this);
	  
		for(CRData data : crdatas){
			Drug drug = new Drug();
			drug.setContentId(data.getCid());
			drug.setDrugName(data.getTitle());
			searchdrugs.add(drug);			
		}

		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		
		String[] from = new String[] {
				"DRUG_NAME"
				};
		
		// ids of View objects to map the above column to
		int[] to = new int[] { R.id.rowTitle };

		for (Drug drug : searchdrugs) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("DRUG_NAME", drug.getDrugName());			
			list.add(item);
		}

		SimpleAdapter adapter = new SimpleAdapter(DrugSearchActivity.this, list,
				R.layout.single_textview_row, from, to);

		setListAdapter(adapter);
		getListView().setDivider(null);
		getListView().setDividerHeight(0);
	}	

	/** The drugs. */
	List<Drug> drugs;

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Position indexes searchdrugs directly, so it must hold the rows now on screen.
		Drug drug = this.searchdrugs.get(position);
		Intent intent = new Intent(this, DrugMonographMainActivity.class);
		intent.putExtra("drug", drug);
		intent.putExtra("drugContentId", drug.getContentId());
		intent.putExtra("drugName", drug.getDrugName());
		// The intent only carries data back to the caller through setResult;
		// DrugMonographMainActivity is not started here.
		setResult(RESULT_OK, intent);
		finish();

		super.onListItemClick(l, v, position, id);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return RaltelorMenu.onCreateOptionsMenu(this, menu, false, true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return RaltelorMenu.onOptionsItemSelected(this, item);
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {			
			// Searches on key-down only, so one Enter press searches once; returning false lets
			// the EditText still handle the key.
			if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
				EditText keywordEditText = (EditText)findViewById(R.id.searchEditText);
				String keyword = keywordEditText.getText().toString();
				doSearchQuery(keyword, 0);
			}
			
        return false;
    }

	public void afterTextChanged(Editable s) {
		 String keyword = s.toString();
		 
		 // Keywords under two characters pass 25 as minKeyLength and longer ones pass 0; for
		 // example "a" gives 25 and "am" gives 0.
		 if(keyword.length() < 2){
			 doSearchQuery(s.toString(), 25);
		 }else {
			 doSearchQuery(s.toString(), 0);
		 }
		
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
