/*
 * Shows the first sign-up step, where the user picks a country, profession, speciality,
 * sub-speciality and occupation, each from a list screen opened through the fragment listener. The
 * chosen values live in the shared profile returned by RegUserProfile.getProfessionProfile(), so
 * setViews redraws the rows from that profile on every resume, after a list screen may have
 * changed it. Speciality, sub-speciality and occupation rows are shown only when the data provider
 * returns a non-empty list for the current profession or speciality. The Continue button is
 * enabled only when isUserProfessionValid finds every visible, required value filled in.
 */
package com.raltelor.android.registration.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raltelor.android.BI.omniture.OmnitureManager;
import com.raltelor.android.R;
import com.raltelor.android.base.BaseActivity;
import com.raltelor.android.interfaces.IFragmentListener;
import com.raltelor.android.interfaces.IRegistrationDataProvider;
import com.raltelor.android.registration.RegUserProfile;
import com.raltelor.android.registration.RegistrationDataProvider;
import com.raltelor.android.util.StringUtil;
import com.raltelor.android.util.Util;

import java.util.Hashtable;
import java.util.Map;

public class SignUpProfessionFragment extends Fragment {
    View mCountryView;
    View mProfessionView;
    View mSpecialityView;
    View mSubSpecialitiesView;
    View mOccupationView;
    Button btnContinue;
    private RegUserProfile mUserProfile;
    private RegUserProfile.UserProfession mUserProfileProfession;
    private IFragmentListener mFragmentListener;
    private IRegistrationDataProvider mRegistrationDataProvider;

    /**
     * Must run before setDefaultCountry, which does nothing while the provider is null.
     */
    public void setmRegistrationDataProvider(IRegistrationDataProvider provider) {
        mRegistrationDataProvider = provider;
    }

