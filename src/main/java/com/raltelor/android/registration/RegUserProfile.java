/*
 * Holds the data a user enters across the registration steps (account basics, profession and
 * education) and turns it into a JSON request body and an Android Parcel. The three profile
 * objects live in static fields, so every RegUserProfile instance reads and writes the same ones,
 * and constructing a new instance replaces all three. Input arrives through updateUserProfile,
 * keyed by a numeric data type, and the setters cascade: choosing a country, profession,
 * speciality, school state, school country or birth year clears the values that depend on it.
 * toJSON reads the shared profiles through four private helpers, and writeToParcel and CREATOR
 * copy them in a fixed order.
 */
package com.raltelor.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltelor.android.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * The domain class captures all the information related to User Profile and
 * Preferences
 * 
 * 
 */
public class RegUserProfile implements Parcelable {
	
	/**
	 * Stored and returned as set; it is not written to the Parcel, so an instance rebuilt by
	 * CREATOR has 0 here.
	 */
	private int mErrorCode;
	
	/**
	 * Also left out of the Parcel, so a rebuilt instance keeps the empty string set by the
	 * constructor.
	 */
	private String mErrorMessage;

	/**
	 * Static, like the basic and education profiles below: shared by all instances and replaced by
	 * each constructor call, by the setters and, for the education profile, by
	 * UserProfession.setProfession.
	 */
	private static UserProfession mProfessionProfile;

	private static BasicInfo mBasicProfile;

	private static UserEducation mEducationProfile;
	
	/**
	 * Profession ids are kept as strings, and getSteps compares them case-insensitively.
	 */
	public static final String PHYSICIAN_ID = "10";

	public static final String PHYS_ASST_ID = "11";
	
	public static final String NURSE_ID = "12";
	
	public static final String PHARMACIST_ID = "8";
	
	public static final String OHCP_ID = "15";
	

