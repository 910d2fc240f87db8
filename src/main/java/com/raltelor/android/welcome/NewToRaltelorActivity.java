/*
 * Shows a sign-up screen whose test-drive button is hidden. The screen closes itself with
 * RESULT_CANCELED whenever it is created or resumed while a test drive is still running. Sign-up
 * starts RegistrationActivity for a result; a RESULT_OK or RESULT_FIRST_USER reply is passed on to
 * this screen's caller, and the screen then closes. The test-drive button goes through showDialog,
 * then onCreateDialog, then showAlertDialog, which build one of two dialogs. One dialog starts
 * TestDriveActivity, and the other offers sign-up again.
 */
package com.raltelor.android.welcome;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.raltelor.android.R;
import com.raltelor.android.registration.RegistrationActivity;
import com.raltelor.android.activity.testdrive.TestDriveActivity;
import com.raltelor.android.base.BaseActivity;
import com.raltelor.android.util.Util;

public class NewToRaltelorActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "NewToRaltelorActivity";
	private Button signupButton;
	private Button tryTestDriveButton;

	/**
	 * Request code for RegistrationActivity; onActivityResult compares against the literal 2, so
	 * the two must stay equal.
	 */
	private static final int START_SIGNUP = 2;
	/**
	 * Dialog ids passed to showDialog and matched in both switch statements; they must stay
	 * distinct.
	 */
	private final static int MSG_SHOW_TEST_DRIVE_DONE_DIALOG = 1;
	private final static int SHOW_DIALOG_DRUG_DOWNLOAD_REQUEST = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		// Close with RESULT_CANCELED while a test drive is still running.
		if ((Util.isTestDriveTimeSet(this)) && !Util.isTestDriveTimeFinished(this)) {
			// finish() only schedules the close, so the rest of onCreate still runs and inflates
			// the layout.
			setResult(RESULT_CANCELED);
			finish();
		}

		// Must come before setContentView, or the window feature request fails.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        setContentView(R.layout.new_to_raltelor_layout);
		signupButton = (Button) findViewById(R.id.signUpButton);
		signupButton.setOnClickListener(this);
		tryTestDriveButton = (Button) findViewById(R.id.testDriveButton);
		tryTestDriveButton.setOnClickListener(this);
		tryTestDriveButton.setVisibility(View.GONE); 
	}

	@Override
	public void onResume() {
		// Close with RESULT_CANCELED while a test drive is still running.
		if ((Util.isTestDriveTimeSet(this)) && !Util.isTestDriveTimeFinished(this)) {
			setResult(RESULT_CANCELED);
			finish();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(signupButton)) {
			Intent signupIntent = new Intent(this, RegistrationActivity.class);
			startActivityForResult(signupIntent, START_SIGNUP);
		} else if (v.equals(tryTestDriveButton)) {
			// While the test drive has not finished, the download dialog is offered; once it has
			// finished, the done dialog offers sign-up instead.
			if(!Util.isTestDriveTimeFinished(this)){
				this.showDialog(SHOW_DIALOG_DRUG_DOWNLOAD_REQUEST);
			}else{
				this.showDialog(MSG_SHOW_TEST_DRIVE_DONE_DIALOG);
			}
		}
	}

	/**
	 * Process the intent result
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "<<onActivityResult>>");
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as RESULT_CANCELED from the back key, leaves this screen
		// open.
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				setResult(resultCode);
				finish();
			} else if (resultCode == RESULT_FIRST_USER) {
				setResult(resultCode);
				finish();
			}
		}

	}

	/**
	 * Builds the dialog for the given id with the supplied title and message; it returns null for
	 * an unknown id, and onCreateDialog passes that null on.
	 */
	private AlertDialog showAlertDialog(int msg, String title, String dialogMessage) {
        AlertDialog alert = null;
        AlertDialog.Builder builder = null;
        switch (msg) {
        case MSG_SHOW_TEST_DRIVE_DONE_DIALOG:
            builder = new AlertDialog.Builder(this);
            // Because the dialog cannot be cancelled, the back key cannot dismiss it and the user
            // must pick a button.
            builder.setTitle(title)
                    .setMessage(dialogMessage)
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(getString(R.string.alert_dialog_confirmation_button_text_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton(getString(R.string.alert_dialog_confirmation_button_text_signup), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            // Uses the same request code as the sign-up button, so
                            // onActivityResult handles both routes the same way.
                            Intent signupIntent = new Intent(NewToRaltelorActivity.this, RegistrationActivity.class);
                            startActivityForResult(signupIntent, START_SIGNUP);
                            dialog.cancel();

                        }
                    });
            alert = builder.create();
            break;

        case SHOW_DIALOG_DRUG_DOWNLOAD_REQUEST:

            builder = new AlertDialog.Builder(this);
            builder.setTitle(title).setMessage(dialogMessage)
                    .setCancelable(false).setIcon(R.drawable.ic_menu_update)
                    .setPositiveButton(getString(R.string.alert_dialog_confirmation_ok_button_text),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    // Started without a result; when the user comes back, onResume
                                    // closes this screen if a test drive is then running.
                                    Intent i = new Intent(NewToRaltelorActivity.this, TestDriveActivity.class);
                                    startActivity(i);
                                }
                            })
                    .setNegativeButton(getString(R.string.alert_dialog_confirmation_cancel_button_text),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            alert = builder.create();
            break;
        }
        return alert;

    }


    /**
     * Called by showDialog the first time an id is shown; the activity keeps the created dialog
     * and reuses it for later calls with the same id.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
            
        case MSG_SHOW_TEST_DRIVE_DONE_DIALOG:
            dialog = showAlertDialog(MSG_SHOW_TEST_DRIVE_DONE_DIALOG, getResources().getString(R.string.alert_dialog_test_drive_done_title), getResources()
                    .getString(R.string.alert_dialog_test_drive_done_message));
            break;
        
        case SHOW_DIALOG_DRUG_DOWNLOAD_REQUEST:
            dialog = showAlertDialog(SHOW_DIALOG_DRUG_DOWNLOAD_REQUEST, getResources()
                    .getString(R.string.alert_dialog_download_drug_data_title), getResources().getString(R.string.alert_dialog_download_drug_data_message));
            break;
        }

        return dialog;

    }


}
