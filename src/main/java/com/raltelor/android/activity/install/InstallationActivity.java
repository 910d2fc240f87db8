/*
 * Runs a content download screen driven by UpdateManager callbacks. onUpdateAvailable takes the
 * update list and downloads its first entry; each onUpdateComplete removes the finished entry and
 * starts the next, and once the list is empty it opens the completion screen. The callbacks post
 * Messages to the handler h, which sets the progress bar, the count and the status text on the UI
 * thread. The total count, the description text and, after a network error, the pending URLs are
 * saved in Settings under settingsPrefix, so a subclass can resume. Completion returns RESULT_OK
 * to the caller, and no available update returns RESULT_CANCELED.
 */
package com.raltelor.android.activity.install;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.raltelor.android.R;
import com.raltelor.android.base.BaseActivity;
import com.raltelor.android.Settings;
import com.raltelor.android.updater.OnUpdateListener;
import com.raltelor.android.updater.UpdateManager;
import com.raltelor.android.updater.model.Update;
import com.raltelor.android.util.DialogUtil;
import com.raltelor.android.util.Util;

import java.util.List;

/**
 * Used for the initial installation of any drug content. Subclasses start the install: the drug data
 * (DrugInstallationActivity) or the clinical reference (ClinicalReferenceInstallationActivity).
 */
