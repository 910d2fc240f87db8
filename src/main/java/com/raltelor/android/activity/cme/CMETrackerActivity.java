/*
 * Shows the CME/CE activity tracker web page in a WebView for logged-in users, with a progress bar
 * and a network error dialog. The inner WebViewClient reports page start, page finish and load
 * errors by posting message codes to the handler h, which toggles the progress bar or shows dialog
 * 5. The flag mReceivedError links onReceivedError, onPageFinished and the dialog's Retry button:
 * once an error is seen, finished pages leave the WebView's visibility unchanged until Retry
 * clears the flag. Back steps through the WebView's history before closing, and up navigation
 * returns to the parent screen with feedtype CME.
 */
package com.raltelor.android.activity.cme;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.NavUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.raltelor.android.R;
import com.raltelor.android.appboy.AppboyEventsHandler;
import com.raltelor.android.base.NavigableBaseActivity;
import com.raltelor.android.custom.CustomMenu;
import com.raltelor.android.util.Util;
import com.beltenex.wbmdproffesionalauthentication.providers.AccountProvider;

public class CMETrackerActivity extends NavigableBaseActivity {

	private static final String TAG = "CMETrackerActivity";

	private ProgressBar progressBar;
	private WebView webView;
	/**
	 * Set by onReceivedError, whether or not the device is online, and cleared only by the Retry
	 * button.
	 */
	private boolean mReceivedError = false;
	/**
	 * Message codes for h. The values 1, 2 and 4 only need to differ from each other.
	 */
	protected static final int HANDLE_NETWORK_ERROR_ON_PAGE_FINISHED = 1;
	protected static final int HIDE_PROGRESS_BAR = 2;
	protected static final int SHOW_PROGRESS_BAR = 4;

	/**
	 * Runs the UI changes requested by the WebViewClient callbacks. Code 1 is skipped once the
	 * activity is finishing. Every message returns true, so none is passed on to another handler.
	 */
	public Handler h = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_NETWORK_ERROR_ON_PAGE_FINISHED:
				if (!isFinishing())
					showDialog(5);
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
        setContentView(R.layout.cme_tracker);
		mMenuAction = 4;
        Util.setCookie(this);

		setTitle("CME/CE Tracker");
		progressBar = (ProgressBar) findViewById(R.id.cme_tracker_progress);

		String url = "https://www.raltelor.org/activitytracker";

		webView = (WebView) findViewById(R.id.cme_tracker_articleWebView);
		webView.getSettings()
				.setUserAgentString(Util.addUserAgent(webView, this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);

		webView.setWebViewClient(new InsideWebViewClient());

		// The suffix is computed from the bare base URL and then appended to it.
		webView.loadUrl(url + Util.attachSrcTagToUrl(url));
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a user who is no longer logged in sees the screen close.
        // Only logged-in users trigger the daily viewed event.
        if (!AccountProvider.isUserLoggedIn(this)) {
            this.finish();
        }else
        {
            AppboyEventsHandler.logDailyEvent(this, "cmetrackerViewed");
        }
    }

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		// The base class gets the first chance at any id. Only when it returns null is id 5 built
		// here, and any other id gives null.
		dialog = super.onCreateDialog(id);
		if (dialog != null)
			return dialog;
		switch (id) {
		case 5:

			// The alert cannot be dismissed with Back. Close cancels it and finishes the activity.
			// Retry clears mReceivedError first, so that a reload that then succeeds makes the
			// WebView visible again in onPageFinished.
			builder = new AlertDialog.Builder(this);
			builder.setMessage(
					getResources()
							.getString(
									R.string.alert_dialog_rss_cme_network_connection_error_message))
					.setCancelable(false)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(
							getString(R.string.alert_dialog_confirmation_button_text_close),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									CMETrackerActivity.this.finish();

								}
							})
					.setNegativeButton(
							getString(R.string.alert_dialog_confirmation_retry_button_text),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									mReceivedError = false;
									dialog.cancel();
									retryDownload();
								}
							});
			return builder.create();
		default:
			return null;
		}
	}

	/**
	 * When online the current page is reloaded. When offline the WebView is hidden and code 1 is
	 * posted again, so the same dialog comes back until the connection returns or the user picks
	 * Close.
	 */
	private void retryDownload() {
		boolean isOnline = Util.isOnline(this);
		if (isOnline) {
			webView.reload();
			return;
		} else {
			if (webView != null)
				webView.setVisibility(View.GONE);
			h.sendEmptyMessage(HANDLE_NETWORK_ERROR_ON_PAGE_FINISHED);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// If custom menu is currently visible then hide it and don't go
			// back
			if (CustomMenu.isShowing()) {
				CustomMenu.hide();
				return true;
			}

			// Only when the WebView has a URL does Back go back in its history, or finish at its
			// first page. With no URL yet, the key goes to the default handling.
			WebView myWebView = (WebView) findViewById(R.id.cme_tracker_articleWebView);
			if (myWebView != null && myWebView.getUrl() != null) {
				if (myWebView.canGoBack()) {
					myWebView.goBack();
				} else {
					finish();
				}
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mDrawerToggle.setDrawerIndicatorEnabled(false); //disable the drawer element, use action bar's icon to navigate back to parent activity
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle ActionBar back button.
		Intent upIntent = getSupportParentActivityIntent();
		if (upIntent != null) {
			upIntent.putExtra("feedtype", "CME");
			NavUtils.navigateUpTo(this, upIntent);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
		if (getSupportActionBar() != null) {
			getSupportActionBar().setIcon(R.drawable.ic_action_previous_item);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setLogo(R.drawable.edu_logo);
		}
	}

	/**
	 * Inside WebViewClient
	 * 
	 */
	private class InsideWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// A mailto link becomes a plain-text send intent with the to, subject, cc and body
			// parts. The CC extra is null when the link has no cc. If no app can take the intent,
			// the exception is ignored. The page is then reloaded, and true stops the WebView from
			// loading the mailto URL itself.
			if (url.startsWith("mailto:")) {
				MailTo mt = MailTo.parse(url);
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");

				i.putExtra(Intent.EXTRA_EMAIL, new String[] { mt.getTo() });
				i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());	
				i.putExtra(Intent.EXTRA_CC, mt.getCc() == null ? null : new String[] { mt.getCc() });
				i.putExtra(Intent.EXTRA_TEXT, mt.getBody());
				
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
				}
				view.reload();
				return true;
			} else {
				// All other links load in this same WebView. A URL that contains this text is
				// replaced by the https site root, so its path is dropped.
				if (url.contains("http:/www.raltelor.org")) {
					url = "https://www.raltelor.org";
				}
				view.loadUrl(url);
				return true;
			}
		}

		public void onPageFinished(WebView view, String url) {
			h.sendEmptyMessage(HIDE_PROGRESS_BAR);
			// After an error the WebView is left hidden or as it was. The zoom control is added on
			// every finished page either way.
			if (!mReceivedError && webView != null)
				webView.setVisibility(View.VISIBLE);
			Util.addZoomControl(view);
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			mReceivedError = true;
			boolean isOnline = Util.isOnline(CMETrackerActivity.this);
			// Online errors only set the flag. Offline errors also hide the page and post code 1
			// to show the dialog.
			if (!isOnline) {
				if (webView != null)
					webView.setVisibility(View.GONE);
				h.sendEmptyMessage(HANDLE_NETWORK_ERROR_ON_PAGE_FINISHED);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap facIcon) {
			super.onPageStarted(view, url, facIcon);
			// Each page start shows the progress bar again, and onPageFinished hides it.
			h.sendEmptyMessage(SHOW_PROGRESS_BAR);
		}

	}

}
