/*
 * A mutable holder for one profession: an id, a display name, and maps of specialities and
 * occupations that are stored and returned by reference, not copied.
 */
package com.raltelor.android.registration;

import java.util.Hashtable;
import java.util.Map;

public class Profession {

    private String mId;

    private String mName;

    private Map<String, String> mSpeciality;

    public Map<String, String> getSpeciality() {

        return mSpeciality;
    }

    public void setSpeciality(Map<String, String> specialities) {

        mSpeciality = specialities;
    }

    /**
     * Occupations are typed as Hashtable, so unlike a general Map they reject null keys and
     * values.
     */
    public Hashtable<String, String> getOccupation() {

        return mOccupation;
    }

    public void setOccupation(Hashtable<String, String> occupations) {

        mOccupation = occupations;
    }

    private Hashtable<String, String> mOccupation;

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

}
