/*
 * Base screen that finishes on resume when no user is logged in, and lets onFBAuthComplete
 * schedule a Facebook post. The runnable, posted with a 10 ms delay on mFBHandler, sends message
 * 9876 to mH, which calls RaltelorMenu.postMessageInFacebook with the saved context. onPause
 * cancels both the pending runnable and the message and drops mFBHandler, so a call made between
 * pause and the next resume posts nothing.
 */
package com.raltelor.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.raltelor.android.base.NavigableBaseActivity;
import com.beltenex.wbmdproffesionalauthentication.providers.AccountProvider;

@SuppressLint("Registered")
public class RaltelorHeader extends NavigableBaseActivity {
    public Handler mH = new Handler(new Handler.Callback(){

		
		public boolean handleMessage(Message paramAnonymousMessage) {
			// Only 9876 triggers work; any other message is still consumed by returning true.
			if (paramAnonymousMessage.what == 9876){
				RaltelorMenu.postMessageInFacebook(mContext);
			}
			return true;
	
		}
	
    });
    private Context mContext;
    private Handler mFBHandler;

    Runnable mFaceBookPost = new Runnable() {
        public void run() {
        	mH.sendEmptyMessage(9876);
        }
    };

    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onResume() {
		super.onResume();
		mFBHandler = new Handler();
		/* close this activity if the user is not logged in */
		boolean bLoggedIn = AccountProvider.isUserLoggedIn(this);
		
		if ( !bLoggedIn ){
			finish();
        }
		
	}	
    
    @Override
	protected void onPause() {
		super.onPause();
		if(mFBHandler != null) {
			mFBHandler.removeCallbacks(mFaceBookPost);
		}
		
		mFBHandler = null;
		mH.removeMessages(9876);
	}
    
    public void onFBAuthComplete(Context context) {			
		mContext = context;
		if (mFBHandler != null) {
			mFBHandler.postDelayed(mFaceBookPost, 10);
		}
	}
}
