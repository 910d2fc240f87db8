/*
 * Contract for a registration data source: loadRegistrationData reports a JSONObject or String
 * through a callback, the getters serve language-keyed lookup maps for the registration form, and
 * registerUser submits the filled profile.
 */
package com.raltelor.android.interfaces;

import com.raltelor.android.registration.Profession;
import com.raltelor.android.registration.RegUserProfile;
import com.raltelor.android.util.RaltelorException;

import java.util.Map;

import org.json.JSONObject;

public interface IRegistrationDataProvider {
    void loadRegistrationData(ICallbackEvent<JSONObject, String> callbackEvent);

    Map<String, String> getCountries(String language);

    String getDefaultCountry(String language);

    Map<String, String> getNonCountryCode();

    Map<String, String> getProfessions(String language);

    /**
     * Unlike getProfessions, maps each key to a full Profession, which carries its own speciality
     * and occupation maps.
     */
    Map<String, Profession> getProfession(String language);

    Map<String, String> getSpeciality(String language);

    /**
     * Sub-specialities are looked up under a speciality id, so a caller picks the speciality
     * first.
     */
    Map<String, String> getSubSpeciality(String language, String specialityId);

    Map<String, String> getOccupations(String language);

    Map<String, String> getSchools(String language);

    Map<String, String> getStates();

    /**
     * Returns a boolean and also reports through the listener, typed Boolean and
     * RaltelorException.
     */
    boolean registerUser(RegUserProfile userProfile, ICallbackEvent<Boolean, RaltelorException> eventListener);
}
