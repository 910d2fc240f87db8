package com.raltelor.android.activity.login;

/**
 * Callback interface to be implemented to listen to the completion of an authentication task
 */
public interface LoginTaskCallback {
	
	public void onLoginSuccess();
	
	/**
	 * Reported separately from onLoginConnectionError.
	 */
	public void onLoginFailed();
	
	public void onLoginConnectionError();
}
