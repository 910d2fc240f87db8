package com.beltenex.wbmdcmepulse.fragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.welrafen.wbmdcommons.callbacks.ICallbackEvent;
import com.welrafen.wbmdcommons.extensions.StringExtensions;
import com.beltenex.wbmdcmepulse.models.CMEPulseException;
import com.beltenex.wbmdproffesionalauthentication.model.UserProfile;
import com.beltenex.wbmdproffesionalauthentication.parser.LoginErrorParser;
import com.beltenex.wbmdproffesionalauthentication.providers.AccountProvider;

import org.json.JSONObject;

public class BaseFragment extends Fragment {

    public UserProfile mUserProfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the user profile.
        if(getArguments() != null) {
            Parcelable parcel = getArguments().getParcelable("bundle_key_user_profile");
            // The instanceof test also rejects a missing entry, and a profile already set in
            // mUserProfile is kept rather than replaced.
            if((parcel instanceof UserProfile) && mUserProfile == null) {
                mUserProfile = (UserProfile)parcel;
            }
        }

    }

    /**
     * The callback runs only when a user is already logged in and signIn completes or fails; otherwise it
     * is never called.
     */
    protected void logInUser(final ICallbackEvent<Boolean, CMEPulseException> callback) {
        // Check to make sure that the user is still credentialed.
        if(AccountProvider.isUserLoggedIn(getContext())) {
            // The completed result is cast to JSONObject, so any other type throws
            // ClassCastException.
            AccountProvider.signIn(getContext(), new ICallbackEvent<Object, Exception>() {
                @Override
                public void onCompleted(Object object) {
                    // Check for a login error.
                    String errorMessage = LoginErrorParser.parseLoginError(getActivity(), (JSONObject)object);
                    // A null or empty message means the login succeeded.
                    if(StringExtensions.isNullOrEmpty(errorMessage)) {
                        callback.onCompleted(true);
                    }
                    else {
                        callback.onError(new CMEPulseException(errorMessage));
                    }
                }

                @Override
                public void onError(Exception error) {
                    // Pass the sign-in error on to the caller.
                    callback.onError(new CMEPulseException(error != null ? error.getMessage() : null));
                }
            });
        }
    }
}
