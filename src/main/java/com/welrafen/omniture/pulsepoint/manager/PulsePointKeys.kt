package com.welrafen.omniture.pulsepoint.manager

/**
 * Class that defines the keys to be used in sending data over to Pulsepoint
 */
class PulsePointKeys{
    /**
     * The string values are what become keys in PulsePointState.userData (GDPR_CONSENT, GPP).
     * Changing a value changes the stored key; renaming a constant does not.
     */
    companion object {
        /**
         * PulsePoint SDK token
         */
        const val TOKEN="token"
        /**
         * Pixel ID
         */
        const val PIXEL_ID="p"
        /**
         * Bundle ID
         */
        const val BUNDLE_ID="bundleid"
        /**
         * User Specialty
         */
        const val SPECIALITY="usp"
        /**
         * User Profession
         */
        const val PROFESSION="pf"
        /**
         * User ID
         */
        const val USER_ID="ev_id"
        /**
         * User NPI Number
         */
        const val NPI="epid"
        /**
         * Lead Concept ID/Topic id
         */
        const val LEAD_CONCEPT_ID="topicid"
        /**
         * Raltelor Module
         */
        const val MMODULE="frmtext"
        /**
         * Raltelor Page
         */
        const val MPAGE=("referrer")
        /**
         * Raltelor Link
         */
        const val MLINK="clktext"
        /**
         * Raltelor URL
         */
        const val PAGE_URL="url"
        /**
         * Raltelor Advertisement ID
         */
        const val MAID="did"
        /**
         * Privacy: GDPR Consent
         */
        const val GDPR_CONSENT="gdpr_consent"
        /**
         * Privacy: GPP consent
         */
        const val GPP="gpp"
    }
}
