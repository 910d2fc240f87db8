/*
 * initFacebook builds the session once, seeding it with the token, expiry and name from
 * RaltelorApplication along with an async runner bound to it, and most public methods call it
 * before touching the session. authorizeFacebook writes the token and expiry back to the
 * application on success and turns errors and cancel into onAuthFailure. logoutFacebook clears the
 * cached name and the application's stored authentication only when the logout request completes.
 * The token setters change the session alone, while setFacebookName also persists the name.
 */
package com.raltelor.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.raltelor.android.facebook.AsyncFacebookRunner;
import com.raltelor.android.facebook.AsyncFacebookRunner.RequestListener;
import com.raltelor.android.facebook.DialogError;
import com.raltelor.android.facebook.Facebook;
import com.raltelor.android.facebook.Facebook.DialogListener;
import com.raltelor.android.facebook.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Wraps one Facebook session, restored from and saved to RaltelorApplication, plus an async runner
 * for Graph requests.
 */
@Deprecated
public class FacebookWrapper {

	/**
	 * Set by the constructor's initFacebook call, so later initFacebook calls find it non-null and
	 * do nothing.
	 */
	private Facebook mFacebook;
	AsyncFacebookRunner mAsync;
	/**
	 * null means no name is known; isFacebookNameSet tests exactly that.
	 */
	private String mFacebookName;
	private FacebookWrapper mFacebookWrapper;
	
	public final static String FEED = "feed";
	public final static String PUBLISH_STREAM = "publish_stream";
	public final static String ME = "me";
	public final static String NAME = "name";
	
	public FacebookWrapper()
	{
		initFacebook();
	}
	
	/**
	 * Because of the null guard, values in RaltelorApplication are read only once, and later
	 * changes there are not picked up by this instance.
	 */
	private void initFacebook()
	{
		if (mFacebook == null)
		{
		    mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		    mFacebook.setAccessToken(RaltelorApplication.get().getFacebookToken());
		    mFacebook.setAccessExpires(RaltelorApplication.get().getFacebookExpires());
		    mFacebookName = RaltelorApplication.get().getFacebookName();
		    mAsync = new AsyncFacebookRunner(mFacebook);
		}
		
	}
	
	/**
	 * Persisting the name lets the next wrapper built from RaltelorApplication start with it.
	 */
	public void setFacebookName(String name)
	{
		mFacebookName = name;
		RaltelorApplication.get().storeFacebookName(name);
	}
	
	public String getFacebookName()
	{
		return mFacebookName;
	}
	
	public static interface AuthListener
	{
		public void onAuthSuccess();
		public void onAuthFailure();
	}
	
	public boolean isFacebookNameSet()
	{
		return mFacebookName != null;
	}
	
	/**
	 * Requests only the publish_stream permission; listener may be null, and every callback checks
	 * for that.
	 */
	public void authorizeFacebook(final Activity currActivity, final AuthListener listener)
	{	
		mFacebook.authorize(currActivity, new String[] { PUBLISH_STREAM },
				new DialogListener() {
					// The token and expiry are read back from the session, not from the values
					// bundle, and saved before the listener hears of success.
					@Override
					public void onComplete(Bundle values) {
						
						// Save Facebook token and token expiry
						RaltelorApplication.get().storeFacebookToken(
								mFacebook.getAccessToken());
						RaltelorApplication.get().storeFacebookExpires(
								mFacebook.getAccessExpires());

						if (listener != null)
						{
							listener.onAuthSuccess();
						}
					}

					@Override
					public void onFacebookError(FacebookError error) {
						// runOnUiThread makes the toast safe whatever thread delivers this
						// callback; the listener itself is called on the delivering thread.
						currActivity.runOnUiThread(new Runnable() { 
			                public void run() { 
			                	Toast.makeText(currActivity, error.getMessage(), Toast.LENGTH_LONG).show();				                    	 
			                } 
			            }); 
						
						if (listener != null)
						{
							listener.onAuthFailure();
						}
					}

					@Override
					public void onError(DialogError e) {
						currActivity.runOnUiThread(new Runnable() { 
			                public void run() { 
			                	Toast.makeText(currActivity, e.getMessage(), Toast.LENGTH_LONG).show();			                    	 
			                } 
			            }); 
						
						if (listener != null)
						{
							listener.onAuthFailure();
						}
					}

					// Cancel is reported as failure, with no toast.
					@Override
					public void onCancel() {
						if (listener != null)
						{
							listener.onAuthFailure();
						}
					}
				});
	}
	

	
	public void dismissFbDialog()
	{
		mFacebook.dismissFbDialog();	
	}
	
