/*
 * Turns a JSON string into a CapabilitiesFeature, copying the optional EULA URL and version and
 * every key of a nested "capabilities" object as a string value. Null or blank input returns null
 * instead of an empty feature.
 */
package com.raltelor.android.capabilities.parser;

import com.raltelor.android.capabilities.models.CapabilitiesFeature;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CapabilitiesParser {

    public static CapabilitiesFeature parseConsultCapabilitiesFromFirebase(String json){
        try {
            CapabilitiesFeature cf = null;
            // Whitespace-only text counts as blank, so "   " also yields null.
            if(json != null && !json.trim().equalsIgnoreCase("")){
                JSONObject object = new JSONObject(json);
                cf = new CapabilitiesFeature();

                if(object.has("eulaURL")){
                    cf.setEulaUrl(object.getString("eulaURL"));
                }
                if(object.has("eulaVersion")){
                    cf.setEulaVersion(object.getInt("eulaVersion"));
                }

                if(object.has("capabilities")){
                    JSONObject capabilities = object.getJSONObject("capabilities");
                    Iterator<String>iterator = capabilities.keys();
                    while (iterator.hasNext()){
                        String key = iterator.next();
                        cf.addToCapabilities(key, capabilities.getString(key));
                    }
                }
            }

            return cf;
        } catch (JSONException e) {
            // Malformed JSON or a value of the wrong type ends up here as an unchecked exception.
            throw new RuntimeException(e);
        }
    }
}
