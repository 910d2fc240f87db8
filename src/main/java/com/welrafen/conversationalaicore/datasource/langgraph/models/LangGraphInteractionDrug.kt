/*
 * Decodes a drug reference from JSON; either the name or the numeric drug id may be absent and
 * then stays null.
 */
package com.welrafen.conversationalaicore.datasource.langgraph.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LangGraphInteractionDrug(
    @SerialName("name")
    val name: String? = null,
    @SerialName("drug_id")
    val drugId: Long? = null
)