	/**
	 * Unlike the overload below, this one does not call initFacebook and relies on the runner
	 * created in the constructor.
	 */
	public void performAsyncRequest(String graphPath, RequestListener listener)
	{
		mAsync.request(graphPath, listener);
	}
	
	public void performAsyncRequest(String graphPath, String reqMethod, Bundle params, RequestListener listener)
	{
		initFacebook(); // initFacebook otherwise, doesn't have an app id
		// The runner takes params before the method, so the argument order differs from this
		// method's signature.
		mAsync.request(graphPath, params, reqMethod, listener, null);
	}
	
	/** 
	 * Attaches a wall post by calling
	 * Facebook.dialog() with "feed" as the action (this brings up a
	 * platform dialog). 
	 */
	public void publishPost(Context context, Bundle params)
	{
		initFacebook(); // initFacebook otherwise, doesn't have an app id
		// Each callback of the feed dialog has no effect, so its outcome reaches no caller.
		mFacebook.dialog(context, FEED, params, new DialogListener() {
		    @Override
			public void onComplete(Bundle values) {
			    String testHack = "test";
			    testHack += "";
			}
		    @Override
			public void onFacebookError(FacebookError e) {
		    	
		    }
		    @Override
			public void onCancel() {
		    }
			@Override
			public void onError(DialogError e) {
			}
		});
	}	
	
	/**
	 * Passes an activity result straight to the session.
	 */
	public void authorizeFacebookCallback(int  requestCode, int resultCode, Intent data)
	{
		mFacebook.authorizeCallback(requestCode, resultCode, data);
	}
	
	
	/**
	 * These setters change only the session; nothing is written to RaltelorApplication, so a new
	 * wrapper still starts with the stored values.
	 */
	public void setAuthToken(String token)
	{
		initFacebook();
		mFacebook.setAccessToken(token);
	}
	
	public void setAuthExpires(long expires)
	{
		initFacebook();
		mFacebook.setAccessExpires(expires);
	}
	
	public void setAuthTokenAndExpires(String token, long expires)
	{
		initFacebook();
		mFacebook.setAccessToken(token);
		mFacebook.setAccessExpires(expires);		
	}
	
	public String getAuthToken()
	{
		initFacebook();
		return mFacebook.getAccessToken();
	}
	
	public long getAuthExpiration()
	{
		initFacebook();
		return mFacebook.getAccessExpires();
	}
	
	public boolean isFacebookSessionValid()
	{
		initFacebook();
		return mFacebook.isSessionValid();
	}
	
	public void logoutFacebook(Context context)
	{
		try {
			// Only onComplete acts; on any error callback the name and the stored authentication
			// stay as they were, and exceptions thrown by the call itself are just printed.
			mAsync.logout(context, new RequestListener() {
				
				@Override
				public void onMalformedURLException(MalformedURLException e, Object state) {
					
				}
				
				@Override
				public void onIOException(IOException e, Object state) {
					
				}
				
				@Override
				public void onFileNotFoundException(FileNotFoundException e, Object state) {
					
				}
				
				@Override
				public void onFacebookError(FacebookError e, Object state) {
					
				}
				
				@Override
				public void onComplete(String response, Object state) {
					// Clearing the name makes isFacebookNameSet return false.
					mFacebookName = null;
					
					// Notify the rest of the app
					RaltelorApplication.get().removeAuthentication();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	
	
}
