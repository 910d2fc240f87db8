package com.raltelor.android.registration;

import java.util.Map;

/**
 * A specialty of a profession with its sub-specialties (name to id). Written from its callers.
 */
public class Speciality {

    private String mId;

    private String mName;

    private Map<String, String> mSubSpecialities;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public Map<String, String> getSubSpecialities() {
        return mSubSpecialities;
    }

    public void setSubSpecialities(Map<String, String> subSpecialities) {
        mSubSpecialities = subSpecialities;
    }
}
