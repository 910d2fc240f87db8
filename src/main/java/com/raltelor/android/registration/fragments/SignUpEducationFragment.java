/*
 * Handles the education step of sign-up: four rows (school state, school, birth year, graduation
 * year), each opening a list through the fragment listener with the current choice as "SELECTED".
 * The values live in the shared RegUserProfile's education profile. onResume reads them back into
 * the rows each time the fragment resumes, and enables Continue only once school, birth year and
 * graduation year are set. Continue passes the profile and provider to
 * SignUpProfileFragment.register, together with the error view. Only newInstance sets the
 * listener, profile and provider.
 */
package com.raltelor.android.registration.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raltelor.android.R;
import com.raltelor.android.interfaces.IFragmentListener;
import com.raltelor.android.interfaces.IRegistrationDataProvider;
import com.raltelor.android.registration.RegUserProfile;
import com.raltelor.android.util.StringUtil;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sign-up step 2003 (physicians and students): medical school state and school, birth year and
 * graduation year, picked from lists; then registers the user. Written from its callers.
 */
public class SignUpEducationFragment extends Fragment {

    private IFragmentListener mFragmentListener;
    private RegUserProfile mUserProfile;
    private IRegistrationDataProvider mRegistrationDataProvider;
    private View mStateView;
    private View mSchoolView;
    private View mBirthYearView;
    private View mGradYearView;
    private Button btnContinue;
    private TextView mError;

    public static SignUpEducationFragment newInstance(IFragmentListener listener, RegUserProfile regUserProfile,
                                                      Bundle arguments, IRegistrationDataProvider provider) {
        SignUpEducationFragment fragment = new SignUpEducationFragment();
        fragment.mFragmentListener = listener;
        // A null profile is replaced by a new one, so the click handlers and onResume always have
        // a profile to read.
        fragment.mUserProfile = regUserProfile != null ? regUserProfile : new RegUserProfile();
        fragment.mRegistrationDataProvider = provider;
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sign_up_education, container, false);
        mStateView = rootView.findViewById(R.id.btnSchoolState);
        mSchoolView = rootView.findViewById(R.id.btnSchool);
        mBirthYearView = rootView.findViewById(R.id.btnBirthYear);
        mGradYearView = rootView.findViewById(R.id.btnGradYear);
        mError = (TextView) rootView.findViewById(R.id.txtError);
        btnContinue = (Button) rootView.findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignUpProfileFragment.register(SignUpEducationFragment.this, mUserProfile, mRegistrationDataProvider, mError);
            }
        });
        // The numbers are list types. setRow's click handler chooses the data by them and passes
        // them on to the listener. 1016 falls to the default branch, graduation years.
        setRow(mStateView, R.string.signup_step3_school_state, 1012);
        setRow(mSchoolView, R.string.signup_step3_school, 1014);
        setRow(mBirthYearView, R.string.signup_step3_birth_year, 1015);
        setRow(mGradYearView, R.string.signup_step3_graduation_year, 1016);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        RegUserProfile.UserEducation education = mUserProfile.getEducationProfile();
        setValue(mStateView, education.getSchoolState());
        setValue(mSchoolView, education.getSchool());
        setValue(mBirthYearView, education.getBirthYear());
        setValue(mGradYearView, education.getGraduationYear());
        // The row shows the school's name, but validity checks the school id. A chosen state alone
        // is not enough.
        boolean valid = StringUtil.isNotEmpty(education.getSchoolId()) && StringUtil.isNotEmpty(education.getBirthYear())
                && StringUtil.isNotEmpty(education.getGraduationYear());
        btnContinue.setEnabled(valid);
        // A disabled button is also dimmed to 65% opacity.
        btnContinue.setAlpha(valid ? 1f : 0.65f);
    }

    private void setRow(View row, int label, final int listType) {
        ((TextView) row.findViewById(R.id.txtLabel)).setText(label);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegUserProfile.UserEducation education = mUserProfile.getEducationProfile();
                Map<String, String> data;
                String selected;
                switch (listType) {
                    case 1012:
                        data = mRegistrationDataProvider.getStates();
                        selected = education.getSchoolStateId();
                        break;
                    case 1014:
                        // Schools are fetched by the chosen state's id, so this list depends on
                        // the state row.
                        data = mRegistrationDataProvider.getSchools(education.getSchoolStateId());
                        selected = education.getSchoolId();
                        break;
                    case 1015:
                        int year = Calendar.getInstance().get(Calendar.YEAR);
                        // From the current year minus 18 down to minus 90, newest first: 73
                        // entries.
                        data = years(year - 18, year - 90);
                        selected = education.getBirthYear();
                        break;
                    default:
                        int now = Calendar.getInstance().get(Calendar.YEAR);
                        // Without a birth year, the earliest graduation year assumes the oldest
                        // birth year the list offers, 90 years back.
                        int born = StringUtil.isNotEmpty(education.getBirthYear())
                                ? Integer.parseInt(education.getBirthYear()) : now - 90;
                        // From six years ahead down to the year the user turned 18. A birth year
                        // 18 years back gives the current year plus 6 down to the current year, 7
                        // entries.
                        data = years(now + 6, born + 18);
                        selected = education.getGraduationYear();
                        break;
                }
                Bundle args = new Bundle();
                args.putString("SELECTED", selected);
                // 2004 is passed along with the list type, the data and the current choice.
                mFragmentListener.attachListFragmentWithData(2004, listType, data, args);
            }
        });
    }

    /**
     * Counts down from "from" to "to" inclusive, each year mapped to itself. LinkedHashMap keeps
     * that newest-first order. If "from" is below "to", the map is empty.
     */
    private static Map<String, String> years(int from, int to) {
        Map<String, String> years = new LinkedHashMap<String, String>();
        for (int y = from; y >= to; y--) {
            years.put(String.valueOf(y), String.valueOf(y));
        }
        return years;
    }

    private void setValue(View row, String value) {
        ((TextView) row.findViewById(R.id.txtValue))
                .setText(value != null ? value : getString(R.string.signup_step1_default));
    }

    /**
     * Replaces the education profile with an empty one. The rows show the change at the next
     * onResume.
     */
    public void clearData() {
        mUserProfile.setEducationProfile(new RegUserProfile.UserEducation());
    }
}
