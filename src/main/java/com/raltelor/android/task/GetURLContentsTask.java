/*
 * Downloads the body of the URL given as the first execute argument on a background thread and
 * reports to a GetURLContentsListener. doInBackground reads the stream byte by byte, publishing
 * the running byte count, which onProgressUpdate forwards on the UI thread. Socket, timeout and
 * unknown-host failures set error to 1; any other failure sets 8. onPostExecute then reports
 * either the error code or the full size followed by the text. The listener must be set before
 * execute: without it, the max-progress call throws and is caught as error 8.
 */
package com.raltelor.android.task;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Asynchronous Task to fetch contents from a URL on an Async Task. 
 */
public class GetURLContentsTask extends AsyncTask<String, Double, String> {
	private GetURLContentsListener getURLContentsListener;
	/**
	 * Content length from the response header, or -1 when the server does not send one; it is
	 * reported as the maximum and as the final progress.
	 */
	private int size = 0;
	/**
	 * -1 means no failure; onPostExecute uses it to choose between the error and the content
	 * callbacks.
	 */
	private int error = -1;
	
	@Override
	protected String doInBackground(String... params) {
		// Stays empty whenever an exception is caught.
		String result = "";
		HttpURLConnection httpurlconnection = null;
		InputStream myInput = null;
		try {
			
			URL url = new URL(params[0]);				
			httpurlconnection = (HttpURLConnection) url.openConnection();
			// A read that stalls for longer than 60 seconds raises SocketTimeoutException, which
			// maps to error 1.
			httpurlconnection.setReadTimeout(60000);
			myInput = httpurlconnection.getInputStream();
			
			size = httpurlconnection.getContentLength();
			getURLContentsListener.setContentsMaxProgress(size);
			ByteArrayOutputStream myOutput = new ByteArrayOutputStream();					
			
			//transfer bytes from the input stream to the output buffer
			Double i = 0.0;
			while (true) {			
				int b = myInput.read();
				if (b != -1) {
					myOutput.write(b);
					// i stays 0.0, so the published value is the number of bytes buffered so far;
					// for example, it is 3 after the third byte.
					publishProgress(i+myOutput.size());
				} else
					break;
			}			
			
			// Decoded with the platform default charset.
			result = new String(myOutput.toByteArray());			
			
			myOutput.flush();
			myOutput.close();
			myInput.close();
			
		} catch (SocketException e) {
			e.printStackTrace();
			error = 1;
		} catch (SocketTimeoutException e) {
			error = 1;
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			error = 1;
		} catch (FileNotFoundException e) {
			error = 8;
			e.printStackTrace();	
			
		} catch (Exception e) {			
			error = 8;
			Log.e(getClass().getName(), e.getMessage(), e);			
		} finally {
			// Runs on both success and failure, so the connection is released either way.
			if (myInput != null) {
				try {
					myInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpurlconnection != null) {
				httpurlconnection.disconnect();
			}
		}
	return result;
	}
	
	@Override
    protected void onProgressUpdate(Double... progress) {
		getURLContentsListener.showContentsDownloadedProgress(progress[0].intValue());
	}
	
	@Override
	protected void onPostExecute(String result) {
		if (getURLContentsListener != null) {
			// An error takes precedence, so the listener never receives the empty result of a
			// failed download.
			if (error != -1) {
				getURLContentsListener.setonError(error);
			} else {
				getURLContentsListener.showContentsDownloadedProgress(size);				
				getURLContentsListener.onContentsDownloaded(result);				
			}
		}
			
	}
	/**
	 * @param getURLContentsListener the getURLContentsListener to set
	 */
	public void setGetURLContentsListener(
			GetURLContentsListener getURLContentsListener) {
		this.getURLContentsListener = getURLContentsListener;
	}
	
	/**
	 * @return the getURLContentsListener
	 */
	public GetURLContentsListener getGetURLContentsListener() {
		return getURLContentsListener;
	}	
}