	/**
	 * Replaces all three shared profiles with fresh ones, so creating any instance, including
	 * inside CREATOR, discards data entered earlier through another instance.
	 */
	public RegUserProfile() {
		mProfessionProfile = new UserProfession();
		mBasicProfile = new BasicInfo();
		mEducationProfile = new UserEducation();
		mErrorMessage = "";
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public void setErrorCode(int mErrorCode) {
		this.mErrorCode = mErrorCode;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}

	public void setErrorMessage(String mErrorMessage) {
		this.mErrorMessage = mErrorMessage;
	}
	
		
/**
 * Returns singleton object for User Profession
 * @return UserProfession
 */
	public static UserProfession getProfessionProfile() {
		// Recreates the profession profile if a caller set it to null, whereas the basic and
		// education getters return their field as it is.
		if (mProfessionProfile == null) {
			mProfessionProfile = new UserProfession();
		}
		return mProfessionProfile;
	}

	public void setProfessionProfile(UserProfession mProfessionProfile) {
		RegUserProfile.mProfessionProfile = mProfessionProfile;
	}
	

/**
 * Returns singleton object for User Basic Info
 * @return BasicInfo
 */
	public BasicInfo getBasicProfile() {
		// toJSON and writeToParcel read this without a null check, so it must be non-null before
		// they are called.
		return mBasicProfile;
	}

	public void setBasicProfile(BasicInfo mUserBasicProfile) {
		RegUserProfile.mBasicProfile = mUserBasicProfile;
	}

/**
 * Returns singleton object for User Eduaction info
 * @return UserEducation
 */

	public UserEducation getEducationProfile() {
		return mEducationProfile;
	}

	public void setEducationProfile(UserEducation mEducationProfile) {
		RegUserProfile.mEducationProfile = mEducationProfile;
	}
		
/**
 * Returns the total steps required for the different types of professions.
 * @return int
 */
	public int getSteps() {
		// Profession id "10" (PHYSICIAN_ID) or "16", in any letter case, gives 3 steps; a missing
		// profile, a missing id, or any other id such as "12" gives 2.
		if (mProfessionProfile != null) {
			String professionId = mProfessionProfile.getProfessionId();
			if (professionId != null) {
				if (PHYSICIAN_ID.equalsIgnoreCase(professionId)||"16".equalsIgnoreCase(professionId)) {
					return 3;
				}
			}
		}
		return 2;
	}
	
/**
 * Converts all data from all steps to JSONObject
 * @return JSONObject
 */
	public JSONObject toJSON() throws Exception {
		// Fixed type, locale and site values come first; the helpers then add professions,
		// address, person and marketInfo, each returning the same object it was given.
		// mBasicProfile must be non-null because its email and password are read directly.
		JSONObject userJSON = new JSONObject();
		userJSON.put("type", "app");
		userJSON.put("registeredOn", "en_us");
		userJSON.put("siteId", "APP");

		userJSON.put("userName", mBasicProfile.mEmailAddress);
		userJSON.put("password", mBasicProfile.mPassword);

		userJSON = addProfessionToJsonObject(userJSON);
		userJSON = addAddressToJsonObject(userJSON);

		JSONArray arrMemberDomains = new JSONArray();
		arrMemberDomains.put("en_us");

		userJSON.put("memberDomains", arrMemberDomains);
		userJSON = addPersonDetailsToJsonObject(userJSON);
		userJSON = addMarketDetailsToJsonObject(userJSON);

		return userJSON;
	}
	
/**
 * Converts Profession data to JSONObject
 * @param JSONObject
 * @return JSONObject with Profession data
 */
	private JSONObject addProfessionToJsonObject(JSONObject userJSON) throws Exception {
		// The profession details are nested under an "en_us" key inside "professions". Optional
		// ids are added only when StringUtil.isNotEmpty holds for them, and a subspecialty id is
		// sent only alongside a specialty id.
		JSONObject professionJSON = new JSONObject();
		JSONObject professionDetails = new JSONObject();

		if (null != mProfessionProfile) {
			professionDetails.put("locale", "en_us");
			// Unlike the optional ids, professionId is put unconditionally; with Android's
			// org.json a null value leaves the key out.
			professionDetails.put("professionId", mProfessionProfile.getProfessionId());

			if (StringUtil.isNotEmpty(mProfessionProfile.getSpecialityId())) {
				professionDetails.put("specialtyId", mProfessionProfile.getSpecialityId());

				if (StringUtil.isNotEmpty(mProfessionProfile.getSubSpecialityId())) {
					professionDetails.put("subSpecialtyId", mProfessionProfile.getSubSpecialityId());
				}
			}

			if (StringUtil.isNotEmpty(mProfessionProfile.getOccupationId())) {
				professionDetails.put("occupationId", mProfessionProfile.getOccupationId());
			}
		}
		if (null != mEducationProfile) {
			if (StringUtil.isNotEmpty(mEducationProfile.getSchoolId())) {
				professionDetails.put("medSchoolId", mEducationProfile.getSchoolId());
			}
			if (StringUtil.isNotEmpty(mEducationProfile.getGraduationYear())) {
				professionDetails.put("gradYear", mEducationProfile.getGraduationYear());
			}
			if (StringUtil.isNotEmpty(mEducationProfile.getBirthYear())) {
				// Only a year is collected, so it becomes January 1st of that year: a birth year
				// of "1980" is sent as "1980-01-01".
				professionDetails.put("dob", "" + mEducationProfile.getBirthYear() + "-01-01");
			}
		}
		
		professionJSON.put("en_us", professionDetails);
		// A null userJSON gets no professions and is returned as null.
		if (null != userJSON) {
			userJSON.put("professions", professionJSON);
		}
		return userJSON;
	}

/**
 * Converts Address data to JSONObject
 * @param JSONObject
 * @return JSONObject with Address data
 */
	private JSONObject addAddressToJsonObject(JSONObject userJSON) throws Exception {
		// Builds a one-element address array from the profession's country code ("us" by default)
		// and the basic zip code, with contactType fixed at 1. If either profile is null, no
		// address key is added.
		if (null != mProfessionProfile && null != mBasicProfile) {
			JSONArray arrAddress = new JSONArray();
			JSONObject obj = new JSONObject();
			obj.put("contactType", 1);
			obj.put("countryAbbreviation", mProfessionProfile.mCountryCode);
			obj.put("zipCode", mBasicProfile.mZipCode);
			arrAddress.put(obj);
			userJSON.put("address", arrAddress);
		}
		return userJSON;
	}

/**
 * Converts Person details data to JSONObject
 * @param JSONObject
 * @return JSONObject with Person details data
 */
	private JSONObject addPersonDetailsToJsonObject(JSONObject userJSON) throws Exception {
		// The email appears twice in the request: as userName at the top level and as
		// person.email.address.
		JSONObject personJSON = new JSONObject();

		personJSON.put("lastName", mBasicProfile.mLastName);
		personJSON.put("firstName", mBasicProfile.mFirstName);
		JSONObject objEmail = new JSONObject();
		objEmail.put("address", mBasicProfile.mEmailAddress);

		personJSON.put("email", objEmail);
		userJSON.put("person", personJSON);
		return userJSON;
	}

	
/**
 * Converts Market details data to JSONObject
 * @param JSONObject
 * @return JSONObject with Market details data
 */
	private JSONObject addMarketDetailsToJsonObject(JSONObject userJSON) throws Exception {
		// Constant marketing data; nothing here depends on the profile.
		JSONObject marketInfo = new JSONObject();
		marketInfo.put("marketingId", "medscapeapp-android");
		marketInfo.put("isUpdated", true);
		userJSON.put("marketInfo", marketInfo);
		return userJSON;
	}
	
/**
 * Common method for updating User Profile 
 * @param dataType, dataDesc, dataId
 * @return void
 */
	public void updateUserProfile(int dataType, String dataDesc, String dataId) {
		// dataDesc is the displayed text and dataId its id; each code from 1007 to 1016 updates
		// one pair, and any other code is ignored. In every case the text setter runs before the
		// id setter because the text setters clear dependent fields. For example, type 1008 with
		// id "10" clears occupation, speciality, subspecialty and education, then stores "10", so
		// getSteps returns 3.
		UserProfession userProfession = getProfessionProfile();
		// This is fetched before the switch. In case 1008, setProfession swaps in a new shared
		// education profile, so this local then points at the old object, which that case does not
		// use.
		UserEducation userEducation = getEducationProfile();

		switch (dataType) {
			case 1007: // country of residence
				if (null != userProfession) {
					userProfession.setCountry(dataDesc);
					userProfession.setCountryCode(dataId);
				}
				break;

			case 1008: // profession
				if (null != userProfession) {
					userProfession.setProfession(dataDesc);
					userProfession.setProfessionId(dataId);
				}
				break;

			case 1009: // speciality
				if (null != userProfession) {
					userProfession.setSpeciality(dataDesc);
					userProfession.setSpecialityId(dataId);
				}
				break;

			case 1010: // subspeciality
				if (null != userProfession) {
					userProfession.setSubSpecialty(dataDesc);
					userProfession.setSubSpecialityId(dataId);
				}
				break;

			case 1011: // occupation
				if (null != userProfession) {
					userProfession.setOccupation(dataDesc);
					userProfession.setOccupationId(dataId);
				}
				break;

			case 1012: // school state
				if (null != userEducation) {
					userEducation.setSchoolState(dataDesc);
					userEducation.setSchoolStateId(dataId);
				}
				break;

			case 1013: // school country
				if (null != userEducation) {
					userEducation.setSchoolCountry(dataDesc);
					userEducation.setSchoolCountryId(dataId);
				}
				break;

			case 1014: // school
				if (null != userEducation) {
					userEducation.setSchool(dataDesc);
					userEducation.setSchoolId(dataId);
				}
				break;

			case 1015: // birth year
				if (null != userEducation) {
					// setBirthYear clears the graduation year, so type 1015 must be applied before
					// 1016 for both values to be kept.
					userEducation.setBirthYear(dataDesc);
				}
				break;

			case 1016: // graduation year
				if (null != userEducation) {
					userEducation.setGraduationYear(dataDesc);
				}
				break;
		}
	}
	
/**
 * Inner class which captures User Profession data
 * 
 */
	public static class UserProfession {
		/**
		 * Sent as countryAbbreviation in the JSON address.
		 */
		private String mCountryCode;

		private String mSpeciality;

		private String mSpecialityId;

		private String mProfession;

		private String mProfessionId;

		private String mOccupation;

		private String mOccupationId;

		private String mSubSpecialty;

		private String mSubSpecialityId;

		private String mState;

		private String mCountry;

		/**
		 * Defaults the country so the address carries a country code even if the user never picks
		 * one.
		 */
		public UserProfession() {
			mCountryCode = "us";
			mCountry = "United States";
		}

		public String getSubSpecialityId() {
			return mSubSpecialityId;
		}

		public void setSubSpecialityId(String mSubSpeciality) {
			this.mSubSpecialityId = mSubSpeciality;
		}

		public String getCountry() {
			return mCountry;
		}

		/**
		 * Changing country clears the profession and its id. Through setProfession, this also
		 * clears occupation, speciality, subspecialty and education. The country code is left for
		 * the caller to set.
		 */
		public void setCountry(String mCountry) {
			this.mCountry = mCountry;
			setProfession(null);
			setProfessionId(null);
		}

		public String getState() {
			return mState;
		}

		public void setState(String mState) {
			this.mState = mState;
		}

		public String getCountryCode() {
			return mCountryCode;
		}

		public void setCountryCode(String mCountryCode) {
			this.mCountryCode = mCountryCode;
		}

		public String getSpeciality() {
			return mSpeciality;
		}

		/**
		 * Clears the subspecialty text and id, so those must be set after the speciality.
		 */
		public void setSpeciality(String mSpeciality) {
			this.mSpeciality = mSpeciality;
			setSubSpecialty(null);
			setSubSpecialityId(null);
		}

		public String getSpecialityId() {
			return mSpecialityId;
		}

		public void setSpecialityId(String mSpecialityId) {
			this.mSpecialityId = mSpecialityId;
		}

		public String getProfession() {
			return mProfession;
		}

		/**
		 * Top of the cascade: clears occupation and speciality (and through setSpeciality the
		 * subspecialty), then swaps in an empty shared education profile. mProfessionId is left
		 * for setProfessionId. Passing the current value still clears everything.
		 */
		public void setProfession(String profession) {
			this.mProfession = profession;
			setOccupation(null);
			setOccupationId(null);
			setSpeciality(null);
			setSpecialityId(null);
			RegUserProfile.mEducationProfile = new UserEducation();
		}

		public String getProfessionId() {
			return mProfessionId;
		}

		public void setProfessionId(String mProfessionId) {
			this.mProfessionId = mProfessionId;
		}

		public String getOccupation() {
			return mOccupation;
		}

		public void setOccupation(String mOccupation) {
			this.mOccupation = mOccupation;
		}

		public String getOccupationId() {
			return mOccupationId;
		}

		public void setOccupationId(String mOccupationId) {
			this.mOccupationId = mOccupationId;
		}

		public String getSubSpecialty() {
			return mSubSpecialty;
		}

		public void setSubSpecialty(String mSubSpecialty) {
			this.mSubSpecialty = mSubSpecialty;
		}

	}

/**
 * Inner class which captures User Education data
 * 
 */
	public static class UserEducation {
		private String mSchoolState;

		private String mSchoolStateId;

		private String mSchoolCountry;

		private String mSchoolCountryId;

		private String mSchool;

		private String mSchoolId;

		private String mBirthYear;

		private String mGraduationYear;

		public UserEducation() {

		}

		public String getSchoolState() {
			return mSchoolState;
		}

		/**
		 * School fields cascade from state to country to school: setting a state clears the school
		 * country, and setting a country clears the school.
		 */
		public void setSchoolState(String mSchoolState) {
			this.mSchoolState = mSchoolState;
			setSchoolCountry(null);
			setSchoolCountryId(null);
		}

		public String getSchoolStateId() {
			return mSchoolStateId;
		}

		public void setSchoolStateId(String mSchoolStateId) {
			this.mSchoolStateId = mSchoolStateId;
		}

		public String getSchoolCountry() {
			return mSchoolCountry;
		}

		public void setSchoolCountry(String mSchoolCountry) {
			this.mSchoolCountry = mSchoolCountry;
			setSchool(null);
			setSchoolId(null);
		}

		public String getSchoolCountryId() {
			return mSchoolCountryId;
		}

		public void setSchoolCountryId(String mSchoolCountryId) {
			this.mSchoolCountryId = mSchoolCountryId;
		}

		public String getSchool() {
			return mSchool;
		}

		public void setSchool(String mSchool) {
			this.mSchool = mSchool;
		}

		public String getSchoolId() {
			return mSchoolId;
		}

		public void setSchoolId(String mSchoolId) {
			this.mSchoolId = mSchoolId;
		}

		public String getBirthYear() {
			return mBirthYear;
		}

		/**
		 * Clears the graduation year, so the graduation year must be set after the birth year.
		 */
		public void setBirthYear(String mBirthYear) {
			this.mBirthYear = mBirthYear;
			setGraduationYear(null);
		}

		public String getGraduationYear() {
			return mGraduationYear;
		}

		public void setGraduationYear(String mGraduationYear) {
			this.mGraduationYear = mGraduationYear;
		}

	}

/**
 * Inner class which captures User Basic data
 * 
 */
	public static class BasicInfo {
		
		/**
		 * Read directly by toJSON as both userName and the person email.
		 */
		private String mEmailAddress;

		private String mPassword;

		private String mZipCode;
		
		/**
		 * Parcelled, but not sent by toJSON.
		 */
		private String mUserId;
		
		private String mFirstName;
		
		private String mLastName;

		public BasicInfo() {

		}

		public String getPassword() {
			return mPassword;
		}

		public void setPassword(String mPassword) {
			this.mPassword = mPassword;
		}

		public String getEmailAddress() {
			return mEmailAddress;
		}

		public void setEmailAddress(String mEmailAddress) {
			this.mEmailAddress = mEmailAddress;
		}

		public String getZipCode() {
			return mZipCode;
		}

		public void setZipCode(String mZipCode) {
			this.mZipCode = mZipCode;
		}

		public String getUserId() {
			return mUserId;
		}

		public void setUserId(String mUserId) {
			this.mUserId = mUserId;
		}

		public String getFirstName() {
			return mFirstName;
		}

		public void setFirstName(String mFirstName) {
			this.mFirstName = mFirstName;
		}

		public String getLastName() {
			return mLastName;
		}

		public void setLastName(String mLastName) {
			this.mLastName = mLastName;
		}

	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Writes 25 strings: six basic, eight education, then eleven profession values.
		// createFromParcel reads them back in exactly this order, so a new field must go at the
		// same position in both methods.
		out.writeString(getBasicProfile().getEmailAddress());
		out.writeString(getBasicProfile().getPassword());
		out.writeString(getBasicProfile().getZipCode());
		out.writeString(getBasicProfile().getUserId());
		out.writeString(getBasicProfile().getFirstName());
		out.writeString(getBasicProfile().getLastName());

		out.writeString(getEducationProfile().getSchoolState());
		out.writeString(getEducationProfile().getSchoolStateId());
		out.writeString(getEducationProfile().getSchoolCountry());
		out.writeString(getEducationProfile().getSchoolCountryId());
		out.writeString(getEducationProfile().getSchool());
		out.writeString(getEducationProfile().getSchoolId());
		out.writeString(getEducationProfile().getBirthYear());
		out.writeString(getEducationProfile().getGraduationYear());
	
		out.writeString(getProfessionProfile().getCountry());
		out.writeString(getProfessionProfile().getState());
		out.writeString(getProfessionProfile().getCountryCode());
		out.writeString(getProfessionProfile().getSpeciality());
		out.writeString(getProfessionProfile().getSpecialityId());
		out.writeString(getProfessionProfile().getProfession());
		out.writeString(getProfessionProfile().getProfessionId());
		out.writeString(getProfessionProfile().getOccupation());
		out.writeString(getProfessionProfile().getOccupationId());
		out.writeString(getProfessionProfile().getSubSpecialty());
		out.writeString(getProfessionProfile().getSubSpecialityId());
	}

	/**
	 * Rebuilds each profile from the Parcel and installs it into the shared static fields.
	 */
	public static final Parcelable.Creator<RegUserProfile> CREATOR = new Parcelable.Creator<RegUserProfile>() {
		public RegUserProfile createFromParcel(Parcel in) {
			// The constructor replaces every shared profile before the parcelled values are
			// restored.
			RegUserProfile prf = new RegUserProfile();
			BasicInfo bi = new BasicInfo();
			bi.setEmailAddress(in.readString());
			bi.setPassword(in.readString());
			bi.setZipCode(in.readString());
			bi.setUserId(in.readString());
			bi.setFirstName(in.readString());
			bi.setLastName(in.readString());
			prf.setBasicProfile(bi);

			UserEducation ue = new UserEducation();
			// The setters run in cascade order: state, then country (which clears the school),
			// then school, and birth year before graduation year. This way no value read here is
			// cleared by a later setter.
			ue.setSchoolState(in.readString());
			ue.setSchoolStateId(in.readString());
			ue.setSchoolCountry(in.readString());
			ue.setSchoolCountryId(in.readString());
			ue.setSchool(in.readString());
			ue.setSchoolId(in.readString());
			ue.setBirthYear(in.readString());
			ue.setGraduationYear(in.readString());

			UserProfession up = new UserProfession();
			// setCountry clears the profession, so it runs before setProfession; setCountryCode
			// has no side effects.
			up.setCountry(in.readString());
			up.setState(in.readString());
			up.setCountryCode(in.readString());
			// setProfession clears the speciality, so apply it afterwards
			String speciality = in.readString();
			String specialityId = in.readString();
			up.setProfession(in.readString());
			up.setProfessionId(in.readString());
			up.setSpeciality(speciality);
			up.setSpecialityId(specialityId);
			up.setOccupation(in.readString());
			up.setOccupationId(in.readString());
			up.setSubSpecialty(in.readString());
			up.setSubSpecialityId(in.readString());
			prf.setProfessionProfile(up);
			// setProfession resets the education profile, so set it last
			prf.setEducationProfile(ue);
		
			return prf;
		}

		// Required by Parcelable.Creator; the returned slots start as null.
		public RegUserProfile[] newArray(int size) {
			return new RegUserProfile[size];
		}
	};

}
