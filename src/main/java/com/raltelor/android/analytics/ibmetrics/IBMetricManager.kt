package com.raltelor.android.analytics.ibmetrics

import com.raltelor.android.provider.SharedPreferenceProvider

/**
 * Manager class for IB metrics service. 
 */
object IBMetricManager {

    /**
     * Method to send event to client manager
     * @param data : Custom event properties
     * @param pageTitle : Current page name
     */
    fun sendEvent(data: HashMap<String, String>, pageTitle: String) {
        // Loads party id and guid before they are read below. Repeat calls cost little, since each
        // value is fetched only while blank or empty.
        initialize()
        // Writes into the caller's map, so the guid stays in it after this call.
        data["guid"] = guid
        val eventJson = dataGenerator.getEventJson(
            data,
            isNewPartyGenerated,
            pageTitle
        )
        client.sendMetrics(eventJson, party_id)
        // Cleared after the send, so only the first event after a new party id reports it as new.
        isNewPartyGenerated = false
    }

    /**
     * Method to generate party id for tracking visitor
     */
    fun generatePartyId() : String {
        isNewPartyGenerated = true
        party_id = dataGenerator.generateUniqueId()
        return party_id
    }

    /**
     * Method to initialize data for sending ibmetric data
     */
    fun initialize(){
        // A blank value means this is the first use in this process. After that the in-memory
        // value is reused and preferences are not read again.
        if(party_id.isBlank()){
            val savedPartyId = sharePrefProvider.get(SHARED_PREF_PARTY_KEY,"")
            if(savedPartyId.isNullOrBlank()){
                party_id = generatePartyId()
                isNewPartyGenerated = true
                // Saved so that later launches reuse the same party id instead of generating
                // another.
                sharePrefProvider.save(SHARED_PREF_PARTY_KEY,party_id)
            } else {
                party_id = savedPartyId
            }
        }
        if(guid.isEmpty()){
            // If nothing is saved yet, guid stays empty and is looked up again on the next call.
            guid = sharePrefProvider.get("registeredIDtxt","")
        }
    }

    /**
     * Method to get IBMetrics profile data.
     * @param screenMap : Custom event properties
     * @return hashmap with page related properties.
     */
    fun getProfileData(screenMap: Map<String, String> ): HashMap<String, String> {
        return dataGenerator.addProfileData(screenMap)
    }

    /**
     *  IBMetric event party id.
     */
    var party_id = ""

    /**
     *  Shared preference key for the IBMetric event party id.
     */
    val SHARED_PREF_PARTY_KEY = "shared.preference.party.keys"

    /**
     * IBMetric subscriber profile id.
     */
    var guid = ""

    /**
     * Flag indicating new party id is generated.
     */
    var isNewPartyGenerated = false

    /**
     * Member variable for data generation.
     */
    val dataGenerator = IBDataGenerator()

    /**
     * Member variable for client to send metric event.
     */
    val client = IBMetricRetrofitClient()

    /**
     * Member variable to access share preference.
     */
    val sharePrefProvider = SharedPreferenceProvider.get()
}
