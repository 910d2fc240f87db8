/*
 * Links and unlinks the user's Facebook account from a settings screen. Tapping add starts
 * Facebook authorization. On success it swaps the add button for a disconnect button, shows a name
 * label, then requests the "me" object and fills the label with its "name". Disconnect logs out
 * and restores the add button. Results returned to the activity are handed back to the wrapper in
 * onActivityResult so authorization can complete.
 */
package com.raltelor.android.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltelor.android.FacebookWrapper;
import com.raltelor.android.RaltelorApplication;
import com.raltelor.android.R;
import com.raltelor.android.base.BaseActivity;
import com.raltelor.android.facebook.AsyncFacebookRunner;
import com.raltelor.android.facebook.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Account Sharing
 * shows Link with Facebook/unlink Facebook
 */

public class AccountSharingActivity extends BaseActivity {

    /**
     * Set in onCreate; the success callbacks use it to request "me" and to store and read the
     * returned name.
     */
    FacebookWrapper mFacebookWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharing_layout);
        // fetch the fb wrapper
        mFacebookWrapper = RaltelorApplication.get().getFacebookWrapper();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onAddClicked(View v) {
        // Only the success path changes the views; on failure the screen stays as it was.
        RaltelorApplication.get().getFacebookWrapper().authorizeFacebook(this, new FacebookWrapper.AuthListener() {
            @Override
            public void onAuthSuccess() {
                findViewById(R.id.addbutton).setVisibility(View.INVISIBLE);
                findViewById(R.id.disconnectbtn).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.name)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.name)).setText(getString(R.string.linking_to, ""));
                // Until this request completes, the label shows the linking text with an empty
                // name.
                mFacebookWrapper.performAsyncRequest("me", new AsyncFacebookRunner.RequestListener() {
                    @Override
                    public void onComplete(String response, Object state) {
                        try {
                            // Only the "name" field is read; bad JSON or a missing field throws
                            // JSONException and leaves the label unchanged.
                            JSONObject json = new JSONObject(response);
                            mFacebookWrapper.setFacebookName(json.getString("name"));
                            // Views may only be changed on the UI thread, so the label update is
                            // posted there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((TextView) findViewById(R.id.name)).setText(getString(R.string.linking_to, mFacebookWrapper.getFacebookName()));
                                }
                            });
                        } catch (JSONException e) {

                        }
                    }

                    // These error callbacks do nothing, so the label keeps its empty-name text.
                    @Override
                    public void onIOException(IOException e, Object state) {
                    }

                    @Override
                    public void onFileNotFoundException(FileNotFoundException e,
                                                        Object state) {
                    }

                    @Override
                    public void onMalformedURLException(MalformedURLException e,
                                                        Object state) {
                    }

                    @Override
                    public void onFacebookError(FacebookError e, Object state) {
                    }

                });
            }

            @Override
            public void onAuthFailure() {

            }
        });
    }

    public void onDisconnectClicked(View v) {
        // No listener is passed, so the views below are reset at once rather than after logout
        // reports back.
        RaltelorApplication.get().getFacebookWrapper().logoutFacebook(this);
        // v is the clicked view and is hidden with GONE, which removes it from the layout; the
        // name label uses INVISIBLE and keeps its space.
        v.setVisibility(View.GONE);
        findViewById(R.id.addbutton).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.name)).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with this request code are handed to the wrapper; all others are ignored.
        if (requestCode == 32665) {
            RaltelorApplication.get().getFacebookWrapper()
                    .authorizeFacebookCallback(requestCode, resultCode, data);
        }
    }

}
