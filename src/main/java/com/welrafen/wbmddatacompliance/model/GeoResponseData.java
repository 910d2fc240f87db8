/*
 * Plain data holder that Gson fills from a JSON object of location fields, matching each JSON key
 * to the name in a @SerializedName annotation. Every field is a String with its own getter and
 * setter, and no method here validates, converts or defaults a value. Gson writes the fields
 * directly by reflection, so the setters only matter to code that builds or edits an instance by
 * hand.
 */
package com.welrafen.wbmddatacompliance.model;

import com.google.gson.annotations.SerializedName;

/**
 * No explicit constructor is needed because Gson can use the implicit no-argument one, and any key
 * absent from the JSON leaves its field null.
 */
public class GeoResponseData {

    /**
     * Each annotation string must match its JSON key exactly, but the Java field name after it can
     * be renamed without affecting parsing.
     */
    @SerializedName("edgeareacodes")
    private String mEdgeareacodes;
    @SerializedName("edgecity")
    private String mEdgecity;
    @SerializedName("edgecitycode")
    private String mEdgecitycode;
    @SerializedName("edgecityconf")
    private String mEdgecityconf;
    @SerializedName("edgeconnspeed")
    private String mEdgeconnspeed;
    @SerializedName("edgecontinentcode")
    private String mEdgecontinentcode;
    @SerializedName("edgecountry")
    private String mEdgecountry;
    @SerializedName("edgecountrycode")
    private String mEdgecountrycode;
    @SerializedName("edgecountryconf")
    private String mEdgecountryconf;
    @SerializedName("edgecounty")
    private String mEdgecounty;
    @SerializedName("edgegmtoffset")
    private String mEdgegmtoffset;
    @SerializedName("edgeindst")
    private String mEdgeindst;
    @SerializedName("edgelatitude")
    private String mEdgelatitude;
    @SerializedName("edgelongitude")
    private String mEdgelongitude;
    @SerializedName("edgemetrocode")
    private String mEdgemetrocode;
    @SerializedName("edgepostalcode")
    private String mEdgepostalcode;
    @SerializedName("edgepostalconf")
    private String mEdgepostalconf;
    @SerializedName("edgeregion")
    private String mEdgeregion;
    @SerializedName("edgeregioncode")
    private String mEdgeregioncode;
    @SerializedName("edgeregionconf")
    private String mEdgeregionconf;
    @SerializedName("edgetimezonename")
    private String mEdgetimezonename;
    @SerializedName("edgetwolettercountry")
    private String mEdgetwolettercountry;
    /**
     * The ip and transid keys are mapped the same way as the edge-prefixed ones, with no special
     * handling.
     */
    @SerializedName("ip")
    private String mIp;
    @SerializedName("transid")
    private String mTransid;

    /**
     * Getters return the stored reference unchanged, so null means the key was missing or null in
     * the JSON, or a setter stored null.
     */
    public String getEdgeareacodes() {
        return mEdgeareacodes;
    }

    /**
     * Setters accept any string, including null or empty, and overwrite the previous value without
     * checks.
     */
    public void setEdgeareacodes(String edgeareacodes) {
        mEdgeareacodes = edgeareacodes;
    }

    public String getEdgecity() {
        return mEdgecity;
    }

    public void setEdgecity(String edgecity) {
        mEdgecity = edgecity;
    }

    public String getEdgecitycode() {
        return mEdgecitycode;
    }

    public void setEdgecitycode(String edgecitycode) {
        mEdgecitycode = edgecitycode;
    }

    public String getEdgecityconf() {
        return mEdgecityconf;
    }

    public void setEdgecityconf(String edgecityconf) {
        mEdgecityconf = edgecityconf;
    }

    public String getEdgeconnspeed() {
        return mEdgeconnspeed;
    }

    public void setEdgeconnspeed(String edgeconnspeed) {
        mEdgeconnspeed = edgeconnspeed;
    }

    public String getEdgecontinentcode() {
        return mEdgecontinentcode;
    }

