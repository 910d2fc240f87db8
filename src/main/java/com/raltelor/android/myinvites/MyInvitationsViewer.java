/*
 * Loads the page passed in the "url" extra into a WebView and routes every link the page opens to
 * other screens instead of navigating in place. WebViewClient callbacks post codes to the handler
 * h, which toggles the progress bar or shows the network error dialog. That dialog either closes
 * the screen or retries the same URL through loadPage, which checks connectivity first. The screen
 * closes on each resume while the user is logged out, and open invitations are fetched again when
 * it is destroyed.
 */
package com.raltelor.android.myinvites;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.raltelor.android.BI.omniture.OmnitureManager;
import com.raltelor.android.R;
import com.raltelor.android.activity.AbstractContentViewerActvity;
import com.raltelor.android.activity.rss.RSSExternalArticleActivity;
import com.raltelor.android.custom.CustomMenu;
import com.raltelor.android.slideshow.SlideshowUtil;
import com.raltelor.android.slideshow.SlideshowViewer;
import com.raltelor.android.util.Util;
import com.beltenex.wbmdproffesionalauthentication.providers.AccountProvider;

/**
 * Display the My Invitations Viewer in a web view to manage your My Invitation preferences.  The user needs to be
 * logged in to be able to access their preferences, otherwise the screen is closed.
 * 
 */
public class MyInvitationsViewer extends AbstractContentViewerActvity {

	
	/**
	 * Message codes understood by h; any other code is consumed and ignored.
	 */
	protected static final int HANDLE_NETWORK_ERROR_ON_PAGE_FINISHED = 1;
	protected static final int HIDE_PROGRESS_BAR = 2;
	protected static final int SHOW_PROGRESS_BAR = 4;
	// Dialog id for the network connection error
	private static final int DIALOG_NETWORK_CONNECTION_ERROR = 5;
	ProgressBar progressBar;
	private WebView webview;
	private String mUrl;

