/*
 * An ActivityGroup that adds only logging: onCreate, onStart, onPause and onStop each write their
 * name at error level under the RaltelorGroup tag, then call super.
 */
package com.raltelor.android;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.util.Log;

public class RaltelorGroup extends ActivityGroup
{
	private static final String TAG = "RaltelorGroup";


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.e(TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause()
	{
		Log.e(TAG, "onPause");

		super.onPause();
	}

	@Override
	protected void onStart()
	{
		Log.e(TAG, "onStart");
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		Log.e(TAG, "onStop");
		super.onStop();
	}

}
