/*
 * Drives a multi-step sign-up flow by swapping fragments into one container, keyed by numeric
 * tags: 2001 to 2003 for the steps and 2004 for a picker list. Each step fragment gets the same
 * RegUserProfile and one lazily built data provider. Picker selections are written into that
 * profile before the picker is popped. The action bar title is rebuilt from the visible fragment's
 * tag, with the profile's step count choosing the numbers for the counted title. Back and Up share
 * one handler that clears the leaving step's data, pops the stack and finishes when nothing is
 * visible.
 */
package com.raltelor.android.registration;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;

import com.raltelor.android.R;
import com.raltelor.android.base.BaseActivity;
import com.raltelor.android.interfaces.IFragmentListener;
import com.raltelor.android.interfaces.IRegistrationDataProvider;
import com.raltelor.android.registration.fragments.SignUpEducationFragment;
import com.raltelor.android.registration.fragments.SignUpListFragment;
import com.raltelor.android.registration.fragments.SignUpProfessionFragment;
import com.raltelor.android.registration.fragments.SignUpProfileFragment;

import java.util.List;
import java.util.Map;

public class RegistrationActivity extends BaseActivity implements IFragmentListener {

	/**
	 * Shared by every step fragment; it is created only when tag 2001 is freshly attached, so it
	 * stays null if another step is attached first.
	 */
	private RegUserProfile mUserProfile;
	ActionBar mActionBar;
	IRegistrationDataProvider mRegistrationDataProvider;
	static String TAG = RegistrationActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		mActionBar = getSupportActionBar();
		if (mActionBar != null) {
			mActionBar.setTitle("");
		}
		// The first step is attached on a fresh create, and attaching 2001 is what creates the
		// shared RegUserProfile; a recreated activity keeps its restored fragments.
		if (savedInstanceState == null) {
			this.attachFragmentWithTag(2001, new Bundle());
		}

	}

	@Override
	public void attachFragmentWithTag(int tag, Bundle args) {
		FragmentManager fm = getSupportFragmentManager();
		if (fm != null) {
			// Fragment tags are the decimal text of the int tag, which lets an existing fragment
			// be reused here and lets the title code parse the tag back to an int.
			Fragment f = fm.findFragmentByTag("" + tag);
			if (f == null) {
				// An unknown tag leaves f null, which is logged below rather than attached.
				switch (tag) {
				case 2001:
					// Any fresh attach of step 2001 starts a new, empty profile for all later
					// steps.
					mUserProfile = new RegUserProfile();
					f = SignUpProfessionFragment.newInstance(this, mUserProfile, args, getRegistrationDataProvider());
					break;
				case 2002:
					f = SignUpProfileFragment.newInstance(this, mUserProfile, args, getRegistrationDataProvider());
					break;
				case 2003:
					f = SignUpEducationFragment.newInstance(this, mUserProfile, args, getRegistrationDataProvider());
					break;
				}
			} else {
				// For a reused fragment, keys present in args are removed and then args is merged
				// in, so the new values win; this only happens when the fragment already has
				// arguments.
				Bundle currentArgs = f.getArguments();
				if (currentArgs == null)
					currentArgs = new Bundle();

				if (args != null) {
					for (String arg : args.keySet()) {
						if (currentArgs.containsKey(arg))
							currentArgs.remove(arg);
					}

				}

				if (f.getArguments() != null)
					f.getArguments().putAll(args);

			}

			if (f != null) {
				// Each step is pushed under its own tag name so Back returns to the previous step;
				// the title follows the requested tag, not whichever fragment is visible.
				fm.beginTransaction().replace(R.id.container, f, ("" + tag)).addToBackStack("" + tag).commit();
				setActionBarTitle(tag);
			} else {
				Log.e(TAG, "Failed to create fragment to attach");
			}

		}

	}

	@Override
	public <K, V> void attachListFragmentWithData(int fragmentTag, int listType, Map<K, V> data, Bundle args) {

		// A null or empty map attaches nothing and leaves the title as it was.
		if (data != null && data.size() > 0) {
			Fragment f = null;
			switch (fragmentTag) {
			case 2004:

				// Only list types 1008 and 1009 change the title; other types keep the current
				// one.
				if (listType == 1008) {
					mActionBar.setTitle(getResources().getString(R.string.signup_step1_profession));
				} else if (listType == 1009) {
					mActionBar.setTitle(getResources().getString(R.string.signup_step1_speciality));
				}

				// The cast is unchecked at runtime; selected entries are later read back as String
				// pairs in onListFragmentSelectedListener.
				f = SignUpListFragment.newInstance(this, (Map<String, String>) data, listType, args);
				break;
			}

			// Only tag 2004 yields a fragment, so any other tag with non-empty data throws; the
			// picker's back-stack entry has no name.
			if (f != null)
				getSupportFragmentManager().beginTransaction().replace(R.id.container, f, "" + fragmentTag)
						.addToBackStack(null).commit();
			else
				throw new NullPointerException("Invalid tags");
		}

	}

	/**
	 * Set Title for the ActionBar
	 */

	public void setActionBarTitle(int fragment) {
		String title;
		// Cleared first so unmatched tags end up blank. Example: tag 2002 with getSteps() of 2
		// formats the counted title with "2","2", with any other count "2","3", and with no
		// profile "2","2".
		mActionBar.setTitle("");
		switch (fragment) {
		case 2001:

			if (mUserProfile != null) {
				if (mUserProfile.getProfessionProfile().getProfession() != null)

				{
					if (mUserProfile.getSteps() == 2) {
						title = String.format(getResources().getString(R.string.registration_title_count), "1", "2");
						mActionBar.setTitle(title);
					} else {
						title = String.format(getResources().getString(R.string.registration_title_count), "1", "3");
						mActionBar.setTitle(title);
					}
				} else {
					mActionBar.setTitle(getResources().getString(R.string.registration_title));
				}
			} else {
				mActionBar.setTitle(getResources().getString(R.string.registration_title));
			}
			mActionBar.setDisplayHomeAsUpEnabled(true);
			break;

		case 2002:
			if (mUserProfile != null) {
				if (mUserProfile.getSteps() == 2) {
					title = String.format(getResources().getString(R.string.registration_title_count), "2", "2");
					mActionBar.setTitle(title);
				} else {
					title = String.format(getResources().getString(R.string.registration_title_count), "2", "3");
					mActionBar.setTitle(title);
				}
			} else {
				title = String.format(getResources().getString(R.string.registration_title_count), "2", "2");
				mActionBar.setTitle(title);
			}

			mActionBar.setDisplayHomeAsUpEnabled(true);
			break;

		case 2003:

			title = String.format(getResources().getString(R.string.registration_title_count), "3", "3");
			mActionBar.setTitle(title);
			mActionBar.setDisplayHomeAsUpEnabled(true);
			break;

		default:
			mActionBar.setTitle("");
			break;
		}
	}

	/**
	 * Set the Title of the ActionBar to a given Title
	 */

	private void setActionBarTitleWithTitle(String title) {
		if (mActionBar != null)
			mActionBar.setTitle(title);
	}

	@Override
	public void onListFragmentSelectedListener(int type, Object selectedItem, int position) {
		// Stores the entry's key and value on the profile under the list type; this needs the
		// profile created by attaching 2001.
		if (selectedItem != null && selectedItem instanceof Map.Entry<?, ?>) {
			Map.Entry<String, String> kvp = (Map.Entry<String, String>) selectedItem;
			mUserProfile.updateUserProfile(type, kvp.getKey(), kvp.getValue());
		}
		// If the immediate pop removes nothing, it falls back to an asynchronous pop to the entry
		// named "2004", whose flag 0 keeps that entry itself.
		boolean popBackStack = getSupportFragmentManager().popBackStackImmediate();
		if (!popBackStack)
			getSupportFragmentManager().popBackStack("2004", 0);
		// The title is restored from the now visible fragment; a non-numeric tag is only printed.
		Fragment f = getVisibleFragment();
		if (f != null) {
			String tag = f.getTag();
			if (tag != null) {
				try {
					int t = Integer.parseInt(tag);
					setActionBarTitle(t);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		this.handleBackOrUp();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			handleBackOrUp();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Function handling back or up based on fragment visible
	 */

	private void handleBackOrUp() {
		Fragment f = getVisibleFragment();
		if (f != null) {

			// Steps 2002 and 2003 discard their entered data when left backwards, while step 2001
			// keeps its own.
			if (f instanceof SignUpEducationFragment) {
				((SignUpEducationFragment) f).clearData();
			} else if (f instanceof SignUpProfileFragment) {
				((SignUpProfileFragment) f).clearData();
			}
			int tag = -1;
			// Popped synchronously so the next lookup sees the previous fragment. If none is
			// visible the activity finishes, and a visible fragment without a tag gets a blank
			// title and no Up arrow.
			getSupportFragmentManager().popBackStackImmediate();
			f = getVisibleFragment();
			if (f == null || f.getTag() == null) {
				if (f == null) {
					finish();
				} else {
					setActionBarTitleWithTitle("");
					mActionBar.setDisplayHomeAsUpEnabled(false);
				}
			} else {
				// An unparseable tag leaves tag at -1, so both title calls fall to the blank
				// default.
				try {
					tag = Integer.parseInt(f.getTag());
				} catch (Exception ex) {
					setActionBarTitle(-1);
					ex.printStackTrace();
				}
				setActionBarTitle(tag);
			}
		} else {
			finish();
		}
	}

	/**
	 * Returns Visible Fragment from the stack
	 */

	private Fragment getVisibleFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		List<Fragment> fragments = fragmentManager.getFragments();
		// Returns the first visible fragment in the manager's list order, or null when none is
		// visible.
		for (Fragment fragment : fragments) {
			if (fragment != null && fragment.isVisible())
				return fragment;
		}
		return null;
	}

	public RegUserProfile getUserProfile() {
		return this.mUserProfile;
	}

	private IRegistrationDataProvider getRegistrationDataProvider() {
		// Built once and then shared by every step fragment.
		if (mRegistrationDataProvider == null) {
			IRegistrationDataProvider registrationDataProvider = new RegistrationDataProvider(this, true);
			mRegistrationDataProvider = registrationDataProvider;
		}
		return mRegistrationDataProvider;
	}

}
