/*
 * Serves the choice lists for a sign-up form from one reference JSON object held in profRegData,
 * and posts the finished profile to the registration service. The lists are countries,
 * professions, specialities, sub-specialities, occupations, states, non-US countries and medical
 * schools. loadRegistrationData fills profRegData from memory, then from the cache entry
 * "profregData", then from the network, and must finish before the getters return anything but
 * empty maps or the default country. The map getters build LinkedHashMaps so JSON order survives,
 * log parse failures, and pass them to providerCallback when one is set. getSpeciality stores its
 * result in the shared specialities field, which getSubSpeciality reads and setProfRegData clears.
 */
package com.raltelor.android.registration;

import android.content.Context;

import com.raltelor.android.RaltelorApplication;
import com.raltelor.android.R;
import com.raltelor.android.Settings;
import com.raltelor.android.activity.login.LoginManager;
import com.raltelor.android.auth.AuthenticationManager;
import com.raltelor.android.interfaces.IAuthenticationCompleteListener;
import com.raltelor.android.interfaces.ICallbackEvent;
import com.raltelor.android.interfaces.IProviderCallbacks;
import com.raltelor.android.interfaces.IRegistrationDataProvider;
import com.raltelor.android.util.RaltelorException;
import com.raltelor.android.util.RequestHelper;
import com.raltelor.android.util.StringUtil;
import com.beltenex.caching.CacheProvider;
import com.beltenex.caching.ICacheProvider;
import com.welrafen.wbmdcommons.logging.Trace;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegistrationDataProvider implements IRegistrationDataProvider {

    static RegistrationDataProvider mInstance;
    RequestHelper mRequestHelperInstance;
    static final String TAG = RegistrationDataProvider.class.getName();
    /**
     * Reference data that every getter reads. It stays null until loadRegistrationData or
     * setProfRegData supplies it, and while it is null the map getters return empty maps.
     */
    JSONObject profRegData;
    /**
     * Speciality objects keyed by speciality name for the profession last passed to getSpeciality.
     * getSubSpeciality answers from here, so it reflects that profession until getSpeciality runs
     * again or setProfRegData empties the map.
     */
    Map<String, Speciality> specialities;
    /**
     * When set, the getters pass exception messages to its onError as well as logging them.
     */
    IProviderCallbacks providerCallback;
    private Context mContext;


    /**
     * mContext is assigned before loading because loadRegistrationData builds its URL from
     * Settings read through mContext. The load does not need mRequestHelperInstance, since it
     * calls RequestHelper.getInstance() itself. With loadData true and nothing cached, the data
     * arrives later and only fills profRegData, because no callback is passed.
     */
    public RegistrationDataProvider(Context context, boolean loadData) {
        mContext = context;
        if (loadData) {
            loadRegistrationData(null);
        }
        mRequestHelperInstance = RequestHelper.getInstance();
    }

    /**
     * mContext is the application with this constructor. getDefaultCountry's fallback, both URL
     * builders, loadRegistrationData's error path and registerUser's login step all pass it on.
     */
    public RegistrationDataProvider() {
        mContext = RaltelorApplication.get();
        mRequestHelperInstance = RequestHelper.getInstance();
    }


    /**
     * Returns country name to abbreviation for the given locale key. When localeCountryMap lacks
     * that key it falls back to the "en_us" list, so an unknown key such as "xx_yy" still yields
     * the en_us names.
     */
    @Override
    public Map<String, String> getCountries(String countryCode) {
        Map<String, String> _countryCodes = new LinkedHashMap<String, String>();
        try {
            if (profRegData != null && profRegData.has("localeCountryMap")) {
                JSONObject countryLocaleMap = profRegData.getJSONObject("localeCountryMap");
                if (countryLocaleMap.has(countryCode)) {
                    _countryCodes = getNameIdMap(countryLocaleMap, countryCode.toString(), "name", "abbreviation");
                } else {
                    _countryCodes = getNameIdMap(countryLocaleMap, "en_us", "name", "abbreviation");
                }
            }
        } catch (Exception e) {
            if (providerCallback != null) {
                providerCallback.onError(e.getMessage());
            }
            Trace.e(TAG, e.getMessage());
        }
        return _countryCodes;
    }

    /**
     * Returns the "name" of the first entry under countryCode in localeCountryMap, e.g. the first
     * en_us entry for "en_us". When the data is missing, the key is absent, the name is empty or
     * parsing fails, it falls back to the signup_step1_country_default string resource.
     */
    @Override
    public String getDefaultCountry(String countryCode) {

        try {
            if (profRegData != null && profRegData.has("localeCountryMap")) {
                JSONObject countryLocaleMap = profRegData.getJSONObject("localeCountryMap");
                if (countryLocaleMap != null) {
                    JSONArray arr = countryLocaleMap.optJSONArray(countryCode);
                    if (arr != null) {
                        JSONObject obj = (JSONObject) arr.opt(0);
                        if (StringUtil.isNotEmpty(obj.optString("name"))) {
                            return obj.optString("name");
                        }
                    }
                }
            }
        } catch (Exception e) {
            Trace.w(TAG, "Failed to get default country");
        }

        return mContext.getString(R.string.signup_step1_country_default);


    }


    /**
     * Builds Profession objects from localeProfessionalMapping, each carrying its speciality
     * id-to-name map. Any countryId containing "us" (such as "en_us") picks the en_us list, and
     * anything else picks non_us. The result is keyed by profession id in JSON order.
     */
    @Override
    public Map<String, Profession> getProfession(String countryId) {

        Map<String, Profession> _professions = new LinkedHashMap<String, Profession>();
        try {
            if (profRegData != null && profRegData.has("localeCountryMap")) {
                JSONObject professsionLocaleMap = profRegData.getJSONObject("localeProfessionalMapping");
                JSONArray arrProf = null;
                if (professsionLocaleMap != null) {
                    if (countryId.contains("us")) {
                        arrProf = professsionLocaleMap.getJSONArray("en_us");
                    } else {
                        arrProf = professsionLocaleMap.getJSONArray("non_us");
                    }
                    if (arrProf != null && arrProf.length() > 0) {
                        for (int i = 0; i < arrProf.length(); i++) {
                            Profession profession = null;
                            JSONObject jsonObject = arrProf.getJSONObject(i);
                            String name = jsonObject.optString("name", "");
                            String id = jsonObject.optString("id", "");
                            if (!_professions.containsKey(name)) {
                                profession = new Profession();
                                profession.setId(id);
                                profession.setName(name);
                                Map<String, String> specs = getSpecialitiesName(jsonObject);
                                profession.setSpeciality(specs);
                                _professions.put(id, profession);
                            }
                        }
                    }

                }
            }

        } catch (Exception e) {
            if (providerCallback != null) {
                providerCallback.onError(e.getMessage());
            }
            Trace.e(TAG, e.getMessage());
        }

        return _professions;
    }

    /**
     * Uses the same list choice as getProfession, but returns only profession name to id through
     * getNameIdMap. Later entries that repeat a name are dropped, and entries with an empty name
     * or id are left out.
     */
    @Override
    public Map<String, String> getProfessions(String country) {
        Map<String, String> _professions = new LinkedHashMap<String, String>();
        try {
            if (profRegData != null && profRegData.has("localeCountryMap")) {
                JSONObject professionLocaleMap = profRegData.getJSONObject("localeProfessionalMapping");
                if (professionLocaleMap != null) {
                    if (country.contains("us")) {
                        _professions = getNameIdMap(professionLocaleMap, "en_us");
                    } else {
                        _professions = getNameIdMap(professionLocaleMap, "non_us");
                    }

                }
            }
        } catch (Exception e) {
            if (providerCallback != null) {
                providerCallback.onError(e.getMessage());
            }
            Trace.e(TAG, e.getMessage());
        }
        return _professions;
    }

    /**
     * Always searches the en_us profession list and returns speciality name to id for the matching
     * profession. As a side effect it replaces the specialities field, and an unknown professionId
     * leaves that field empty.
     */
    @Override
    public Map<String, String> getSpeciality(String professionId) {
        // Reset before the lookup, so a failed or unknown profession cannot leave the previous
        // profession's specialities in place for getSubSpeciality.
        specialities = new LinkedHashMap<String, Speciality>();
        Map<String, String> _specialities = new LinkedHashMap<String, String>();
        try {
            JSONObject selectedProfessionJSON = getSelectedProfessionJSON("us", professionId);
            if (selectedProfessionJSON != null) {
                specialities = getSpecialities(selectedProfessionJSON);
            }
        } catch (Exception e) {
            if (providerCallback != null) {
                providerCallback.onError(e.getMessage());
            }
            Trace.e(TAG, e.getMessage());
        }

        if (specialities != null) {
            for (String key : specialities.keySet()) {
                _specialities.put(key, specialities.get(key).getId());
            }
        }

        return _specialities;
    }

    /**
     * Relies on specialities from the most recent getSpeciality call, which may belong to another
     * profession. It rebuilds that map from professionId only when the map is null or empty. The
     * speciality argument is matched against speciality names, not ids, and an unknown name
     * returns an empty map.
     */
    @Override
    public Map<String, String> getSubSpeciality(String professionId, String speciality) {
        Map<String, String> subSpecialities = new LinkedHashMap<String, String>();
        try {
            if (specialities == null || specialities.size() == 0) {
                getSpeciality(professionId);
            }
            if (specialities != null) {
                if (specialities.containsKey(speciality)) {
                    subSpecialities = specialities.get(speciality)
                            .getSubSpecialities();
                }
            }
        } catch (Exception e) {
            if (providerCallback != null) {
                providerCallback.onError(e.getMessage());
            }
            Trace.e(TAG, e.getMessage());
        }
        return subSpecialities;

    }

    /**
     * Finds the profession in the en_us list as getSpeciality does, and maps its "occupations"
     * array as name to id. It leaves the specialities field untouched.
     */
    @Override
    public Map<String, String> getOccupations(String professionId) {

        Map<String, String> _occupations = new LinkedHashMap<String, String>();
        try {
            JSONObject selectedProfessionJSON = getSelectedProfessionJSON("us", professionId);
            if (selectedProfessionJSON != null) {
                _occupations = getNameIdMap(selectedProfessionJSON, "occupations");
            }
        } catch (Exception e) {
            if (providerCallback != null) {
                providerCallback.onError(e.getMessage());
            }
            Trace.e(TAG, e.getMessage());
        }
        return _occupations;
    }

    /**
     * Returns state name to abbreviation through getMedschoolStateList. The map is empty when the
     * data has no medSchoolLocationList.
     */
    @Override
    public Map<String, String> getStates() {

        Map<String, String> _stateCodes = new LinkedHashMap<String, String>();
        try {
            if (profRegData != null && profRegData.has("medSchoolLocationList")) {
                _stateCodes = getMedschoolStateList(profRegData);
            }

        } catch (Exception e) {
            if (providerCallback != null) {
                providerCallback.onError(e.getMessage());
            }
            Trace.e(TAG, e.getMessage());
        }
        return _stateCodes;
    }

    // Only states that have at least one medical school are listed
    private Map<String, String> getMedschoolStateList(JSONObject jsonObject) throws Exception {

        // Keyed by stateName, so a repeated state keeps its first abbreviation, and entries with
        // an empty name or abbreviation are skipped.
        Map<String, String> _map = new LinkedHashMap<String, String>();
        JSONArray arrJSONMap = jsonObject.optJSONArray("medSchoolLocationList");
        if (arrJSONMap != null && arrJSONMap.length() > 0) {
            for (int i = 0; i < arrJSONMap.length(); i++) {
                JSONObject subSpecialityJson = arrJSONMap.getJSONObject(i);
                String name = subSpecialityJson.optString("stateName", "");
                String id = subSpecialityJson.optString("stateAbbreviation", "");
                JSONArray medscoolarray = subSpecialityJson.optJSONArray("medschoolList");
                if (medscoolarray != null && medscoolarray.length() > 0) {
                    if (StringUtil.isNotEmpty(name) && StringUtil.isNotEmpty(id) && !_map.containsKey(name)) {
                        _map.put(name, id);
                    }
                }

            }
        }
        return _map;
    }

    /**
     * Collects country name to countryAbbreviation from the same medSchoolLocationList used for
     * states. The first occurrence of each name wins, and empty names or ids are skipped.
     */
    @Override
    public Map<String, String> getNonCountryCode() {

        Map<String, String> _nonUSCountryMap = new LinkedHashMap<String, String>();
        try {
            if (profRegData != null && profRegData.has("medSchoolLocationList")) {
                JSONArray arrJSONMap = profRegData.optJSONArray("medSchoolLocationList");
                if (arrJSONMap != null && arrJSONMap.length() > 0) {
                    for (int i = 0; i < arrJSONMap.length(); i++) {
                        JSONObject subSpecialityJson = arrJSONMap.getJSONObject(i);
                        String state = subSpecialityJson.optString("stateAbbreviation", "");
                        String id = subSpecialityJson.optString("countryAbbreviation", "");
                        String name = subSpecialityJson.optString("countryName", "");
                        // "00" marks entries outside the US
                        if (state.equals("00")) {
                            if (!_nonUSCountryMap.containsKey(name) && StringUtil.isNotEmpty(name) && StringUtil.isNotEmpty(id)) {
                                _nonUSCountryMap.put(name, id);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (providerCallback != null) {
                providerCallback.onError(e.getMessage());
            }
            Trace.e(TAG, e.getMessage());
        }
        return _nonUSCountryMap;

    }

    /**
     * Matches state against stateAbbreviation ignoring case, and returns that entry's
     * medschoolList as name to id. If several entries share the abbreviation, the last one's list
     * replaces earlier ones. An unmatched state gives an empty map.
     */
    @Override
    public Map<String, String> getSchools(String state) {

        Map<String, String> _schoolMap = new LinkedHashMap<String, String>();
        try {
            if (profRegData != null && profRegData.has("medSchoolLocationList")) {
                JSONArray arrJSONMap = profRegData.optJSONArray("medSchoolLocationList");
                if (arrJSONMap != null && arrJSONMap.length() > 0) {
                    for (int i = 0; i < arrJSONMap.length(); i++) {
                        JSONObject jsonMedSchoolMap = arrJSONMap.getJSONObject(i);
                        String tmpState = jsonMedSchoolMap.optString("stateAbbreviation", "");
                        if (tmpState.equalsIgnoreCase(state)) {
                            _schoolMap = getNameIdMap(jsonMedSchoolMap, "medschoolList");
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (providerCallback != null) {
                providerCallback.onError(e.getMessage());
            }
            Trace.e(TAG, e.getMessage());
        }
        return _schoolMap;
    }


    /**
     * Always returns false; the outcome reaches callbacks asynchronously. The profile JSON is
     * posted, and on a response the credentials are stored and a login runs, so only a successful
     * login yields onCompleted(true). A request error passes its message through, a failed login
     * reports "OAUTH_FAILED", and an exception while building the request, such as a non-numeric
     * envVar2 setting, reports "Registration Failed".
     */
    @Override
    public boolean registerUser(final RegUserProfile profile, final ICallbackEvent<Boolean, RaltelorException> callbacks) {
        try {
            String registerUrl = getRegistrationUrl() + "?src=medscapeapp-android";
            // 1 is the POST request method
            mRequestHelperInstance.addRegistrationRequest(profile, 1, registerUrl, profile.toJSON(), new ICallbackEvent<JSONObject, String>() {
                @Override
                public void onError(String obj) {
                    if (callbacks != null) {
                        RaltelorException exception = new RaltelorException(obj);
                        callbacks.onError(exception);
                    }
                }

                @Override
                public void onCompleted(JSONObject obj) {
                    LoginManager.storeCredentials(mContext, profile.getBasicProfile().getEmailAddress(), profile.getBasicProfile().getPassword());
                    AuthenticationManager.getInstance(mContext).loginUser(new IAuthenticationCompleteListener() {
                        @Override
                        public void onAuthenticationSuccess() {
                            if (callbacks != null) {
                                callbacks.onCompleted(true);
                            }
                        }

                        @Override
                        public void onAuthenticationFailed(int error) {
                            if (callbacks != null) {
                                RaltelorException exception = new RaltelorException("OAUTH_FAILED");
                                callbacks.onError(exception);
                            }
                        }
                    });
                }
            });


        } catch (Exception ex) {
            if(callbacks != null) {
                RaltelorException exception = new RaltelorException("Registration Failed");
                callbacks.onError(exception);
                Trace.e(TAG, ex.getMessage());
            }
        }

        return false;
    }

    /**
     * Reads the integer setting envVar2, default "0", and inserts the matching suffix into the
     * host. 0, and any integer outside 1 to 4, gives no suffix; 3, for example, gives ".perf". A
     * non-numeric setting throws NumberFormatException to the caller.
     */
    private String getRegistrationUrl() {
        String environment;
        switch (Integer.parseInt(Settings.singleton(mContext).getSetting("envVar2", "0"))) {
            default:
            case 0:
                environment = "";
                break;
            case 1:
                environment = ".qa00";
                break;
            case 2:
                environment = ".qa01";
                break;
            case 3:
                environment = ".perf";
                break;
            case 4:
                environment = ".qa02";
                break;
        }
        return String.format("https://api%s.provider.example/servicegateway/v1/regservice/register", environment);
    }

    /**
     * Resolves in three steps. Data already in memory is handed straight to pCallBack. Otherwise a
     * non-empty cache entry is deserialized and, if it parses, set and returned without a request.
     * Otherwise the data is fetched. pCallBack may be null, and on the first two paths it runs
     * before this method returns.
     */
    @Override
    public void loadRegistrationData(final ICallbackEvent<JSONObject, String> pCallBack) {
        if (profRegData == null) {
            RaltelorApplication.get();
            ICacheProvider mCacheProvider = RaltelorApplication.getCacheProvider();
            if (mCacheProvider != null) {
                CacheProvider.Entry entry = mCacheProvider.get("profregData", false);
                if (entry != null && entry.data != null && entry.data.length > 0) {
                    String profData = deserialize(entry.data);
                    // A cached string that fails to parse is ignored, and the method falls through
                    // to the network fetch instead of reporting an error.
                    try {
                        setProfRegData(new JSONObject(profData));
                        if (pCallBack != null) {
                            pCallBack.onCompleted(profRegData);
                        }
                        return;
                    } catch (Exception e) {
                    }
                }
            }
            // Copied to a final local so the anonymous callback can use it. When the cache
            // provider is null, the fetched data is kept only in memory.
            final ICacheProvider finalMCacheProvider = mCacheProvider;
            String url = getProfRegData() + "?src=medscapeapp-android";
            RequestHelper.getInstance().addJSONObjectRequest(url, null, new ICallbackEvent<JSONObject, String>() {
                @Override
                public void onCompleted(JSONObject obj) {
                    // A response counts as valid only when localeCountryMap holds a non-empty
                    // en_us array, the list getCountries falls back to. Any other response is not
                    // cached, leaves profRegData unchanged and is reported as service unavailable.
                    if (obj != null && obj.has("localeCountryMap") && obj.optJSONObject("localeCountryMap") != null && obj.optJSONObject("localeCountryMap").optJSONArray("en_us") != null &&
                            obj.optJSONObject("localeCountryMap").optJSONArray("en_us").length() > 0) {
                        if(finalMCacheProvider != null) {
                            CacheProvider.Entry entry = new CacheProvider.Entry();
                            // cached for one day
                            entry.ExpireTime = System.currentTimeMillis() + (24 * 60 * 60000);
                            entry.key = "profregData";
                            // Stored as a Java-serialized String so deserialize can read it back
                            // on a later load.
                            entry.data = serialize(obj.toString());
                            finalMCacheProvider.put(entry);
                        }
                        // Also empties specialities, so sub-speciality lookups rebuild from the
                        // new data.
                        setProfRegData(obj);
                        if(pCallBack != null) {
                            pCallBack.onCompleted(obj);
                        }
                    } else {
                        Trace.e(TAG, "Error getting Registration provider data" + obj);
                        if(pCallBack != null) {
                            pCallBack.onError(mContext.getString(R.string.error_service_unavailable));
                        }
                    }

                }

                @Override
                public void onError(String obj) {
                    Trace.e(TAG, "Error getting Registration provider data" + obj);
                    if(pCallBack != null) {
                        pCallBack.onError(obj);
                    }

                }
            });
        } else {
            // Already loaded, so no cache or network access happens on repeated calls.
            if(pCallBack != null) {
                pCallBack.onCompleted(profRegData);
            }
        }
    }

    /**
     * Returns a URL string, not the profRegData object. It applies the same envVar2 suffix rule as
     * getRegistrationUrl, and the two switches need the same cases so both requests reach the same
     * environment.
     */
    public String getProfRegData() {
        String environment;
        switch (Integer.parseInt(Settings.singleton(mContext).getSetting("envVar2", "0"))) {
            default:
            case 0:
                environment = "";
                break;
            case 1:
                environment = ".qa00";
                break;
            case 2:
                environment = ".qa01";
                break;
            case 3:
                environment = ".perf";
                break;
            case 4:
                environment = ".qa02";
                break;
        }

        return String.format("https://api%s.provider.example/servicegateway/v1/regservice/getProfRefData", environment);
    }

    /**
     * Maps speciality id to name, the reverse of getNameIdMap's orientation, keeping the first
     * name for a repeated id. Unlike getNameIdMap it does not skip empty ids or names.
     */
    private Map<String, String> getSpecialitiesName(JSONObject jsonObject) throws Exception {
        Map<String, String> _specialityMap = new LinkedHashMap<String, String>();
        JSONArray arrSpeciality = jsonObject.optJSONArray("specialties");
        if (arrSpeciality != null && arrSpeciality.length() > 0) {
            for (int i = 0; i < arrSpeciality.length(); i++) {
                JSONObject specialityJSON = arrSpeciality.getJSONObject(i);
                Speciality speciality = new Speciality();
                String name = specialityJSON.optString("name", "");
                String id = specialityJSON.optString("id", "");
                if (!_specialityMap.containsKey(id)) {
                    _specialityMap.put(id, name);
                }
            }
        }
        return _specialityMap;

    }

    /**
     * Builds full Speciality objects keyed by name, each holding its subSpecialities array as name
     * to id. When two specialities share a name, the first one and its sub-specialities are kept.
     */
    private Map<String, Speciality> getSpecialities(JSONObject jsonObject)
            throws Exception {
        Map<String, Speciality> _specialityMap = new LinkedHashMap<String, Speciality>();
        JSONArray arrSpeciality = jsonObject.optJSONArray("specialties");
        if (arrSpeciality != null && arrSpeciality.length() > 0) {
            for (int i = 0; i < arrSpeciality.length(); i++) {
                JSONObject specialityJSON = arrSpeciality.getJSONObject(i);
                Speciality speciality = new Speciality();
                String name = specialityJSON.optString("name", "");
                String id = specialityJSON.optString("id", "");
                speciality.setId(id);
                speciality.setName(name);
                Map<String, String> subSpecialities = getNameIdMap(specialityJSON, "subSpecialities");
                speciality.setSubSpecialities(subSpecialities);
                if (!_specialityMap.containsKey(name)) {
                    _specialityMap.put(name, speciality);
                }
            }
        }
        return _specialityMap;

    }

    /**
     * Shared builder for the name-to-id maps. It reads the array jsonArrayName, uses jsonKey as
     * map key and jsonId as value, keeps the first id for a repeated name and skips entries where
     * either is empty. For example [{name:A,id:1},{name:A,id:2},{name:B}] gives {A=1}. A missing
     * array gives an empty map, while a non-object element throws to the caller's catch.
     */
    private Map<String, String> getNameIdMap(JSONObject jsonObject, String jsonArrayName, String jsonKey, String jsonId) throws Exception {
        Map<String, String> _map = new LinkedHashMap<String, String>();
        JSONArray arrJSONMap = jsonObject.optJSONArray(jsonArrayName);
        if (arrJSONMap != null && arrJSONMap.length() > 0) {
            for (int i = 0; i < arrJSONMap.length(); i++) {
                JSONObject subSpecialityJson = arrJSONMap.getJSONObject(i);
                String name = subSpecialityJson.optString(jsonKey, "");
                String id = subSpecialityJson.optString(jsonId, "");
                if (!_map.containsKey(name)) {
                    if (StringUtil.isNotEmpty(name) && StringUtil.isNotEmpty(id)) {
                        _map.put(name, id);
                    }
                }

            }
        }
        return _map;
    }

    /**
     * Default key names for most lists; getCountries passes "name" and "abbreviation" instead.
     */
    private Map<String, String> getNameIdMap(JSONObject jsonObject, String jsonArrayName) throws Exception {
        return getNameIdMap(jsonObject, jsonArrayName, "name", "id");

    }

    /**
     * Returns the first profession object whose id matches professionId ignoring case, or null.
     * Here only the exact country "us" in any case selects en_us, unlike the contains check in
     * getProfession. A missing en_us or non_us list throws JSONException, which the callers catch
     * and report.
     */
    private JSONObject getSelectedProfessionJSON(String country, String professionId)
            throws Exception {
        JSONObject professionJson = null;
        if (profRegData != null && profRegData.has("localeCountryMap")) {

            JSONObject professsionLocaleMap = profRegData.getJSONObject("localeProfessionalMapping");
            JSONArray arrProf = null;
            if (professsionLocaleMap != null) {
                if (country.equalsIgnoreCase("us")) {
                    arrProf = professsionLocaleMap.getJSONArray("en_us");
                } else {
                    arrProf = professsionLocaleMap.getJSONArray("non_us");
                }

                if (arrProf != null && arrProf.length() > 0) {
                    for (int i = 0; i < arrProf.length(); i++) {
                        JSONObject jsonObject = arrProf.getJSONObject(i);
                        if (jsonObject.optString("id", "").equalsIgnoreCase(professionId)) {
                            professionJson = jsonObject;
                            break;
                        }
                    }

                }

            }
        }
        return professionJson;
    }

    /**
     * Java-serializes value into bytes for the cache entry, and returns null if writing fails.
     */
    private byte[] serialize(Object value) {
        ObjectOutput out = null;
        byte[] arrByte = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            out = new ObjectOutputStream(byteOut);
            out.writeObject(value);
            arrByte = byteOut.toByteArray();
        } catch (Exception e) {
        }
        return arrByte;
    }

    /**
     * Reads back one Java-serialized object and casts it to String. Any failure, including an
     * object that is not a String, yields null.
     */
    private String deserialize(byte[] bytes) {
        String result = null;
        try {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
            ObjectInput in = new ObjectInputStream(byteIn);
            result = (String) in.readObject();
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * Replaces the reference data and empties the specialities cache. The next getSubSpeciality
     * call then finds it empty and rebuilds it instead of answering from the old data.
     */
    public void setProfRegData(JSONObject jsonObject) {
        this.profRegData = jsonObject;
        if (specialities != null) {
            specialities.clear();
        }
    }
}
