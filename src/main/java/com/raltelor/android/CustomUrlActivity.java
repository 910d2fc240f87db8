/*
 * Routes an incoming link either to AuthenticationActivity, when no "version" float is stored in
 * the "settings" preferences, or to this package's launch intent, carrying the incoming data URI
 * along in both cases. onCreate only shows a loading layout; the routing runs in onStart and the
 * activity then finishes. onNewIntent replaces the stored intent, so a later onStart routes the
 * newer URI.
 */
package com.raltelor.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.raltelor.android.auth.AuthenticationActivity;

@Deprecated
public class CustomUrlActivity extends AppCompatActivity {
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadin_layout); 
    }
    
    /**
     * -1 is the missing-key default, so any stored version, even 0, counts as already installed.
     */
    private boolean isFirstInstall() {
    	  SharedPreferences settings = getSharedPreferences("settings", 0);
          float lastUpdate = settings.getFloat("version", -1f);

          if (lastUpdate== -1f) {
        	  return true;
          }else {
              return false;
          }
    }
    
    @Override
    protected void onStart(){
    	super.onStart();
    	
    	if(isFirstInstall()){
    		
    		//First Time app run
			// Display Welcome Screen
    		if (getIntent() != null) {
    			Intent loginIntent = new Intent(this, AuthenticationActivity.class);  			
    			loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			loginIntent.setData(this.getIntent().getData());
    			startActivity(loginIntent);
    		}
    	}
    	else {
    		Intent intent = new Intent(Intent.ACTION_MAIN);
    		PackageManager pm = getPackageManager();
    		// May return null, and each later step checks for that; with no launch intent nothing
    		// is started but the activity still finishes.
    		Intent launchintent = pm.getLaunchIntentForPackage("com.raltelor.android");
    		if (launchintent != null) {
    			launchintent.addCategory(Intent.CATEGORY_LAUNCHER);
    			// The action becomes VIEW so that the URI attached below is delivered as a view
    			// request.
    			launchintent.setAction(Intent.ACTION_VIEW);
    		}
    		Uri uri = this.getIntent().getData();
    		if (uri != null && launchintent != null) {
    			launchintent.setData(uri);
    		}
    		if (launchintent != null) {
    			startActivity(launchintent);
    		}
    	}
    	finish();	        		
    }
    
    @Override
    protected void onNewIntent(Intent myIntent) {
    	super.onNewIntent(myIntent);
    	setIntent(myIntent);
    }
}
