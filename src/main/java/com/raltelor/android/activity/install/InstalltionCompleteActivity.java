/*
 * Ends the install flow: on create it releases the connectivity locks and loads a marketing page
 * from the current update process into a WebView. Both the Continue button and the Back key close
 * the screen with RESULT_OK.
 */
package com.raltelor.android.activity.install;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.raltelor.android.RaltelorApplication;
import com.raltelor.android.R;
import com.raltelor.android.base.NavigableBaseActivity;
import com.raltelor.android.updater.model.UpdateProcess;
import com.raltelor.android.util.network.ConnectivityUtils;
import com.raltelor.android.util.Util;

/**
 * 
 * This activity will be shown when initial installation of database completed
 *
 */
public class InstalltionCompleteActivity extends NavigableBaseActivity implements View.OnClickListener {
	private Button continueButton;
	private TextView tv;
	private ConnectivityUtils _connectivityUtils = new ConnectivityUtils();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.installtion_complete_layout);
		_connectivityUtils.releaseLocks();
		setMarketingScreen();
		
		continueButton=(Button)findViewById(R.id.continueButton);
		continueButton.setOnClickListener(this);
		
	}
	
	@Override
	protected void setupActionBar() {
		// Hides the action bar without calling super, so none of the base action bar setup runs.
		getSupportActionBar().hide();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back behaves like Continue and reports RESULT_OK, not a cancel.
			setResult(RESULT_OK);
			this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View v) {
		if (v.equals(continueButton)) {
			setResult(RESULT_OK);
			finish();
		}
		
	}
	
	private void setMarketingScreen() {
		WebView wv = (WebView) findViewById(R.id.installMarketingScreenWebView);
		wv.getSettings().setJavaScriptEnabled(true);
		// If the app, update manager, update process, its data or the marketing URL is missing,
		// the WebView stays empty.
		if (RaltelorApplication.get() == null || RaltelorApplication.get().getUpdateManager() == null)
			return;
		UpdateProcess currentUpdateProcess = RaltelorApplication.get().getUpdateManager().getCurrentUpdateProcess();
		if (currentUpdateProcess != null) {
			UpdateProcess.Data data = currentUpdateProcess.getData();
			if (data != null) {
				String marketingLink = data.getMarketingUrl();
				if (marketingLink != null) {
					// The src tag is added to the link first. The basic query params are computed
					// from that longer link and appended only in the load call.
					marketingLink += Util.attachSrcTagToUrl(marketingLink);
					wv.loadUrl(marketingLink + Util.addBasicQueryParams(this, marketingLink));
					// Returning false lets this WebView load every link it navigates to, instead
					// of passing it to another app.
					wv.setWebViewClient(new WebViewClient() {

						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							return false;
						}

					});
				}
			}
		}
	}
    
}