	/**
	 * Built without an explicit Looper while the activity is constructed, so it runs on the thread
	 * that created the activity and all progress bar and dialog work posted from loadPage and the
	 * web client is handled there in order.
	 */
	public Handler h = new Handler(new Handler.Callback() { 
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {					
				
				case HANDLE_NETWORK_ERROR_ON_PAGE_FINISHED:
					// Skips the dialog once the activity is closing.
					if (!isFinishing()) {
						showDialog(DIALOG_NETWORK_CONNECTION_ERROR);
					}
					break;
				case HIDE_PROGRESS_BAR:
					progressBar.setVisibility(View.GONE);
					break;
				case SHOW_PROGRESS_BAR:
					progressBar.setVisibility(View.VISIBLE);
					break;			
				default:
					break;
			}
			return true;
		}
	});
	
	@SuppressLint("SetJavaScriptEnabled") 
	@Override 	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_webview);
		mMenuAction = 19;
		
		// Cookies are set before any page is loaded so the first request can carry them.
		Util.setCookie(this);

		progressBar = (ProgressBar) findViewById(R.id.progress);

    	webview = (WebView) findViewById(R.id.webView);
    	webview.getSettings().setUserAgentString(Util.addUserAgent(webview, this));
    	webview.getSettings().setJavaScriptEnabled(true);
    	webview.getSettings().setBuiltInZoomControls(false);
    	webview.setWebViewClient(new InsideWebViewClient());
    	webview.getSettings().setPluginState(WebSettings.PluginState.ON);

    	Bundle extras = getIntent().getExtras();
    	// Without a "url" extra nothing loads, and the progress bar made visible below stays shown
    	// because only onPageFinished hides it.
    	if(extras != null){
    		if(extras.containsKey("url")){
    			mUrl = extras.getString("url");
    			loadPage(webview, mUrl);
    	    	}
    	}
	        
		setTitle(getResources().getString(R.string.myinvitations_viewer_title));
		// Runs after loadPage, but an offline result is posted to h and handled later, so the
		// dialog still appears over this layout.
		findViewById(R.id.progress).setVisibility(View.VISIBLE);
		findViewById(R.id.ad).setVisibility(View.GONE);
		findViewById(R.id.sectionHeaderTextView).setVisibility(View.GONE);
		

		mPvid = OmnitureManager.get().trackPageView(this, null, "invitations", "view", null, null, null);

	}

	@Override
	protected void onResume() {
		super.onResume();
		//Check if the user is still logged in
		if (!AccountProvider.isUserLoggedIn(this)) {
			finish();
		}
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// The parent class gets the first chance to build any id; the local dialog is made only
		// when it returns null.
		dialog = super.onCreateDialog(id);
		if (dialog != null) {
			return dialog;
		} else {

			switch (id) {
			case DIALOG_NETWORK_CONNECTION_ERROR:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// Not cancelable, so the user must pick Close, which finishes the screen, or
				// Retry, which reloads mUrl.
				builder.setMessage(getResources().getString(R.string.alert_dialog_rss_cme_network_connection_error_message)).setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert).
				setPositiveButton(getString(R.string.alert_dialog_confirmation_button_text_close), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						MyInvitationsViewer.this.finish();
					}
				}).setNegativeButton(getString(R.string.alert_dialog_confirmation_retry_button_text),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								retryDownload();
							}
						});
				return builder.create();
			}
		}

		// Ids neither the parent nor this switch knows yield no dialog.
		return null;
	}
	
	
	
	private void retryDownload() {
    	loadPage(webview, mUrl);
    }

	/**
	 * When offline the page is not requested and the network error dialog is shown through h
	 * instead.
	 */
	private void loadPage(WebView webView, String url) {
		if (Util.isOnline(this)) {
			webView.loadUrl(url);
		} else {
			h.sendEmptyMessage(HANDLE_NETWORK_ERROR_ON_PAGE_FINISHED);
		}
	}

	/**
	 * On Back press hides the custom menu if it is showing, otherwise navigates back
	 * through the history of the WebView or closes the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the custom menu, then steps back in web history, then finishes; if the
		// web view has no URL yet it falls through to the parent.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (CustomMenu.isShowing()) {
				CustomMenu.hide();
				return true;
			}
			WebView articleWebView = (WebView) findViewById(R.id.webView);
			if (articleWebView != null && articleWebView.getUrl() != null) {
				if (articleWebView.canGoBack()) {
					articleWebView.goBack();
					return true;
				}
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // The drawer indicator is turned off, and returning false keeps the options menu from
        // showing.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        return false;
    }
  
	@Override
	protected void setupActionBar() {
	    if(getSupportActionBar() != null){
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setDisplayUseLogoEnabled(false);
		}
	}

	
	@Override
	protected void onDestroy() {
		// The refresh is started before the parent's teardown, using this activity as the context.
		MyInvitationsManager.get(this).fetchOpenInvitations(); // update open invitations
		super.onDestroy();
	}
	
	protected class InsideWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme().toLowerCase();
			if (scheme.equals("slideshow")) {
				String actualUrl = SlideshowUtil.getContentUrlFromSchemeSpecificPart(uri.getSchemeSpecificPart());
				
				Uri actualUri = Uri.parse(actualUrl);
				String isEditorial = actualUri.getQueryParameter("isEditorial");
				String orientationLock = actualUri.getQueryParameter("orientationLock");
				String slideType = actualUri.getQueryParameter("slideType");
				
				// Any value other than "false" in any case or "0" counts as true: "true" or "yes"
				// gives true, while "false", "0" or no parameter gives false.
				boolean editorial = (isEditorial != null) && !"false".equalsIgnoreCase(isEditorial) && !"0".equals(isEditorial);
				Intent intent = new Intent(MyInvitationsViewer.this, SlideshowViewer.class);
                intent.putExtra("slideshowUrl", actualUrl + SlideshowUtil.toAppend(actualUrl));
                intent.putExtra("isEditorial", editorial);
                if (null != orientationLock) {
                	intent.putExtra("orientationLock", orientationLock);
                }
                if (null != slideType) {
                	intent.putExtra("slideType", slideType);
                }
                MyInvitationsViewer.this.startActivity(intent);
			} else {
				//Check internet connection
				if (!Util.isOnline(MyInvitationsViewer.this)) {					
					if (!isFinishing()) {
						// In demo mode an offline link is silently ignored.
						if (!isDemoModeOn()) {
							showDialog(DIALOG_NETWORK_CONNECTION_ERROR);
						}
					}						
				} else {
					//Open in the external article viewer
					Intent i = new Intent(MyInvitationsViewer.this, RSSExternalArticleActivity.class);
					i.putExtra("url",url);
					i.putExtra("contentType", "promo");
					i.putExtra("dontShowTitle", true);					
					startActivity(i);
				}
		    }
			
			return true;
		}
		   
        @Override
        public void onPageFinished(WebView view, String url)
        {
            h.sendEmptyMessage(HIDE_PROGRESS_BAR);
            // Hides the progress bar and applies zoom controls after each finished page, including
            // pages reached through history.
            Util.addZoomControl(view);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // An error is reported only when the device is offline; other load errors leave
                // the page as it is.
                if (!Util.isOnline(MyInvitationsViewer.this)) {
                    h.sendEmptyMessage(HANDLE_NETWORK_ERROR_ON_PAGE_FINISHED);
                }                                       
        }
    	
        @Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			h.sendEmptyMessage(SHOW_PROGRESS_BAR);
		}
    	
    }

	/**
	 * This screen supplies no link, teaser or title for sharing, no menu item layout, and
	 * saveContent does nothing.
	 */
	@Override
	protected String getContentLink() {
		return null;
	}

	@Override
	protected String getContentTeaserForEmail() {
		return null;
	}

	@Override
	protected String getContentTitle() {
		return null;
	}

	@Override
	protected int getMenuItemsLayout() {
		return 0;
	}

	@Override
	protected boolean isContentTitleDisplayed() {
		return true;
	}

	@Override
	protected void saveContent() {
	}

	
}
