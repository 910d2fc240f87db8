/*
 * Shows the screen that confirms a finished registration, doing nothing beyond setting its layout.
 */
package com.raltelor.android.activity.registration;

import android.os.Bundle;

import com.raltelor.android.base.BaseActivity;
import com.raltelor.android.util.DeviceType;

/**
 * Shows the registration complete screen
 */
public class RegistrationCompleteActivity extends BaseActivity {
	
	@Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The layout is looked up by name through DeviceType.
	    setContentView(DeviceType
				.getContentView("registration_complete_layout"));
	}
}
