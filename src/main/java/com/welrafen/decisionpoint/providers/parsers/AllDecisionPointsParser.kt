/*
 * Turns catalog JSON into a map from each decision point's title to the pathName of its first data
 * entry.
 */
package com.welrafen.decisionpoint.providers.parsers

import com.google.gson.Gson
import com.welrafen.decisionpoint.providers.responses.AllDecisionPointTypes

class AllDecisionPointsParser(var json: String) {

    fun parse() : HashMap<String, String>{
        val allDecisionPointTypes: AllDecisionPointTypes = Gson().fromJson(json, AllDecisionPointTypes::class.java)
        val allDecisionPoints : HashMap<String, String> = HashMap()
        for (decisionPointType in allDecisionPointTypes.decisionPoints){
            // A repeated title keeps the last pathName, and an empty data array throws.
            allDecisionPoints[decisionPointType.title] = decisionPointType.data[0].pathName
        }
        return allDecisionPoints
    }

}
