/*
 * Shows a terms-of-use or privacy page in a WebView. The page is picked from a keyword in the
 * launching intent's data URI, and a downloaded copy under the app data directory's Raltelor
 * folder is preferred over the bundled asset. If the URI picks neither page, the URL comes from an
 * intent extra. The inner WebViewClient never lets the WebView follow a link itself: once the
 * first page has finished, it hands links to LinkBrowserActivity. It reports load errors with a
 * retry snack bar. Two flags, shared by the client callbacks and the retry handler, track whether
 * a page finished and whether an error occurred.
 */
package com.raltelor.android.registration;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltelor.android.R;
import com.raltelor.android.activity.LinkBrowserActivity;
import com.raltelor.android.base.BaseActivity;
import com.raltelor.android.helper.FileHelper;
import com.raltelor.android.util.RaltelorException;
import com.raltelor.android.util.StringUtil;
import com.raltelor.android.util.Util;

import java.io.File;

/**Settings - class to show the Terms of Use and Privacy Policy **/
public class SettingsActivity extends BaseActivity {
	private String DB_PATH = "";
	private WebView mWebview;
	private String mUrl;
	private View mProgressBar;
	private boolean mDidPageLoad = false;
	private boolean mDidPageLoadWithError = false;
	private View mRoot;
	private RaltelorException mException;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consult_terms_layout);
		DB_PATH = FileHelper.getDataDirectory(this) + "/Raltelor/";
		mRoot = findViewById(R.id.root);
		mProgressBar = findViewById(R.id.progressBar);
		// The bar stays visible until onPageFinished hides it.
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
		mWebview = (WebView) findViewById(R.id.webview);
		mWebview.setWebViewClient(new InsideWebViewClient());
		WebSettings webSettings = mWebview.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
		ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.setDisplayHomeAsUpEnabled(true);
		}
		Intent intent = getIntent();       
       if(intent != null){
    	   Bundle data = intent.getExtras();
    	   // Nothing is loaded unless the intent carries extras, even when its data URI names a
    	   // page.
    	   if(data != null){
    		   
    	   
    		   Uri uri = intent.getData();
    		   if(uri != null && StringUtil.isNotEmpty(uri.toString())){
    			   String dataStr = uri.toString();
    			   // The keyword is matched as a substring of the whole URI, and "terms" is tested
    			   // first, so a URI containing both words shows the terms page.
    			   if(dataStr.contains("terms")){
    				   //terms of use
    				   setTitle("Terms of Use");
    				   File terms = new File(DB_PATH + "Terms.html");
    				   // This folder is where LegalUpdateManager.markAllUpdatesCompleted copies
    				   // unpacked legal files, so a finished update replaces the bundled asset.
    				   if(terms.exists()){
    					   mUrl = Uri.parse("file://" + FileHelper.getDataDirectory(this) + "/Raltelor/Terms.html").toString();
    						
    				   } else{
    					   mUrl = Uri.parse("file:///android_asset/Terms.html").toString();
    				   }
    				   
    			   } else if(dataStr.contains("privacy")){
    				   //privacy
    				   setTitle("Privacy Policy");
    				   File privacy = new File(DB_PATH + "/Privacy.html");
    				   if(privacy.exists()){
    					   mUrl = Uri.parse("file://" + FileHelper.getDataDirectory(this) + "/Raltelor/Privacy.html").toString();
    				   } else{
    					   mUrl = Uri.parse("file:///android_asset/Privacy.html").toString();
    				   }
    			   }
    		   }
		       // mUrl is still null only when there was no URI or it matched neither keyword, so a
		       // keyword match always wins over the extra.
		       if(!StringUtil.isNotEmpty(mUrl)){
		    	   mUrl = data.getString("com.raltelor.android.EXTRA_WEBVIEW_URL");
		       }
		       loadUrl();
       
    	   }
    	   	       
    	  
       }
	}

	private void loadUrl(){
		// A missing extra leaves mUrl null, in which case the page simply stays blank.
		if(mUrl != null && !mUrl.equalsIgnoreCase("") && mWebview != null){
			mWebview.loadUrl(mUrl);
		}
	}
	
	private class InsideWebViewClient extends WebViewClient {
        
       
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	
        	// Redirects before the first page finishes are dropped. After that, each link goes to
        	// LinkBrowserActivity under the same extra key this activity reads.
        	if (mDidPageLoad) {
        		//once the page has loaded, open links in the link browser
	        	Intent intent = new Intent(SettingsActivity.this, LinkBrowserActivity.class);
	        	intent.putExtra("com.raltelor.android.EXTRA_WEBVIEW_URL", url);
				SettingsActivity.this.startActivity(intent);
        	}
        	//the webview itself never follows the link
        	return true;
        	
        }// end shouldOverrideUrlLoading
        
        /**when webview receives an error message, show an error snack bar with a retry action**/
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// onPageFinished still fires after an error, so this flag keeps it from treating the
			// failed page as a success.
			mDidPageLoadWithError = true;
			
			String error = "";
			// Being offline, or a connect or proxy-authentication error, gives the
			// internet_required message; any other code gives unknown_error.
			if (!Util.isOnline(SettingsActivity.this) ||
					errorCode == ERROR_CONNECT || errorCode == ERROR_PROXY_AUTHENTICATION) {
				error = getResources().getString(R.string.internet_required);
				
			} else {
				error = getResources().getString(R.string.unknown_error);
			}
			String retry = getResources().getString(R.string.retry);
			
			// Show error snack bar
			mException = new RaltelorException(error);
			mException.showSnackBar(mRoot, Snackbar.LENGTH_INDEFINITE, retry, new View.OnClickListener() {
				                                @Override
                                                public void onClick(View v) {
					                               // Clearing the flag before reloading lets the
					                               // retry's onPageFinished count the page as loaded.
					                               mDidPageLoadWithError = false;
					                               if (mProgressBar != null) {
						                               mProgressBar.setVisibility(View.VISIBLE);
					                               }
					                               loadUrl();
				                                }
			                                }
			);
		}// end onReceivedError
        
		@Override
		public void onPageFinished(WebView view, String url) {
			// This is set even when the load failed, so links are forwarded to LinkBrowserActivity
			// from then on.
			mDidPageLoad = true;
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.GONE);
			}
			// Check if the page loads and make sure no error appeared
			if (!mDidPageLoadWithError) {
				if (mWebview != null) {
					mWebview.setVisibility(View.VISIBLE);
				}
				// Dismiss the snack bar if it is still being displayed
				if (mException != null) {
					mException.dismissSnackBar();
				}
			}
            
        }
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem i) {		
		// Every menu item, including the home/up arrow, closes the activity.
		finish();
		return true;
    }
}
