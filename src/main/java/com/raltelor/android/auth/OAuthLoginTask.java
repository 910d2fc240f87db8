/*
 * Runs the login request off the main thread: it reads the stored username and password,
 * URL-encodes each one, posts them as a JSON body to the auth URL, and parses the reply into an
 * OAuthResponse. onPostExecute then hands that result to the listener on the UI thread. The result
 * is null when there is no response object or when any step throws.
 */
package com.raltelor.android.auth;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.raltelor.android.activity.login.LoginManager;
import com.raltelor.android.consult.ConsultUrls;
import com.raltelor.android.http.HttpRequestObject;
import com.raltelor.android.http.HttpResponseObject;
import com.raltelor.android.interfaces.IOAuthCompleteListener;
import com.raltelor.android.util.HttpUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Asynctask to attempt authentication
 *
 */
public class OAuthLoginTask extends AsyncTask<Void, Void, OAuthResponse> {
	
	static String TAG = OAuthLoginTask.class.getSimpleName();
	
	private Context mContext;
	
	private IOAuthCompleteListener mListener;

	/**
	 * Constructor for login task
	 * @param context
	 * @param listener
	 */
	public OAuthLoginTask(Context context, IOAuthCompleteListener listener) {
		mContext = context;
		mListener = listener;
	}
	
	/**
	 * Background method for performing login and getting access token
	 */
	@Override
	protected OAuthResponse doInBackground(Void... params) {
		// This stays null unless a response object comes back and parsing finishes, so the
		// listener must handle a null result.
		OAuthResponse response = null;
		String url = ConsultUrls.getAuthUrl(mContext);
		
		HttpRequestObject request = new HttpRequestObject();
		request.setUrl(url);
		request.setRequestMethod("POST");

		JSONObject requestObj = new JSONObject();
        try {
        	// Each credential is URL-encoded before it goes into the JSON, so a stored "a b" is
        	// sent as "a+b".
        	requestObj.put("username", URLEncoder.encode(LoginManager.getStoredUsername(mContext), "UTF-8"));
			requestObj.put("password", URLEncoder.encode(LoginManager.getStoredPassword(mContext), "UTF-8"));
        	        	        	
        	String requestBody = requestObj.toString();

			request.setContentType("application/json");
			request.setRequestBody(requestBody);

			HttpResponseObject responseObject = HttpUtils.sendHttpRequest(request, mContext, true);
			if (responseObject != null) {
				String data = responseObject.getResponseData();
				
				response = OAuthResponseParser.parseOAuthResponse(data);
			}
				
        	
        } catch (Exception e) {
        	// Any failure, whether in encoding, sending or parsing, is logged here and not
        	// rethrown, and the task goes on to return null.
        	Log.e(TAG, "Login request failed", e);
        }
        
        return response;
	}
	
	/**
	 * Called after background task has completed.  Passes the response to the listener
	 */
	@Override
    protected void onPostExecute(OAuthResponse response) {
        super.onPostExecute(response);
        // The listener is optional; without one, the result is dropped.
        if (mListener != null) {
			mListener.onOAuthComplete(response);
		}
        
    }

}
