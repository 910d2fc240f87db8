/*
 * Lets a user request a password reset by email address and reports the outcome in dialogs. A
 * click on the submit button validates the field on the main thread and shows a spinner. It then
 * starts a thread that POSTs the address as a form and sorts the response body into a status code.
 * The worker stores that code in the shared status field and sends an empty message to a handler
 * on the main looper. That handler reads status, closes the spinner and shows the matching dialog
 * through showDialog and onCreateDialog. The support phone number and email address are made into
 * tappable tel: and mailto: links.
 */
package com.raltelor.android.activity.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raltelor.android.R;
import com.raltelor.android.base.BaseActivity;
import com.raltelor.android.util.DialogUtil;
import com.raltelor.android.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

/**
 * Activity for resetting password.
 */
public class ForgotPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText emailEditText;
	private Button submitButton;
	/**
	 * Bound to the main looper, so handleMessage can show dialogs even though the message is sent
	 * from the worker thread.
	 */
	private ServiceHandler mHandler;
	private Looper mLooper;
	/**
	 * Created anew on each submit by showProgress, and cancelled in both onCreateDialog and
	 * handleMessage, whichever runs first.
	 */
	private ProgressDialog pd;
	private static final String TAG = "ForgotPasswordActivity";
	/**
	 * Written by the worker thread in makeRequest and read on the main thread in
	 * ServiceHandler.handleMessage, which switches on this field rather than on the message's
	 * what.
	 */
	private int status;

	/**
	 * These ids serve as showDialog ids, and the values 1 and 2 are also stored in status by
	 * makeRequest.
	 */
	private static final int MSG_SHOW_REQUEST_SEND_DIALOG = 1;
	private static final int MSG_SHOW_INVALID_EMAIL_DIALOG = 2;
	private static final int MSG_SHOW_REQUIRED_VALID_EMAIL_DIALOG = 3;
	private static final int MSG_SHOW_EMAIL_REQUIRED_DIALOG = 4;
	private static final int MSG_SHOW_NETWORK_ERROR_DIALOG = 5;
	/**
	 * ERROR (3) is the status preset before each request, which handleMessage turns into the
	 * network error dialog.
	 */
	final private int SUCCESS = 1, FAIL = 2, ERROR = 3;

	final Handler mFeedHandler = new Handler();

	/**
	 * Endpoint the form body is POSTed to; the body is appended as the request payload, not to
	 * this query string.
	 */
	static final String URL = "https://accounts.portal.example/px/forgotpassword.do?src=mobileapp-android";

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forgot_password_layout);
		emailEditText = (EditText) findViewById(R.id.email_edit_view);
		emailEditText.setInputType(524288);
		submitButton = (Button) findViewById(R.id.continueButton);
		submitButton.setOnClickListener(this);

		// Messages from makeRequest are handled on the main looper, where the dialogs belong.
		HandlerThread thread = new HandlerThread("LoadingActivity",
				Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();

		// Stopped in onDestroy with quit, which ends the background thread started above.
		mLooper = thread.getLooper();

		mHandler = new ServiceHandler(Looper.getMainLooper());
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(emailEditText.getWindowToken(), 0);

		emailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only a real Enter key event triggers submit, since IME actions arrive with a
				// null event; returning false leaves the default editor handling in place.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					in.hideSoftInputFromWindow(emailEditText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					submitButton.performClick();
				}
				return false;
			}
		});

		TextWatcher validationTextWatcher = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

		};

		emailEditText.addTextChangedListener(validationTextWatcher);
		TextView phone = (TextView) findViewById(R.id.PhoneTextView);
		// The span covers the whole text: end index 12 is the length of the number string, so the
		// full number is tappable.
		SpannableString str = SpannableString.valueOf("555-010-0199");
		str.setSpan(new URLSpan("tel:555-010-0199"), 0, 12,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		phone.append(str);
		addLinkMovementMethod(phone);
		TextView email = (TextView) findViewById(R.id.RaltelorEmailTextView);
		SpannableString str1 = SpannableString
				.valueOf("help-desk@mobile.example");
		// End index 24 equals the length of the address string, so the span covers it all.
		str1.setSpan(new URLSpan("mailto:help-desk@mobile.example"), 0, 24,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		email.append(str1);
		addLinkMovementMethod(email);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLooper.quit();
	}

	/**
	 * Installs LinkMovementMethod only when none is already set and links are clickable; without
	 * it, taps on the URLSpans above would not open anything.
	 */
	private static final void addLinkMovementMethod(TextView t) {
		MovementMethod m = t.getMovementMethod();
		if ((m == null || !(m instanceof LinkMovementMethod))) {

			if (t.getLinksClickable()) {
				t.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}

	/**
	 * Validates fields
	 * 
	 */
	private boolean validateFields() {
		boolean passed = true;

		// Check whether email address is required and valid
		if (!Util.requiredFieldValid(emailEditText)) {
			passed = false;
			showDialog(MSG_SHOW_EMAIL_REQUIRED_DIALOG);

		} else if (!Util.requiredFieldEmail(emailEditText)) {
			passed = false;
			showDialog(MSG_SHOW_REQUIRED_VALID_EMAIL_DIALOG);
		}

		return passed;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The network call runs on a new thread because r calls makeRequest, and the spinner is
		// shown first so it stays up until handleMessage cancels it.
		if (v.equals(submitButton) && validateFields()) {
			showProgress();
			Thread t = new Thread(r);
			t.start();
		}
	}

	/**
	 * Worker thread to execute the network IO operation
	 */
	public Runnable r = new Runnable() {
		@Override
		public void run() {
			makeRequest();
		}
	};

	/**
	 * Makes request
	 */
	private void makeRequest() {

		// The URL for making the POST request
		String url = URL;

		String urlParameters = "&emailAddress="
				+ URLEncoder.encode(emailEditText.getText().toString());

		// Any failure before a response is read is reported as an error
		status = ERROR;

		try {

			// Create the urlConnection
			URL server = new URL(url);
			HttpURLConnection urlConnection = (HttpURLConnection) server
					.openConnection();

			// build the request method
			urlConnection.setRequestMethod("POST");

			// Set content type
			urlConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// Content-Length is the byte count in the default charset, which matches what
			// writeBytes sends for the ASCII-only encoded string.
			urlConnection.setRequestProperty("Content-Length",
					Integer.toString(urlParameters.getBytes().length));
			urlConnection.setRequestProperty("Content-Language", "en-US");

			urlConnection.setUseCaches(false);
			// A read that stalls for 60000 ms (60 s) throws SocketTimeoutException, which leaves
			// status at ERROR.
			urlConnection.setReadTimeout(60000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);

			// Open the connection and get its output stream
			urlConnection.connect();
			DataOutputStream wr = new DataOutputStream(urlConnection
					.getOutputStream());
			// Write to the OutputStream buffer
			wr.writeBytes(urlParameters);

			wr.flush();
			wr.close();

			InputStream myInput = urlConnection.getInputStream();
			ByteArrayOutputStream myOutput = new ByteArrayOutputStream();
			// Transfer bytes from the input stream to the output buffer
			byte[] buffer = new byte[1024];
			int length;
			try {
				// Copies the whole body in 1024-byte chunks until read returns -1, so a full page
				// is buffered before it is searched.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
			} finally {
				myInput.close();
				urlConnection.disconnect();
			}
			String response = new String(myOutput.toByteArray());
			myOutput.flush();
			myOutput.close();
			// An errortext div in the returned page marks the address as rejected (status 2), and
			// any other page counts as sent (status 1).
			if(response.contains("<div id=\"errortext\">"))
				status = MSG_SHOW_INVALID_EMAIL_DIALOG;
			else
				status = MSG_SHOW_REQUEST_SEND_DIALOG;
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (SocketException se) {

		} catch (SocketTimeoutException e) {

		} catch (UnknownHostException ue) {
			ue.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		mHandler.sendEmptyMessage(status);
	}

	/**
	 * Shows progress dialog
	 */
	private void showProgress() {

		Log.d(TAG, "Show Progress");
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("Loading...");
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		pd.show();
	}

	/**
	 * Creates various dialogs.
	 * 
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		// Any open spinner is dismissed before the result dialog appears; for an id not handled by
		// the switch, null is returned and no dialog is shown.
		if (pd != null) {
			pd.cancel();
		}

		Dialog dialog = null;

		switch (id) {
		case MSG_SHOW_REQUEST_SEND_DIALOG:
			dialog = DialogUtil
					.showAlertDialog(
							MSG_SHOW_REQUEST_SEND_DIALOG,
							null,
							getResources()
									.getString(
											R.string.alert_dialog_forgot_password_success_message),
							this);
			break;
		case MSG_SHOW_INVALID_EMAIL_DIALOG:
			dialog = DialogUtil
					.showAlertDialog(
							MSG_SHOW_INVALID_EMAIL_DIALOG,
							null,
							getResources()
									.getString(
											R.string.alert_dialog_forgot_password_fail_message),
							this);
			break;
		case MSG_SHOW_REQUIRED_VALID_EMAIL_DIALOG:
			dialog = DialogUtil
					.showAlertDialog(
							MSG_SHOW_INVALID_EMAIL_DIALOG,
							null,
							getResources()
									.getString(
											R.string.alert_dialog_forgot_password_required_valid_email_message),
							this);
			break;
		case MSG_SHOW_EMAIL_REQUIRED_DIALOG:
			dialog = DialogUtil
					.showAlertDialog(
							MSG_SHOW_EMAIL_REQUIRED_DIALOG,
							null,
							getResources()
									.getString(
											R.string.alert_dialog_forgot_password_email_required_message),
							this);
			break;
		case MSG_SHOW_NETWORK_ERROR_DIALOG:
			dialog = DialogUtil
					.showAlertDialog(
							MSG_SHOW_NETWORK_ERROR_DIALOG,
							null,
							getResources()
									.getString(
											R.string.alert_dialog_forgot_password_network_connection_error_message),
							this);
			break;
		}
		return dialog;
	}

	/**
	 * the handler class which handles the messages sent from the thread
	 */
	private final class ServiceHandler extends Handler {

		/**
		 * Constructor
		 * 
		 * @param looper
		 */
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		/**
		 * handles the message sent from the worker thread
		 */
		@Override
		public void handleMessage(Message msg) {
			if (pd != null) {
				pd.cancel();
			}

			// With status 1 the success dialog is shown, with 2 the invalid-email dialog, and with
			// 3 the network-error dialog; any other value only closes the spinner.
			switch (status) {
			case MSG_SHOW_REQUEST_SEND_DIALOG:
				showDialog(MSG_SHOW_REQUEST_SEND_DIALOG);
				break;
			case MSG_SHOW_INVALID_EMAIL_DIALOG:
				showDialog(MSG_SHOW_INVALID_EMAIL_DIALOG);
				break;
			case ERROR:
				showDialog(MSG_SHOW_NETWORK_ERROR_DIALOG);
				break;
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onConfigurationChanged(android.content.res.Configuration
	 * )
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Handle orientation changes properly.
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onConfigurationChanged(newConfig);
	}
}
