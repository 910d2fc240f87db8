/*
 * Shows the privacy policy and terms of use in a WebView, switched by two toggle buttons, and the
 * agree button finishes with RESULT_OK. onCreate picks each document's URI from the temp folder,
 * then the Raltelor data folder, then the bundled asset. The "IsMandatory" extra, when it equals
 * "true" in any case, blocks the back button and makes onUpdateNotAvailable finish with
 * RESULT_CANCELED. Statuses 12, 13 and 15 from the update manager are posted to handler h, which
 * shows retry or failure dialogs, and a retry calls performUpdate again.
 */
package com.raltelor.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import com.raltelor.android.R;
import com.raltelor.android.helper.FileHelper;
import com.raltelor.android.updater.LegalUpdateManager;
import com.raltelor.android.updater.OnUpdateListener;
import com.raltelor.android.updater.model.Update;
import com.raltelor.android.util.DialogUtil;
import com.raltelor.android.util.Util;

import java.io.File;
import java.util.List;

public class LegalUpdateActivity extends AbstractBreadcrumbNavigableActivity
		implements View.OnClickListener, OnUpdateListener {

	private static final String TAG = "LegalUpdateActivity";

	/**
	 * Static, so each onCreate overwrites the URIs for every instance.
	 */
	private static String PrivacyPolicyUri;

	private static String TermsOfUseUri;

	private LegalUpdateManager legalUpdater;

	/* Some Components on the top bar */
	ImageButton agreeButton;

	ToggleButton privacyButton;

	ToggleButton termsButton;

	private ProgressBar progressBar;

	/**
	 * Stays "" without extras and becomes null if the key is absent; every check tests for null
	 * before comparing.
	 */
	private String isMandatory = "";

	// Pointer to webView component associated with this activity
	WebView wv;

	/**
	 * Message codes match the statuses sent by onUpdateAvailable, and a dialog is skipped once the
	 * activity is finishing.
	 */
	public Handler h = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message message) {

			switch (message.what) {
			case 12: {
				if (!LegalUpdateActivity.this.isFinishing()) {
					displayLegalUpdateRetryRequired();
				}
				break;
			}
			case 13: {
				if (!LegalUpdateActivity.this.isFinishing()) {
					displayLegalUpdateRetryOptional();
				}
				break;
			}
			case 15: {
				if (!LegalUpdateActivity.this.isFinishing()) {
					displayFailedToReadLegalData();
				}
				break;
			}
			}

			return true;
		}
	});

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.legal_webview);

		// Ends in a slash so file names can be appended directly.
		String toptaPath = FileHelper.getDataDirectory(this) + "/Raltelor/";
		// The temp copies are assumed first and are replaced below only when missing.
		PrivacyPolicyUri = "file://" + FileHelper.getDataDirectory(this)
				+ "/Raltelor/temp/Privacy.html";
		TermsOfUseUri = "file://" + FileHelper.getDataDirectory(this)
				+ "/Raltelor/temp/Terms.html";
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			isMandatory = extras.getString("IsMandatory");
		}
		// check if files exist in the data directory, otherwise give default asset
		if (!termsExists()) {
			// Each document is looked up in Raltelor/temp, then in Raltelor, then falls back to
			// the bundled asset.
			File privacy = new File(toptaPath + "Terms.html");
			if (privacy.exists()) {
				TermsOfUseUri = "file://" + FileHelper.getDataDirectory(this)
						+ "/Raltelor/Terms.html";
			} else {
				TermsOfUseUri = "file:///android_asset/Terms.html";
			}

		}
		if (!privacyPolicyExists()) {
			File privacy = new File(toptaPath + "Privacy.html");
			if (privacy.exists()) {
				PrivacyPolicyUri = "file://" + FileHelper.getDataDirectory(this)
						+ "/Raltelor/Privacy.html";
			} else {
				PrivacyPolicyUri = "file:///android_asset/Privacy.html";
			}

		}
		// Registering this activity routes the manager's status callbacks to the methods below.
		legalUpdater = new LegalUpdateManager(getApplicationContext());
		legalUpdater.setOnUpdateListener(this);

		// Initialize the top bar components
		agreeButton = (ImageButton) findViewById(R.id.legal_header_agreeButton);
		privacyButton = (ToggleButton) findViewById(R.id.layout_legal_toggle_privacy_policy);
		termsButton = (ToggleButton) findViewById(R.id.layout_legal_toggle_terms_of_use);
		agreeButton.setOnClickListener(this);
		privacyButton.setOnClickListener(this);
		termsButton.setOnClickListener(this);
		agreeButton.setEnabled(false);
		privacyButton.setEnabled(false);
		termsButton.setEnabled(false);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		// The spinner stays until onPageFinished or one of the dialogs hides it.
		progressBar.setVisibility(View.VISIBLE);

		// Initialize the WebView component
		wv = (WebView) findViewById(R.id.webView);
		wv.getSettings().setUserAgentString(Util.addUserAgent(wv, this));
		wv.getSettings().setBuiltInZoomControls(true);
		wv.setWebViewClient(new InsideWebViewClient());
		wv.getSettings().setJavaScriptEnabled(true);

		// Controls are enabled and the privacy policy loads at once, without waiting for an update
		// callback; onUpdateAvailable repeats the same steps for non-error statuses.
		privacyButton.setEnabled(true);
		termsButton.setEnabled(true);
		agreeButton.setEnabled(true);
		wv.loadUrl(PrivacyPolicyUri);
	}

	@Override
	protected void setupActionBar() {
		if ((getSupportActionBar()) != null) {
			getSupportActionBar().hide();
		}
	}

	/** Checks for the presence of Terms.html in the temp folder. */
	private boolean termsExists() {
		File file = new File(FileHelper.getDataDirectory(this)
				+ "/Raltelor/temp");
		File terms = new File(file + "/Terms.html");
		return terms.exists();
	}

	/** Checks for the presence of Privacy.html in the temp folder. */
	private boolean privacyPolicyExists() {
		File file = new File(FileHelper.getDataDirectory(this)
				+ "/Raltelor/temp");
		File privacy = new File(file + "/Privacy.html");
		return privacy.exists();
	}

	@Override
	public void onBackPressed() {
		// When mandatory, back presses are ignored entirely, leaving agree or a dialog as the ways
		// out.
		if (!(isMandatory != null && isMandatory.equalsIgnoreCase("true"))) {
			setResult(RESULT_OK);
			super.onBackPressed();
		} 
	}

	public void onClick(View v) {
		// Agree always yields RESULT_OK, mandatory or not.
		if (v.equals(agreeButton)) {
			setResult(RESULT_OK);
			this.finish();
		} else if (v.equals(termsButton)) {
			// The two backgrounds are swapped so the shown document's button gets the "on" art,
			// and any load in progress is stopped before the other URI loads.
			if (!termsButton.isSelected()) {
				termsButton
						.setBackgroundDrawable(getResources().getDrawable(R.drawable.terms_btn_text_on));
				privacyButton
						.setBackgroundDrawable(getResources().getDrawable(R.drawable.privacy_btn_text_of));
				wv.stopLoading();
				wv.loadUrl(TermsOfUseUri);
			}
		} else if (v.equals(privacyButton)) {
			if (!privacyButton.isSelected()) {
				termsButton
						.setBackgroundDrawable(getResources().getDrawable(R.drawable.terms_btn_text_off));
				privacyButton
						.setBackgroundDrawable(getResources().getDrawable(R.drawable.privacy_btn_text_on));
				wv.stopLoading();
				wv.loadUrl(PrivacyPolicyUri);
			}
		}
	}

	/**
	 * The only button finishes without setting a result, so the caller sees the Activity default,
	 * RESULT_CANCELED.
	 */
	private void displayFailedToReadLegalData() {
		progressBar.setVisibility(View.GONE);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Legal Update Required");
		builder.setMessage("Failed to read Legal Data. Can not proceed.");
		builder.setCancelable(false);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						LegalUpdateActivity.this.finish();
					}
				});

		AlertDialog dialog = builder.create();
		if (!isFinishing()) {
			dialog.show();
		}
	}

	private void displayLegalUpdateRetryOptional() {
		progressBar.setVisibility(View.GONE);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Legal Update");
		builder.setMessage("A Network Connection is required to view the legal update.");
		builder.setCancelable(false);

		builder.setPositiveButton("Retry",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						LegalUpdateActivity.this.progressBar.setVisibility(View.VISIBLE);
						// A retry shows the spinner again and reruns the update; its answer comes
						// back through onUpdateAvailable or onUpdateNotAvailable.
						LegalUpdateActivity.this.legalUpdater.performUpdate(true, true);
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancel takes the same path as an unavailable update, so the result
						// depends on isMandatory; the reason value is ignored there.
						LegalUpdateActivity.this.onUpdateNotAvailable(4);
					}
				});
		AlertDialog dialog = builder.create();
		if (!isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Not cancelable and with no negative button, so this dialog can be left only by retrying.
	 */
	private void displayLegalUpdateRetryRequired() {
		progressBar.setVisibility(View.GONE);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Legal Update Required");
		builder.setMessage("A Network Connection is required to view the legal update.");
		builder.setCancelable(false);
		builder.setPositiveButton("Retry",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						LegalUpdateActivity.this.progressBar.setVisibility(View.VISIBLE);
						LegalUpdateActivity.this.legalUpdater.performUpdate(true, true);
					}
				});

		AlertDialog dialog = builder.create();
		if (!isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Completion needs no action here.
	 */
	@Override
	public void onUpdateComplete(int status, Update update) {
	}

	@Override
	public void onUpdateNotAvailable(int reason) {
		// Example: with IsMandatory "TRUE" the caller gets RESULT_CANCELED; with it absent or
		// "false" it gets RESULT_OK.
		if (isMandatory != null && isMandatory.equalsIgnoreCase("true")) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onUpdateAvailable(int status, List<Update> updates, int option) {
		// Going through h builds the dialogs on the thread that created h, the activity's thread,
		// whatever thread the manager calls back on.
		if (status == 15) {
			h.sendEmptyMessage(15);
		} else if (status == 12) {
			h.sendEmptyMessage(12);
		} else if (status == 13) {
			h.sendEmptyMessage(13);
		} else {
			privacyButton.setEnabled(true);
			termsButton.setEnabled(true);
			agreeButton.setEnabled(true);
			wv.loadUrl(PrivacyPolicyUri);
		}
	}

	/**
	 * tel, geo and mail links are handed to other apps as VIEW intents; any other URL loads in
	 * this same WebView.
	 */
	final class InsideWebViewClient extends WebViewClient {

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url != null) {
				// Prefixes are matched without a colon for geo and mail, so a mailto: link takes
				// the mail branch.
				if (url.startsWith("tel:")) {
					// start initiate calling
					Uri number = Uri.parse(url);
					Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(in);
					return true;
				} else if (url.startsWith("geo")) {
					Uri location = Uri.parse(url);
					Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(in);
					return true;
				} else if (url.startsWith("mail")) {
					Uri email = Uri.parse(url);
					Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					Context context = LegalUpdateActivity.this;
					// Without a configured e-mail app, a dialog is shown instead of starting the
					// intent.
					if (!Util.isEmailConfigured(context, in)) {
						if (!((Activity) context).isFinishing()) {
							// 24: dialog telling the user that no e-mail account is configured
							DialogUtil
									.showAlertDialog(
											24,
											null,
											context.getString(R.string.alert_show_email_configure_message),
											context).show();
						}
					} else {
						startActivity(in);
					}
					return true;
				} else {
					// Returning true below stops the WebView from loading the URL a second time; a
					// null URL also returns true and loads nothing.
					view.loadUrl(url);
				}
			}

			return true;
		}

		/**
		 * Runs after every page, including each toggle between documents.
		 */
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
		}

		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
		}
	}

	/**
	 * Progress and network-error callbacks from the update listener have no effect on this screen.
	 */
	@Override
	public void setProgressMessage(String message) {
	}

	@Override
	public void setMaxProgress(int mMaxProgress) {
	}

	@Override
	public void onProgressUpdate(int progress) {
	}

	@Override
	public void onNetworkError(int errorCode) {
	}
}