public class InstallationActivity extends BaseActivity implements
		OnUpdateListener,ViewSwitcher.ViewFactory {

	private static final String TAG = "InstallationActivity";
	protected static final int START_PROGRESS = 1;
	private static final int MSG_SET_UPDATE_PLIST = 2;
	private static final int SET_MAX_PROGRESS = 3;
	private static final int SET_PROGRESS_MESSAGE = 4;
	protected static final int SET_PROGRESS_LOADING_COUNT_MESSAGE = 5;
	private static final int START_COMPLETION_ACITIVITY = 11;
	private ProgressBar progressbar;
	protected List<Update> updateList;
	protected UpdateManager updater;
	private String pListText;
	private String headerText;
	private TextSwitcher loadingTextView;
	private TextSwitcher loadingCountTextView;
	/**
	 * Static, so every instance shares it. It is set to 0 before the first count message because
	 * the handler adds 1 before showing it.
	 */
	protected static int loadingCount = 1;
	/**
	 * The total shown after "of" in the count text, kept as a string.
	 */
	protected String mTotalListSize = "";
	/** The prefix of the settings that keep this install's state for a resume: "drug" or "clinical". */
	protected String settingsPrefix = "drug";

	/**
	 * Handler for checking the update manager state and updating the progress
	 * bar status based on the download status
	 */
	public Handler h = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			if (msg.what == START_PROGRESS) {
				progressbar.setProgress(Integer.parseInt(msg.obj.toString()));
			} else if (msg.what == MSG_SET_UPDATE_PLIST) {
				setUpdateTextview(msg.obj);
			} else if (msg.what == SET_MAX_PROGRESS) {
				progressbar.setMax(Integer.parseInt(msg.obj.toString()));
			}else if (msg.what == SET_PROGRESS_MESSAGE) {
				loadingTextView.setText(msg.obj.toString());
			}else if (msg.what == SET_PROGRESS_LOADING_COUNT_MESSAGE) {
				// For example, with loadingCount 0 and obj 5, the count text becomes "1 of 5".
				loadingCount = loadingCount + 1;
				loadingCountTextView.setText(String.valueOf(loadingCount) + " of " + msg.obj.toString());
			}else if (msg.what == START_COMPLETION_ACITIVITY) {
				showDialog(START_COMPLETION_ACITIVITY);
			}
			else if (msg.what == 15) {
				showDialog(15);
			}
		}
	};

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// A window feature has to be requested before any content is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.drug_installtion_layout);
		progressbar = (ProgressBar) findViewById(R.id.DownloadProgressBar);
		progressbar
		.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_bg));

		Animation in = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in);
		Animation out = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out);
		loadingCountTextView = (TextSwitcher) findViewById(R.id.loadingCountTextView);
		// The factory must be set before setText, because the switcher builds its two child views
		// through makeView.
		loadingCountTextView.setFactory(this);
		loadingCountTextView.setInAnimation(in);
		loadingCountTextView.setOutAnimation(out);
		loadingCountTextView.setText("");
		
		loadingTextView = (TextSwitcher) findViewById(R.id.loadingTextView);
		loadingTextView.setFactory(this);
		loadingTextView.setInAnimation(in);
		loadingTextView.setOutAnimation(out);
		
		loadingTextView.setText(getResources().getString(R.string.loading_text));
		
	}

	/**
	 * This API will be called when the updater has downloaded the drug and update pListload.
	 * 
	 * @param type Type of update
	 * @param list List of updates
	 * @param actionType action type for download type
	 */
	@Override
	public void onUpdateAvailable(final int type, final List<Update> list,
			final int actionType) {

		// With no SD card, dialog 9 is shown and nothing is downloaded.
		if (!Util.isSDCardAvailable()) {
			showDialog(9);
		} else {
			updateList = list;
			Update update = updateList.get(0);
			// The first entry decides the case: with a URL the list is a list of downloads;
			// without one, its type holds the description text.
			if (update.getUrl() != null && !update.getUrl().equals("")) {
				// Resets the counter so the first message shows "1 of N". The total is saved so a
				// resumed install can count from where it stopped.
				loadingCount = 0;
				Message msg = new Message();
				mTotalListSize = String.valueOf(list.size());
				Settings.singleton(InstallationActivity.this).saveSetting(settingsPrefix + "InstalltionTotalFiles", ""
						+ list.size());
				// Here obj is an Integer and elsewhere a String; the handler only calls toString
				// on it, so both work.
				msg.obj = list.size();
				msg.what = SET_PROGRESS_LOADING_COUNT_MESSAGE;
				h.sendMessage(msg);
				updater.performUpdate(1,
						updateList.get(0), false);
			} else {
				if (!update.getType().equalsIgnoreCase("Upgrade App")) {
					// To display the update text before downloading data
					Message msg = new Message();
					// Saved so that saveDownlodUrl and a later resume can find it; an entry of
					// type "Upgrade App" is neither saved nor shown.
					Settings.singleton(this).saveSetting(settingsPrefix + "InstalletionPlistText", update.getType());
					msg.what = MSG_SET_UPDATE_PLIST;
					msg.obj = update.getType();
					h.sendMessage(msg);
					// Next updateList entry holds the version URL, so fetch it
					if (updateList.size() > 1) {
						Update updateURL = updateList.get(1);
						if (updateURL.getUrl() == null
								|| updateURL.getUrl().equals("")) {
							String versionURL = updateURL.getType();
							updater.getDrugPList(versionURL);
						}
					}

				}
			}
		}
	}

	@Override
	public void onUpdateComplete(final int type, final Update update) {
		// The finished entry is always the head of the list; the guard keeps an already empty list
		// from throwing.
		if(updateList.size() > 0){
			updateList.remove(0);
		}
		if (updateList.size() > 0) {

			loadingTextView.setText("Downloading...");
			//To show the loading count
			Message msg = new Message();
			msg.obj = mTotalListSize;
			msg.what = SET_PROGRESS_LOADING_COUNT_MESSAGE;
			h.sendMessage(msg);
			updater.performUpdate(1,
					updateList.get(0), false);
		
			
		} else {
			loadingTextView.setText("Executing...");
			// Only after the last entry is finished are all updates marked completed and the
			// completion screen opened.
			updater.markAllUpdatesCompleted(1);
			
			showCompletedScreen();
		}
	}
	
	private void showCompletedScreen(){
		 // Both texts are set by setUpdateTextview; if it never ran, the extras are null.
		 Intent i = new Intent(this,InstalltionCompleteActivity.class);
		 i.putExtra("details", pListText);
		 i.putExtra("header", headerText);
		 startActivityForResult(i,START_COMPLETION_ACITIVITY);
	}
	/**
	 * When the activity is finished installing
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode) {
	        case START_COMPLETION_ACITIVITY:
	            // Only RESULT_OK is passed back and ends this screen; any other result leaves it
	            // open.
	            if (resultCode == RESULT_OK) {
	            	setResult(resultCode);
	            	finish();
	            }
	            break;
	    }
	}

	/**
	 * Finishes with a cancelled result when no update is available
	 */
	@Override
	public void onUpdateNotAvailable(int type) {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Captures the back button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returns false without calling super, so Back is not handled through this method
			// during the install.
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Progress bar updater
	 */
	@Override
	public void onProgressUpdate(int d) {
		Message msg = new Message();
		msg.what = START_PROGRESS;
		// The value is sent as a string and parsed back to an int in the handler.
		msg.obj = String.valueOf(d);
		h.sendMessage(msg);
	}

	@Override
	public void setProgressMessage(String message) {
		Message msg = new Message();
		msg.what = SET_PROGRESS_MESSAGE;
		msg.obj = String.valueOf(message);
		h.sendMessage(msg);
		
	}
	
	@Override
	public void setMaxProgress(int d) {
		Message msg = new Message();
		msg.what = SET_MAX_PROGRESS;
		msg.obj = String.valueOf(d);
		h.sendMessage(msg);

	}

	/**
	 * Displays the pList description
	 * 
	 * @param obj
	 */
	protected void setUpdateTextview(Object obj) {
		String str = obj.toString();
		// The text must contain "<B>" before "</B>". For example, "<B>Title</B>Notes" gives
		// headerText "<B>Title</B>" and pListText "Notes".
		headerText = str.toString().substring(str.indexOf("<B>"),
				str.indexOf("</B>"));
		headerText = headerText + "</B>";
		// Adding 4 skips the four characters of "</B>".
		pListText = str.substring(str.indexOf("</B>") + 4);
		TextView textView = (TextView) findViewById(R.id.UpdateTextView);
		textView.setText(Html.fromHtml(headerText));

		textView = (TextView) findViewById(R.id.BottomTextView);
		textView.setText(pListText);

	}

	@Override
	public View makeView() {
	
		// Called by each TextSwitcher for both of its children, so every child shares this style.
		TextView t = new TextView(this);
		t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		t.setTextSize(14);
		t.setTextColor(getResources().getColor(R.color.blue_text_view));
		return t;
	}

	/**
	 * This will be called if any network error during phone update
	 * @param msg type of network error
	 */
	@Override
	public void onNetworkError(final int msg) {
		// Code 9 saves the pending URLs and shows the error dialog, code 8 shows dialog 15, code 1
		// shows the error dialog without saving, and any other code is ignored.
		if (msg == 9) {
			saveDownlodUrl();
			h.sendEmptyMessage(START_COMPLETION_ACITIVITY);  
		}else if (msg == 8) {
			h.sendEmptyMessage(15);  
		}else if (msg == 1) {
			
			h.sendEmptyMessage(START_COMPLETION_ACITIVITY);  
		} 
	}
	
	/**
	 * Save failed download collateral in the event we had mobile services fail
	 */
	private void saveDownlodUrl(){
		// Nothing is saved unless the description text was stored and URLs are pending, and the
		// drug resume needs both of these.
		if(Settings.singleton(this).getSetting(settingsPrefix + "InstalletionPlistText", "").equals("") || updateList == null || updateList.size() <= 0){
			return;
		}
		Settings.singleton(this).saveSetting(settingsPrefix + "InstalltionFail", "1");
		StringBuffer sb = new StringBuffer();
		// The list still holds the entry that failed, because entries are removed only on
		// completion. So [a, b, c] is saved as "a|b|c|" and a resume starts again at a.
		for(Update update : updateList){
			if(update.getUrl() != null && !update.getUrl().equals("")){
				sb.append(update.getUrl()+"|");
			}else if(update.getType() != null){
				update.getType().equals("");
			}
		}
		Settings.singleton(this).saveSetting(settingsPrefix + "InstalletionUrlList", sb.toString());
	}
	
	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		switch (id) {
		case 9:
			dialog = DialogUtil
					.showAlertDialog(
							9,
							null,
							getResources()
									.getString(
											R.string.alert_dialog_sdcard_required_message),
							this);
			break;
		// The same message dialog serves the START_COMPLETION_ACITIVITY message and the offline
		// branch of retryDownload.
		case START_COMPLETION_ACITIVITY:
			dialog = DialogUtil
					.showAlertDialog(
							START_COMPLETION_ACITIVITY,
							null,
							getResources()
									.getString(
											R.string.alert_dialog_drug_download_network_connection_error_message),
							this);
			break;
		case 15:
			dialog = DialogUtil
					.showAlertDialog(START_COMPLETION_ACITIVITY, null,
							"Not able to complete download at this time.", this);
			break;
		}
		return dialog;
	}
	public void setUpdateList(List<Update> updateList) {
		this.updateList = updateList;
	}
	
	
	public List<Update> getUpdateList() {
		return updateList;
	}
	
	public void retryDownload(){
		Log.e(TAG, " retryDownload");
		// When offline it shows the error dialog again; when online it downloads the first pending
		// entry again.
		if(!Util.isOnline(this)){
			Log.e(TAG, " Device offline ");
			h.sendEmptyMessage(START_COMPLETION_ACITIVITY);
		} else {
			Log.e(TAG, " Device online ");
			updater.performUpdate(1,
					this.getUpdateList().get(0), true);
		}
		
	}
	
	 
}
