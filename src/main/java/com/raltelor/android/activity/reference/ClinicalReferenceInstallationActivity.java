/*
 * Starts or resumes download of the clinical reference content using the InstallationActivity
 * machinery, under the "clinical" settings prefix. If the saved failure flag is "1" and saved
 * plist text exists, the screen text and the list of remaining file URLs are restored from
 * settings. When a saved version is also present and the list is non-empty, the updater resumes
 * with the first remaining file and the progress count is rebuilt. Otherwise the reference plist
 * is fetched again from the start.
 */
package com.raltelor.android.activity.reference;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.raltelor.android.activity.install.InstallationActivity;
import com.raltelor.android.Settings;
import com.raltelor.android.updater.UpdateManager;
import com.raltelor.android.updater.model.Update;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class ClinicalReferenceInstallationActivity extends InstallationActivity{

	
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settingsPrefix = "clinical";
		updater = new UpdateManager(getApplicationContext());
		updater.setOnUpdateListener(this);
		
		if(Settings.singleton(this).getSetting("clinicalInstalltionFail", "0").equals("1")
				&& !Settings.singleton(this).getSetting("clinicalInstalletionPlistText", "").equals("")){
			//restore the update list and the screen text
			setUpdateTextview(Settings.singleton(this).getSetting("clinicalInstalletionPlistText", ""));
			loadUpdateList();
            
			
	        //start download from current version and file index
	        String version = Settings.singleton(this).getSetting("clinicalInstalletionFailVersion", "");        
	        if(!version.equals("") && getUpdateList() != null && getUpdateList().size() > 0){
	            // restore updater properties
	            updater.crServerVersion = Double.parseDouble(version);
	            
	            loadingCount = 0;
	            Message msg = new Message();
	            
	            //check if total file size has been saved or not
	            int totleFileSize = Integer.parseInt(Settings.singleton(this).getSetting("clinicalInstalltionTotalFiles", "0"));
	            // With 10 files saved as the total and 4 left in the list, loadingCount becomes 6
	            // and the total shown is 10; if no total was saved, the remaining list size is
	            // used as the total.
	            if(totleFileSize != 0){
	            	loadingCount = totleFileSize - getUpdateList().size();
	            	mTotalListSize = String.valueOf(totleFileSize);
	            }else{
	            	mTotalListSize = String.valueOf(getUpdateList().size());
	            }
	            msg.obj = mTotalListSize;
	            msg.what = SET_PROGRESS_LOADING_COUNT_MESSAGE;
	            h.sendMessage(msg);
	            updater.performUpdate(1, getUpdateList().get(0), true);
	        }else{
	        	//start from  the first step
	        	Log.d("InstalltionActivity"," resume fails start from scrath");
		         updater.isVersionCheck = false;
		        updater.getUpdatePList(2, "https://content.portal.example/pi/android/mobileapp/reference.plist");
	        }
		}else{
			updater.isVersionCheck = false;
	        updater.getUpdatePList(2, "https://content.portal.example/pi/android/mobileapp/reference.plist");
		}
	}
	
	/**
	 * load the update list from the settings
	 */
	private void loadUpdateList(){
		// The saved value is a pipe-separated URL list; for "a|b|c" it yields three Update objects
		// that carry only their URL, in order, and an empty setting yields an empty list.
		setUpdateList(new ArrayList<Update>());		
		String urls = Settings.singleton(this).getSetting("clinicalInstalletionUrlList", "");
		StringTokenizer st = new StringTokenizer(urls,"|");
		while(st.hasMoreElements()){
			String url = st.nextToken();
			if(url != null && !url.equals("")){
				Update update = new Update();
				update.setUrl(url);
				getUpdateList().add(update);
			}
		}
	}
}
