/*
 * Holds the key/value context data of one analytics call, filled by a fluent builder and copied
 * into the call when a subclass builds. Builder<B> is self-typed, so each setter returns the
 * concrete builder, such as ActionBuilder, and a chain can end in that builder's build(). Every
 * setter writes one "wapp." key through put, which skips null and empty strings. The getters read
 * string values back by key.
 */
package com.welrafen.omniture;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

/**
 * What a page view and an action share: the context data sent with the call ("wapp.*" keys) and the
 * builder that fills it. Each builder method stores its value under its key; an empty value is not
 * stored.
 */
public abstract class OmnitureCall {

    /**
     * Returned without copying, so callers can add entries after build, as
     * OmnitureTracker.setDeferredAction does.
     */
    private final HashMap<String, Object> dataMap;

    protected OmnitureCall(Builder<?> builder) {
        // Copying means later setter calls on the same builder do not reach this call, so one
        // builder can build several calls.
        this.dataMap = new HashMap<>(builder.data);
    }

    public HashMap<String, Object> getDataMap() {
        return dataMap;
    }

    /**
     * The value is cast to String, so a non-string put under this key through getDataMap would
     * throw here.
     */
    public String getChannel() {
        return (String) dataMap.get("wapp.chnl");
    }

    public String getMmodule() {
        return (String) dataMap.get("wapp.mmodule");
    }

    public String getMlink() {
        return (String) dataMap.get("wapp.mlink");
    }

    /**
     * The unchecked cast to B holds only when each subclass passes itself as B, as ActionBuilder
     * and PageViewBuilder do.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        final HashMap<String, Object> data = new HashMap<>();

        protected B put(String key, String value) {
            // TextUtils.isEmpty is true for both null and "", so channel("") leaves an earlier
            // channel value in place. A later non-empty value overwrites it.
            if (!TextUtils.isEmpty(value)) {
                data.put(key, value);
            }
            return (B) this;
        }

        public B page(String page) { return put("wapp.pagename", page); }
        /**
         * Both page setters write the same key, so the last non-empty one wins. ["news","article"]
         * becomes "news/article", while a null list is skipped, and an empty list joins to "" and
         * is skipped too.
         */
        public B page(List<String> pages) { return put("wapp.pagename", pages == null ? null : TextUtils.join("/", pages)); }
        public B channel(String channel) { return put("wapp.chnl", channel); }
        public B site(String site) { return put("wapp.site", site); }
        public B buildTag(String buildTag) { return put("wapp.build", buildTag); }
        public B mmodule(String mmodule) { return put("wapp.mmodule", mmodule); }
        public B mlink(String mlink) { return put("wapp.mlink", mlink); }
        public B userSeg(String userSeg) { return put("wapp.userseg", userSeg); }
        public B exitUrl(String exitUrl) { return put("wapp.exiturl", exitUrl); }
        public B actId(String actId) { return put("wapp.actidall", actId); }
        public B adobeGdprAuth(String flag) { return put("wapp.gdprauth", flag); }
        public B encryptedNpiId(String npi) { return put("wapp.npi", npi); }
        public B userId(String userId) { return put("wapp.uid", userId); }
        public B profession(String profession) { return put("wapp.dprofsn", profession); }
        public B professionId(String professionId) { return put("wapp.dprofsnid", professionId); }
        public B specialty(String specialty) { return put("wapp.dspclty", specialty); }
        public B specialtyId(String specialtyId) { return put("wapp.dspcltyid", specialtyId); }
        public B occupationId(String occupationId) { return put("wapp.doccptnid", occupationId); }
        public B countryOfPractice(String country) { return put("wapp.dcntry", country); }
        public B supporter(String supporter) { return put("wapp.sptr", supporter); }
        public B projectId(String projectId) { return put("wapp.projectid", projectId); }
        public B contentTypeId(String contentTypeId) { return put("wapp.contypeid", contentTypeId); }
        public B promoActivityId(String promoActivityId) { return put("wapp.sactid", promoActivityId); }
        public B subProductName(String subProductName) { return put("wapp.sprod", subProductName); }
        public B subProductId(String subProductId) { return put("wapp.sprodid", subProductId); }
        public B vdName(String vdName) { return put("wapp.vdname", vdName); }
        public B vdNameId(String vdNameId) { return put("wapp.vdnameid", vdNameId); }
        public B mediaToolIn(String toolIn) { return put("wapp.toolin", toolIn); }
        public B leadConceptId(String leadConceptId) { return put("wapp.ldcncptid", leadConceptId); }
        public B leadSpecialtyId(String leadSpecialtyId) { return put("wapp.ldspecid", leadSpecialtyId); }
        public B pgtitle(String pgtitle) { return put("wapp.pgtitle", pgtitle); }
    }
}
