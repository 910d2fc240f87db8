package com.raltelor.android.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.raltelor.android.Settings;
import com.raltelor.android.activity.search.model.CRData;
import com.raltelor.android.drugs.helper.SearchHelper;
import com.raltelor.android.helper.FileHelper;

import java.io.File;
import java.util.List;

/**
 * Broadcast Receiver
 */
public class SDCardBroadcastReceiver extends BroadcastReceiver {
	private Context context = null;

	public SDCardBroadcastReceiver() {
		System.err.println("constructor");
	}

	@Override
	public void onReceive(Context context, Intent myIntent) {
		// Kept in a field because validateData reads it.
		this.context = context;
		validateData();
	}

	/*
	 * Resets the stored version and ends the session when the database is
	 * missing or a test query returns no results.
	 */
	private void validateData() {
		String dbPath = FileHelper.getDataDirectory(context) + "/Raltelor/Raltelor.sql";
		SharedPreferences settings = context.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		File f = new File(dbPath);
		if (f.exists()) {
			// Does a query and see if this works out
			List<CRData> returnList = null;

			// Do a valid db find
			returnList = SearchHelper.wordDrugMatching("a", 25, context);
			// A null or empty result from the probe search is treated like a missing database
			// file.
			if (returnList != null && returnList.size() != 0) {
				return;
			}
		}
		// Reached only when the file is missing or the probe search found nothing.
		editor.putFloat("version", -1F);
		// commit writes synchronously, so the version is stored before the session end is saved.
		editor.commit();
		Settings.singleton(context).saveSetting("sessionEnd", "1");
	}
}