    public void setEdgecontinentcode(String edgecontinentcode) {
        mEdgecontinentcode = edgecontinentcode;
    }

    public String getEdgecountry() {
        return mEdgecountry;
    }

    public void setEdgecountry(String edgecountry) {
        mEdgecountry = edgecountry;
    }

    /**
     * Country code and two-letter country come from separate JSON keys, and nothing here checks
     * that they agree.
     */
    public String getEdgecountrycode() {
        return mEdgecountrycode;
    }

    public void setEdgecountrycode(String edgecountrycode) {
        mEdgecountrycode = edgecountrycode;
    }

    public String getEdgecountryconf() {
        return mEdgecountryconf;
    }

    public void setEdgecountryconf(String edgecountryconf) {
        mEdgecountryconf = edgecountryconf;
    }

    public String getEdgecounty() {
        return mEdgecounty;
    }

    public void setEdgecounty(String edgecounty) {
        mEdgecounty = edgecounty;
    }

    /**
     * The offset stays a raw string, and this class does no time-zone arithmetic or format check
     * on it.
     */
    public String getEdgegmtoffset() {
        return mEdgegmtoffset;
    }

    public void setEdgegmtoffset(String edgegmtoffset) {
        mEdgegmtoffset = edgegmtoffset;
    }

    public String getEdgeindst() {
        return mEdgeindst;
    }

    public void setEdgeindst(String edgeindst) {
        mEdgeindst = edgeindst;
    }

    /**
     * Returns the latitude text unparsed, so a caller that needs a number must handle null and
     * malformed input itself.
     */
    public String getEdgelatitude() {
        return mEdgelatitude;
    }

    public void setEdgelatitude(String edgelatitude) {
        mEdgelatitude = edgelatitude;
    }

    public String getEdgelongitude() {
        return mEdgelongitude;
    }

    public void setEdgelongitude(String edgelongitude) {
        mEdgelongitude = edgelongitude;
    }

    public String getEdgemetrocode() {
        return mEdgemetrocode;
    }

    public void setEdgemetrocode(String edgemetrocode) {
        mEdgemetrocode = edgemetrocode;
    }

    /**
     * Returned exactly as Gson read it, with no trimming or normalising.
     */
    public String getEdgepostalcode() {
        return mEdgepostalcode;
    }

    public void setEdgepostalcode(String edgepostalcode) {
        mEdgepostalcode = edgepostalcode;
    }

    public String getEdgepostalconf() {
        return mEdgepostalconf;
    }

    public void setEdgepostalconf(String edgepostalconf) {
        mEdgepostalconf = edgepostalconf;
    }

    public String getEdgeregion() {
        return mEdgeregion;
    }

    public void setEdgeregion(String edgeregion) {
        mEdgeregion = edgeregion;
    }

    public String getEdgeregioncode() {
        return mEdgeregioncode;
    }

    public void setEdgeregioncode(String edgeregioncode) {
        mEdgeregioncode = edgeregioncode;
    }

    public String getEdgeregionconf() {
        return mEdgeregionconf;
    }

    public void setEdgeregionconf(String edgeregionconf) {
        mEdgeregionconf = edgeregionconf;
    }

    public String getEdgetimezonename() {
        return mEdgetimezonename;
    }

    public void setEdgetimezonename(String edgetimezonename) {
        mEdgetimezonename = edgetimezonename;
    }

    public String getEdgetwolettercountry() {
        return mEdgetwolettercountry;
    }

    public void setEdgetwolettercountry(String edgetwolettercountry) {
        mEdgetwolettercountry = edgetwolettercountry;
    }

    public String getIp() {
        return mIp;
    }

    public void setIp(String ip) {
        mIp = ip;
    }

    /**
     * Last accessor pair: a new JSON key needs a new annotated field plus its own getter and
     * setter in the same pattern.
     */
    public String getTransid() {
        return mTransid;
    }

    /**
     * Like every setter here, this stores the reference without validation.
     */
    public void setTransid(String transid) {
        mTransid = transid;
    }

}
