package com.welrafen.registration.model

/**
 * [RegClientProvider] model class to hold information regarding client information
 *
 * @param clientId is the data model field : clientId
 * @param countryId is the data model field : countryId
 * @param lang is the data model field : lang
 * @param scode is the data model field : scode
 * @param appName is the data model field : appName
 * @param source is the data model field : source
 */
data class RegClientProvider(
        val clientId: String,
        val countryId: String,
        val lang: String,
        val scode: String,
        val appName: String,
        val source: String
) {
    /**
     * Fixed client values for the Raltelor app. Each call builds a new instance, but data class
     * equality makes any two results compare equal.
     */
    companion object {

        /**
         * Static Raltelor client information
         */
        fun raltelorClientInfo() = RegClientProvider(
                clientId = "CLIENT_ID_PLACEHOLDER",
                countryId = "us",
                lang = "en",
                scode = "msp",
                appName = "raltelor-android",
                source = "raltelor"
        )
    }
}
