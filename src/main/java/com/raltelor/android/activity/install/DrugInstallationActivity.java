/*
 * Starts the drug content install on top of InstallationActivity's download flow. It either
 * resumes an install that a network error cut short, using the URL list and counts saved in
 * Settings, or asks the updater for a fresh update list. The results then arrive in the base
 * class's OnUpdateListener methods.
 */
package com.raltelor.android.activity.install;

import android.os.Bundle;
import android.os.Message;

import com.raltelor.android.Settings;
import com.raltelor.android.updater.UpdateManager;
import com.raltelor.android.updater.model.Update;

import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Used for the initial installation of the drug content: the content server's update list.
 */
public class DrugInstallationActivity extends InstallationActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Start the update
		updater = new UpdateManager(getApplicationContext());
		// The listener is set before any request, so every updater callback reaches this activity.
		this.updater.setOnUpdateListener(this);
		Date currentDate = new Date(System.currentTimeMillis());
		// A resume needs the failure flag "1" and a saved description text; the base class writes
		// both under the "drug" prefix.
		if(Settings.singleton(this).getSetting("drugInstalltionFail", "0").equals("1") && !Settings.singleton(this).getSetting("drugInstalletionPlistText", "").equals("")){
			setUpdateTextview(Settings.singleton(this).getSetting("drugInstalletionPlistText", ""));
			// Rebuilds updateList from the saved URLs before the version and size checks below.
			loadUpdateList();
			//get the saved version and resume the remaining update list from there
			String version = Settings.singleton(this).getSetting("drugInstalletionFailVersion", "");
			if(!version.equals("") && updateList != null && updateList.size() > 0){
				updater.setMServerVersion(Float.parseFloat(version));
				loadingCount = 0;
				int totleFileSize = Integer.parseInt(Settings.singleton(this).getSetting("drugInstalltionTotalFiles", "0"));
				if(totleFileSize != 0){
					// For example, with 10 files in total and 4 left, loadingCount becomes 6, and
					// the handler raises it to 7 to show "7 of 10".
					loadingCount = totleFileSize - updateList.size();
					mTotalListSize = String.valueOf(totleFileSize);
				}else{
					mTotalListSize= String.valueOf(updateList.size());
				}			
				Message msg = new Message();
				msg.obj = mTotalListSize;
				msg.what = SET_PROGRESS_LOADING_COUNT_MESSAGE;
				h.sendMessage(msg);
				// Resumes with the first URL that is still pending.
				updater.performUpdate(1, updateList.get(0), true);
			}else{
				// With no saved version or no URLs, the install starts over like a fresh one.
				updater.isVersionCheck = false;
				updater.getUpdatePList2(1,
						"http://content.example/pi/android/app/updates.plist");
				updater.checkForUpdate("i");
			}
		}else{
			updater.isVersionCheck = false;
			updater.getUpdatePList2(1,
					"http://content.example/pi/android/app/updates.plist");
			updater.checkForUpdate("i");
		}
	}

	private void loadUpdateList(){		
		updateList = new ArrayList<Update>();		
		String urls = Settings.singleton(this).getSetting("drugInstalletionUrlList", "");
		// The saved string is the URLs joined and ended by "|", as saveDownlodUrl writes it, so
		// "a|b|" gives two updates that carry only their URL.
		StringTokenizer st = new StringTokenizer(urls,"|");
		while(st.hasMoreElements()){
			String url = st.nextToken();	
			if(url != null && !url.equals("")){
				Update update = new Update();
				update.setUrl(url);
				updateList.add(update);
			}
		}
		
	}
}