    /**
     * Order matters here: setUserProfile loads the shared profession profile and
     * setmRegistrationDataProvider stores the provider, and setDefaultCountry needs both. The
     * views do not exist yet, so setUserProfile does not redraw anything at this point.
     */
    public static SignUpProfessionFragment newInstance(IFragmentListener listener,
                                                       RegUserProfile regUserProfile, Bundle arguments, IRegistrationDataProvider provider) {
        SignUpProfessionFragment fragment = new SignUpProfessionFragment();
        fragment.setUserProfile(regUserProfile);
        fragment.setFragmentListener(listener);
        fragment.setArguments(arguments);
        fragment.setmRegistrationDataProvider(provider);
        fragment.setDefaultCountry();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The five selector rows share one layout, so each row's label and value are found by the
        // inner ids txtLabel and txtValue in setLabels and setValue.
        View rootView = inflater.inflate(R.layout.fragment_sign_up_profession,
                container, false);
        mCountryView = rootView.findViewById(R.id.btnCountry);
        mOccupationView = rootView.findViewById(R.id.btnOccupation);
        mSpecialityView = rootView.findViewById(R.id.btnSpeciality);
        mSubSpecialitiesView = rootView.findViewById(R.id.btnSubSpeciality);
        mProfessionView = rootView.findViewById(R.id.btnProfession);
        btnContinue = (Button) rootView.findViewById(R.id.btnContinue);
        // Continue starts dimmed. setLayouts later sets both its enabled state and its alpha from
        // isUserProfessionValid.
        btnContinue.setAlpha(0.65f);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The move to the next step is posted 200 ms later. The listener is checked again
                // inside the runnable, because it can change before the delay ends.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    public void run() {
                        if (mFragmentListener != null) {
                            OmnitureManager.get().markModuleAbsolute("reg-new1", "msp", null);
                            // move on to the next registration step
                            mFragmentListener.attachFragmentWithTag(2002,
                                    new Bundle());
                        }
                    }
                };
                handler.postDelayed(runnable, 200);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Util.hideKeyboard(getActivity());
        // The row values are rebuilt on each resume because a list screen opened from this
        // fragment may have written a new selection into the shared profile.
        setViews();
        trackOmniture();
    }

    public void trackOmniture() {
        // The returned page-view id is stored on the host activity, so the host must be a
        // BaseActivity or the cast fails.
        String pvid = OmnitureManager.get().trackPageView(getContext(), "other", "registration", "view", null, "screen-1-msp", null);
        ((BaseActivity) getActivity()).setCurrentPvid(pvid);
    }

    private void setViews() {
        // setLayouts first hides the three dependent rows and resets every label. The blocks below
        // then show only the rows that the current profile and provider data call for. Continue's
        // enabled state is computed inside setLayouts, before any default country is stored below.
        setLayouts();
        if (mUserProfileProfession == null)
            mUserProfileProfession = RegUserProfile.getProfessionProfile();
        // ---------------- country---------------
        if (mUserProfileProfession.getCountry() != null)
            setValue(mCountryView, R.id.txtValue,
                    mUserProfileProfession.getCountry());
        else {
            // The resource string is used only when no provider is set. Otherwise the provider's
            // default for "en_us" replaces it and is also written back to the profile.
            String defaultCountry = getString(R.string.signup_step1_country_default);
            if (mRegistrationDataProvider != null)
                defaultCountry = mRegistrationDataProvider
                        .getDefaultCountry("en_us");
            setValue(mCountryView, R.id.txtValue, defaultCountry);
            mUserProfileProfession.setCountry(defaultCountry);
        }
        // ------- Profession --------------
        if (mUserProfileProfession.getProfession() != null) {
            // A chosen profession decides whether the speciality and occupation rows are shown at
            // all. setStateForProfession needs the provider to be set.
            setValue(mProfessionView, R.id.txtValue,
                    mUserProfileProfession.getProfession());
            // check speciality and occupations
            setStateForProfession();
        } else
            setValue(mProfessionView, R.id.txtValue,
                    getString(R.string.signup_step1_default));
        // -------------- speciality ---------------
        if (mUserProfileProfession.getSpeciality() != null) {
            // A saved speciality forces its row visible even if setStateForProfession hid it.
            // setStateForSpeciality then decides whether the sub-speciality row appears.
            mSpecialityView.setVisibility(View.VISIBLE);
            setValue(mSpecialityView, R.id.txtValue,
                    mUserProfileProfession.getSpeciality());
            setStateForSpeciality();
        } else
            setValue(mSpecialityView, R.id.txtValue,
                    getString(R.string.signup_step1_default));
        // ---------------- Sub Specialitiies------------
        if (mUserProfileProfession.getSubSpecialty() != null) {
            // A saved sub-speciality shows its row even when setStateForSpeciality just hid it.
            mSubSpecialitiesView.setVisibility(View.VISIBLE);
            setValue(mSubSpecialitiesView, R.id.txtValue,
                    mUserProfileProfession.getSubSpecialty());
        } else
            setValue(mSubSpecialitiesView, R.id.txtValue,
                    getString(R.string.signup_step1_default));

        // ---------------- Occcupations ----------------
        if (mUserProfileProfession.getOccupation() != null) {
            mOccupationView.setVisibility(View.VISIBLE);
            setValue(mOccupationView, R.id.txtValue,
                    mUserProfileProfession.getOccupation());
        } else
            setValue(mOccupationView, R.id.txtValue,
                    getString(R.string.signup_step1_default));
        // The default speciality label is restored first so that moving away from profession id
        // "16" puts it back. The check below compares the id ignoring case.
        setLabels(mSpecialityView, R.id.txtLabel,
                R.string.signup_step1_speciality);
        // profession "16" shows the anticipated speciality label
        if ((mUserProfileProfession.getProfessionId() != null)
                && (("16"
                .equalsIgnoreCase(mUserProfileProfession
                        .getProfessionId())))) {
            setLabels(mSpecialityView, R.id.txtLabel,
                    R.string.signup_step1_anticipatedspeciality);
        }
    }

    private void setStateForSpeciality() {
        // Uses the speciality name, not its id, together with the profession id to look up
        // sub-specialities. A null or empty map hides the row.
        Map<String, String> dictSubSpeciality = mRegistrationDataProvider
                .getSubSpeciality(mUserProfileProfession.getProfessionId(),
                        mUserProfileProfession.getSpeciality());
        if (dictSubSpeciality != null && dictSubSpeciality.size() > 0)
            mSubSpecialitiesView.setVisibility(View.VISIBLE);
        else
            mSubSpecialitiesView.setVisibility(View.GONE);
    }

    /**
     * Specialities and occupations are checked on their own. When there are no specialities, the
     * sub-speciality row is hidden too, since it depends on a speciality.
     */
    private void setStateForProfession() {
        /* specialitiies */
        Map<String, String> dictSpecialities = mRegistrationDataProvider
                .getSpeciality(mUserProfileProfession.getProfessionId());
        if (dictSpecialities != null && dictSpecialities.size() > 0)
            mSpecialityView.setVisibility(View.VISIBLE);
        else {
            mSpecialityView.setVisibility(View.GONE);
            mSubSpecialitiesView.setVisibility(View.GONE);
        }
		/* Occupation */
        Map<String, String> dicOccupations = mRegistrationDataProvider
                .getOccupations(mUserProfileProfession.getProfessionId());
        if (dicOccupations != null && dicOccupations.size() > 0)
            mOccupationView.setVisibility(View.VISIBLE);
        else
            mOccupationView.setVisibility(View.GONE);
    }

    /**
     * Runs on every setViews call. The click listeners are attached again each time, and each new
     * listener replaces the one before it.
     */
    private void setLayouts() {
        mOccupationView.setVisibility(View.GONE);
        mSpecialityView.setVisibility(View.GONE);
        mSubSpecialitiesView.setVisibility(View.GONE);
        setLabels(mCountryView, R.id.txtLabel,
                R.string.signup_step1_country);
        setLabels(mProfessionView, R.id.txtLabel,
                R.string.signup_step1_profession);
        setLabels(mSpecialityView, R.id.txtLabel,
                R.string.signup_step1_speciality);
        setLabels(mSubSpecialitiesView, R.id.txtLabel,
                R.string.signup_step1_subspeciality);
        setLabels(mOccupationView, R.id.txtLabel,
                R.string.signup_step1_occupation);

        // click listeners
        attachClickListener(mCountryView, 1007);
        // Each list type code tells attachClickListener which provider list to load. The same code
        // is passed on to attachListFragmentWithData, so the list screen knows which field it is
        // editing.
        attachClickListener(mProfessionView, 1008);
        attachClickListener(mSpecialityView, 1009);
        attachClickListener(mSubSpecialitiesView, 1010);
        attachClickListener(mOccupationView, 1011);

        // Enabled gives full opacity and disabled gives 0.65. For example, with a country and
        // profession set and no speciality or occupation lists, the button is enabled at alpha 1.
        btnContinue.setEnabled(isUserProfessionValid());
        btnContinue.setTextColor(Color.parseColor("#FFFFFF"));
        if (btnContinue.isEnabled()) {
            btnContinue.setAlpha(1f);
        } else {
            btnContinue.setAlpha(0.65f);
        }
    }

    private void attachClickListener(View view
            , final int listType) {
        // One Bundle is made per attached listener and reused across its clicks. Each click
        // overwrites the "SELECTED" key with the current value from the shared profile.
        final Bundle args = new Bundle();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts as an empty map, so an unknown list type, or a missing listener, leaves
                // it empty rather than null. A null map comes only from the provider and stops the
                // list screen from opening.
                Map<String, String> dictData = new Hashtable<>();
                if (mFragmentListener != null) {
                    // The provider is created lazily with the current activity when none was
                    // passed in.
                    if (mRegistrationDataProvider == null)
                        mRegistrationDataProvider = new RegistrationDataProvider(getActivity(), true);
                    switch (listType) {
                        case 1007:
                            // get countries
                            dictData = mRegistrationDataProvider.getCountries("en_us");
                            // get selected country
                            if (RegUserProfile.getProfessionProfile() != null)
                                args.putString(
                                        "SELECTED",
                                        RegUserProfile.getProfessionProfile()
                                                .getCountryCode());
                            break;
                        case 1008:
                            // Professions are looked up by the country code held in
                            // mUserProfileProfession. The preselected id, however, is read from
                            // the shared profile.
                            dictData = mRegistrationDataProvider
                                            .getProfessions(mUserProfileProfession
                                                    .getCountryCode());
                            // get selected profession
                            if (RegUserProfile.getProfessionProfile() != null)
                                args.putString(
                                        "SELECTED",
                                        RegUserProfile.getProfessionProfile()
                                                .getProfessionId());
                            break;
                        case 1009:
                            // specialities
                            dictData = mRegistrationDataProvider
                                            .getSpeciality(mUserProfileProfession
                                                    .getProfessionId());
                            // get selected speciality
                            args.putString("SELECTED",
                                    RegUserProfile.getProfessionProfile()
                                            .getSpecialityId());
                            break;
                        case 1010:
                            // sub specialities
                            dictData = mRegistrationDataProvider
                                            .getSubSpeciality(mUserProfileProfession
                                                            .getProfessionId(),
                                                    mUserProfileProfession
                                                            .getSpeciality());
                            // get selected sub-speciality
                            args.putString(
                                    "SELECTED",
                                    RegUserProfile.getProfessionProfile()
                                            .getSubSpecialityId());
                            break;
                        case 1011:
                            // Occupations depend only on the profession id, never on the
                            // speciality.
                            dictData = mRegistrationDataProvider
                                            .getOccupations(mUserProfileProfession
                                                    .getProfessionId());
                            // get selected occupation
                            args.putString("SELECTED",
                                    RegUserProfile.getProfessionProfile()
                                            .getOccupationId());
                            break;
                    }
                }

                if (dictData != null) {
                    // The map is copied into a final local so the delayed runnable can read it.
                    final Map<String, String> dictionary = dictData;
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        public void run() {
                            if (mFragmentListener != null) {
                                // show the selection list
                                mFragmentListener
                                        .attachListFragmentWithData(
                                                2004, listType,
                                                dictionary, args);
                            }
                        }
                    };
                    // The list screen opens with the same 200 ms delay as Continue, and the
                    // listener is checked again when the runnable runs.
                    handler.postDelayed(runnable, 200);
                }
            }
        });
    }

    /**
     * A null profile is replaced with a fresh RegUserProfile. The profession data shown still
     * comes from the shared static profile, not from this argument.
     */
    public void setUserProfile(RegUserProfile userProfile) {
        mUserProfile = userProfile;
        if (userProfile == null)
            mUserProfile = new RegUserProfile();
        mUserProfileProfession = RegUserProfile.getProfessionProfile();

        // Views exist only after onCreateView, so an early call, as from newInstance, just stores
        // the data. Later calls redraw at once.
        if (mCountryView != null &&
                mProfessionView != null &&
                mSpecialityView != null &&
                mSubSpecialitiesView != null &&
                mOccupationView != null) {
            setViews();
        }
    }

    /**
     * Whenever the provider returns a non-empty default, it overwrites any country already in the
     * shared profile. This relies on setUserProfile having loaded mUserProfileProfession first.
     */
    public void setDefaultCountry() {
        if (mRegistrationDataProvider != null) {
            String defaultCountry = mRegistrationDataProvider
                    .getDefaultCountry("en_us");
            if (StringUtil.isNotEmpty(defaultCountry))
                mUserProfileProfession.setCountry(defaultCountry);
        }
    }

    public void setFragmentListener(IFragmentListener mFragmentListener) {
        this.mFragmentListener = mFragmentListener;
    }

    /**
     * A null value shows the default placeholder string. A row without the given TextView id is
     * left unchanged.
     */
    private void setValue(View parentView, int id, String value) {
        if (value == null)
            value = getResources().getString(R.string.signup_step1_default);
        TextView txtView = (TextView) parentView.findViewById(id);
        if (txtView != null)
            txtView.setText(value);
    }

    private void setLabels(View parentView, int id, int resId) {
        TextView txtView = (TextView) parentView.findViewById(id);
        if (txtView != null)
            txtView.setText(getResources().getString(resId));
    }

    /**
     * A profession must be chosen, and so must each dependent value whose provider list is
     * non-empty. For example, a profession with specialities but no chosen speciality returns
     * false before any occupation check. A profession with no specialities skips both the
     * speciality and the sub-speciality checks.
     */
    public boolean isUserProfessionValid() {
        if (mUserProfileProfession == null
                || !StringUtil.isNotEmpty(mUserProfileProfession.getCountry())
                || !StringUtil.isNotEmpty(mUserProfileProfession
                .getProfession())) {
            return false;
        }
        // As in attachClickListener, a provider is created on demand, because the lookups below
        // need one.
        if (mRegistrationDataProvider == null)
            mRegistrationDataProvider = new RegistrationDataProvider(getActivity(), true);
        Map<String, String> dictSpecialities = mRegistrationDataProvider
                .getSpeciality(mUserProfileProfession.getProfessionId());
        if (dictSpecialities != null && dictSpecialities.size() > 0) {
            if (!StringUtil.isNotEmpty(mUserProfileProfession.getSpeciality())) {
                return false;
            }
            Map<String, String> dictSubSpecialities = mRegistrationDataProvider
                    .getSubSpeciality(mUserProfileProfession.getProfessionId(),
                            mUserProfileProfession.getSpeciality());
            // Sub-specialities are required only when the chosen speciality has any.
            if (dictSubSpecialities != null && dictSubSpecialities.size() > 0) {
                if (!StringUtil.isNotEmpty(mUserProfileProfession.getSubSpecialty())) {
                    return false;
                }
            }
        }

        // Occupations are checked whether or not specialities exist, so a profession with both
        // lists needs both values.
        Map<String, String> dictOccupations = mRegistrationDataProvider
                .getOccupations(mUserProfileProfession.getProfessionId());
        if (dictOccupations != null && dictOccupations.size() > 0) {
            if (!StringUtil.isNotEmpty(mUserProfileProfession
                    .getOccupation())) {
                return false;
            }
        }
        return true;
    }
}
