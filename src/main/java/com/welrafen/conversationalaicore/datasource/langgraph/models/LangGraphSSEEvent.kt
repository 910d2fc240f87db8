/*
 * Maps the event-name strings of LangGraph server-sent events to enum constants, so a parser can
 * look up each event's kind by name.
 */
package com.welrafen.conversationalaicore.datasource.langgraph.models

/**
 * Enum for LangGraph SSE event names.
 */
enum class LangGraphSSEEvent(val eventName: String) {
    METADATA("metadata"),
    /**
     * The wire name here is "data", unlike this constant's own name.
     */
    AI_CONTENT("data"),
    EARLY_SUMMARY("early_summary"),
    STATUS_MESSAGE("status_message"),
    QUERY_TAGGING("query_tagging"),
    CITATIONS("citations"),
    FOLLOW_UP_QUESTION("follow_up_question"),
    SOURCE("source"),
    GRAY_AREA_MODULES("gray_area_modules"),
    DRUG_MONOGRAPH_COMPLETE("drug_monograph_complete"),
    ERROR("error"),
    END("end");

    companion object {
        fun fromEventName(name: String?): LangGraphSSEEvent? {
            // Scans all constants in order; a null or unmatched name returns null instead of
            // throwing.
            return entries.find { it.eventName == name }
        }
    }
}
