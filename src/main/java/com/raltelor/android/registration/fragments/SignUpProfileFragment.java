/*
 * Collects the sign-up e-mail, password, first and last name and zip code in a form that is
 * prefilled from, and written back to, the RegUserProfile passed in. newInstance attaches the
 * listener, the profile (a new empty one when null) and the data provider. onCreateView binds the
 * fields and labels the button by the profile's step count. Continue copies the fields into the
 * profile and requires all five to be non-empty. It then either registers through the provider
 * (two steps) or asks the listener for the step tagged 2003. The static register takes any
 * fragment and error view, so the same finish path can be run from elsewhere in the package.
 */
package com.raltelor.android.registration.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raltelor.android.R;
import com.raltelor.android.activity.registration.RegistrationCompleteActivity;
import com.raltelor.android.interfaces.ICallbackEvent;
import com.raltelor.android.interfaces.IFragmentListener;
import com.raltelor.android.interfaces.IRegistrationDataProvider;
import com.raltelor.android.registration.RegUserProfile;
import com.raltelor.android.util.RaltelorException;
import com.raltelor.android.util.StringUtil;

/**
 * Sign-up step 2002: e-mail, password, name and work zip code. The last step for a two-step profession
 * (registers the user), else it leads to the education step 2003. Written from its callers.
 */
public class SignUpProfileFragment extends Fragment {

    private IFragmentListener mFragmentListener;
    private RegUserProfile mUserProfile;
    private IRegistrationDataProvider mRegistrationDataProvider;
    private EditText mEmail;
    private EditText mPassword;
    private EditText mFirstName;
    private EditText mLastName;
    private EditText mZipCode;
    private TextView mError;

    public static SignUpProfileFragment newInstance(IFragmentListener listener, RegUserProfile regUserProfile,
                                                    Bundle arguments, IRegistrationDataProvider provider) {
        SignUpProfileFragment fragment = new SignUpProfileFragment();
        fragment.mFragmentListener = listener;
        // A null profile becomes an empty one, so mUserProfile itself is never null in the methods
        // below.
        fragment.mUserProfile = regUserProfile != null ? regUserProfile : new RegUserProfile();
        fragment.mRegistrationDataProvider = provider;
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sign_up_profile, container, false);
        mEmail = (EditText) rootView.findViewById(R.id.edtEmail);
        mPassword = (EditText) rootView.findViewById(R.id.edtPassword);
        mFirstName = (EditText) rootView.findViewById(R.id.edtFirstName);
        mLastName = (EditText) rootView.findViewById(R.id.edtLastName);
        mZipCode = (EditText) rootView.findViewById(R.id.edtZipCode);
        mError = (TextView) rootView.findViewById(R.id.txtError);
        // Prefills from whatever an earlier visit or clearData left in the profile. Null values
        // show as empty fields.
        RegUserProfile.BasicInfo info = mUserProfile.getBasicProfile();
        mEmail.setText(info.getEmailAddress());
        mPassword.setText(info.getPassword());
        mFirstName.setText(info.getFirstName());
        mLastName.setText(info.getLastName());
        mZipCode.setText(info.getZipCode());
        Button btnContinue = (Button) rootView.findViewById(R.id.btnContinue);
        // Exactly two steps means this form is the last one, so the button reads as account
        // creation. Any other count keeps the continue label.
        btnContinue.setText(mUserProfile.getSteps() == 2 ? R.string.signup_create_account : R.string.signup_continue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContinue();
            }
        });
        return rootView;
    }

    private void onContinue() {
        RegUserProfile.BasicInfo info = mUserProfile.getBasicProfile();
        info.setEmailAddress(mEmail.getText().toString().trim());
        // The password is stored untrimmed, unlike the other four fields, so leading or trailing
        // spaces stay part of it.
        info.setPassword(mPassword.getText().toString());
        info.setFirstName(mFirstName.getText().toString().trim());
        info.setLastName(mLastName.getText().toString().trim());
        info.setZipCode(mZipCode.getText().toString().trim());
        // The other four values are trimmed before this check, so a name made only of spaces is
        // tested as an empty string. Any failing field stops the step with one shared message.
        if (!StringUtil.isNotEmpty(info.getEmailAddress()) || !StringUtil.isNotEmpty(info.getPassword())
                || !StringUtil.isNotEmpty(info.getFirstName()) || !StringUtil.isNotEmpty(info.getLastName())
                || !StringUtil.isNotEmpty(info.getZipCode())) {
            mError.setText(R.string.signup_fields_required);
            return;
        }
        // Clears an earlier required-fields message before moving on, so it does not stay up over
        // a later result.
        mError.setText("");
        // Same test as the button label, so the action taken always matches what the button says.
        if (mUserProfile.getSteps() == 2) {
            register(this, mUserProfile, mRegistrationDataProvider, mError);
        } else if (mFragmentListener != null) {
            // The next step is requested with an empty Bundle. The profile itself is not put into
            // it.
            mFragmentListener.attachFragmentWithTag(2003, new Bundle());
        }
    }

    /**
     * Registers the profile; on success the registration complete screen opens and the sign-up closes with
     * RESULT_OK, else the error shows.
     */
    static void register(final Fragment fragment, RegUserProfile profile, IRegistrationDataProvider provider,
                         final TextView error) {
        // The Boolean result is not inspected: any onCompleted call takes the success path, and
        // onError writes the exception's message into the given TextView.
        provider.registerUser(profile, new ICallbackEvent<Boolean, RaltelorException>() {
            @Override
            public void onCompleted(Boolean result) {
                // The callback can arrive after the fragment has left its activity. getActivity is
                // then null and the success path is skipped.
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    // The completion screen is started before finish, and RESULT_OK reports
                    // success to whatever started this activity for a result.
                    activity.startActivity(new Intent(activity, RegistrationCompleteActivity.class));
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }

            @Override
            public void onError(RaltelorException exception) {
                error.setText(exception.getMessage());
            }
        });
    }

    /**
     * Nulls all five values in the profile object only. Text already in the fields stays until the
     * view is rebuilt, and a later onContinue would copy it back.
     */
    public void clearData() {
        RegUserProfile.BasicInfo info = mUserProfile.getBasicProfile();
        info.setEmailAddress(null);
        info.setPassword(null);
        info.setFirstName(null);
        info.setLastName(null);
        info.setZipCode(null);
    }
}
