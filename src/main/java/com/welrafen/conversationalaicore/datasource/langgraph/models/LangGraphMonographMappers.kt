package com.welrafen.conversationalaicore.datasource.langgraph.models

import com.welrafen.conversationalaicore.datasource.network.http.jsonConfig
import com.welrafen.conversationalaicore.logging.CoreLogger
import com.welrafen.conversationalaicore.models.BlackBoxWarning
import com.welrafen.conversationalaicore.models.DrugInteraction
import com.welrafen.conversationalaicore.models.DrugMonograph
import com.welrafen.conversationalaicore.models.InteractionDrug
import com.welrafen.conversationalaicore.models.InteractionSeverityGroup
import com.welrafen.conversationalaicore.models.MonographDrug
import com.welrafen.conversationalaicore.models.MonographPopulation
import com.welrafen.conversationalaicore.models.MonographSection
import com.welrafen.conversationalaicore.models.MonographSource
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

private const val MONOGRAPH_DISCLAIMER = "Verbatim from Raltelor Drug Reference — no AI synthesis"
private const val logClassName: String = "LangGraphMonographMappers"

// Decodes a `drug_monograph_response` from history into the typed [DrugMonograph] model.
// Returns null when the element is missing, cannot be decoded, or has no sections.
fun JsonElement.toDrugMonographOrNull(): DrugMonograph? {
    // Non-object or empty elements return null without logging. Only decode failures are logged.
    if (this !is JsonObject || isEmpty()) return null
    val response = runCatching {
        jsonConfig.decodeFromJsonElement(LangGraphMonographResponse.serializer(), this)
    }.onFailure {
        CoreLogger.log("🚫 Failed to decode drug_monograph_response from history: ${it.message}", logClassName)
    }.getOrNull() ?: return null
    // A response that decodes but has no sections is treated as absent, even if it carries black
    // box warnings.
    return response.toDrugMonograph().takeIf { it.sections.isNotEmpty() }
}

// LangGraph response → typed [DrugMonograph] model.
fun LangGraphMonographResponse.toDrugMonograph(): DrugMonograph {
    // The drug id is lowercased before it is compared with the interaction drugs.
    val currentDrugId = drug.drugId?.lowercase() ?: ""
    val mappedSections = sections.orEmpty().map { it.toMonographSection(currentDrugId) }
    return DrugMonograph(
        drug = drug.toMonographDrug(),
        blackBoxWarnings = blackBoxWarnings.orEmpty().map { it.toBlackBoxWarning() },
        activeSectionId = mappedSections.firstOrNull { it.isActive }?.sectionId ?: "",
        sections = mappedSections,
        disclaimer = MONOGRAPH_DISCLAIMER,
    )
}

private fun LangGraphMonographDrug.toMonographDrug() = MonographDrug(
    drugId = drugId ?: "",
    contentId = contentId ?: "",
    displayName = displayName ?: "",
    brandNames = brandNames ?: emptyList(),
    drugClass = drugClass ?: "",
    monographUrl = monographUrl ?: "",
    availability = availability ?: "",
)

private fun LangGraphBlackBoxWarning.toBlackBoxWarning() = BlackBoxWarning(
    warningId = warningId ?: "",
    title = title ?: "",
    severity = severity ?: "",
    bodyHtml = decodeHtmlEntities(bodyHtml.orEmpty()),
    source = source.toMonographSource(),
)

private fun LangGraphMonographSection.toMonographSection(monographDrugId: String): MonographSection {
    // Sections carry either `subfields` or a single html string; subfields take precedence.
    val populations = subfields?.map { it.toMonographPopulation() }
        ?: html?.let { listOf(MonographPopulation(html = decodeHtmlEntities(it))) }
        ?: emptyList()
    val mappedGroups = items.orEmpty().toInteractionGroups(monographDrugId)

    return MonographSection(
        sectionId = sectionId ?: "",
        displayLabel = displayLabel ?: "",
        isActive = isActive ?: false,
        populations = populations,
        interactionGroups = mappedGroups,
        interactionsCount = count,
        source = (source ?: subfields?.firstOrNull()?.source).toMonographSource(),
    )
}

private fun LangGraphMonographSubfield.toMonographPopulation() = MonographPopulation(
    populationId = population ?: "",
    label = title ?: "",
    html = decodeHtmlEntities(html.orEmpty()),
)

/**
 * sortedByDescending is stable and groupBy keeps first-seen key order, so groups come out highest
 * severityId first. Items keep that order inside each group, and a missing severityId becomes 0,
 * which sorts last.
 */
private fun List<LangGraphInteractionItem>.toInteractionGroups(monographDrugId: String): List<InteractionSeverityGroup> =
    map { it.toDrugInteraction(monographDrugId) }
        .sortedByDescending { it.severityId }
        .groupBy { it.severity }
        .map { (severity, interactions) ->
            InteractionSeverityGroup(
                severity = severity,
                interactions = interactions,
            )
        }

private fun LangGraphInteractionItem.toDrugInteraction(monographDrugId: String): DrugInteraction {
    val contextDrug = subjectDrug.toInteractionDrug()
    val aboutDrug = objectDrug.toInteractionDrug()
    // The subject side wins when both sides match. A blank monograph id never matches, which
    // leaves currentDrugName empty.
    val isCurrentSubject = monographDrugId.isNotBlank() && monographDrugId == contextDrug.name
    val isCurrentObject = monographDrugId.isNotBlank() && monographDrugId == aboutDrug.name
    val currentDrugName = when {
        isCurrentSubject -> aboutDrug.name
        isCurrentObject -> contextDrug.name
        else -> ""
    }

    return DrugInteraction(
        interactionId = interactionId ?: 0L,
        severity = severity ?: "",
        severityId = severityId ?: 0,
        subjectDrug = contextDrug,
        objectDrug = aboutDrug,
        counterpartName = currentDrugName,
        // Normalize "\r\n" line separators to "\n" before decoding entities.
        description = decodeHtmlEntities((description ?: "").replace("\r\n", "\n")),
    )
}

private fun LangGraphInteractionDrug?.toInteractionDrug() = InteractionDrug(
    name = this?.name ?: "",
    drugId = this?.drugId ?: 0L,
)

private fun LangGraphMonographSource?.toMonographSource() = MonographSource(
    monographUrl = this?.monographUrl ?: "",
    displayLabel = this?.displayLabel ?: "",
    dataVintage = this?.dataVintage ?: "",
    sectionPath = this?.sectionPath ?: "",
)

private val namedHtmlEntities = mapOf(
    "&amp;" to "&",
    "&lt;" to "<",
    "&gt;" to ">",
    "&quot;" to "\"",
    "&apos;" to "'",
    "&nbsp;" to " ",
    "&ge;" to "≥",
    "&le;" to "≤",
    "&ordm;" to "º",
    "&deg;" to "°",
    "&mdash;" to "—",
    "&ndash;" to "–",
    "&rsquo;" to "’",
)

private val numericEntityRegex = Regex("&#(?:x([0-9a-fA-F]+)|(\\d+));")

/**
 * The upstream HTML embeds entity-encoded markup (e.g. `&ge;`, `&ordm;`, `&#8242;`);
 * decodes them so the monograph displays readable text instead of raw entities.
 */
fun decodeHtmlEntities(text: String): String {
    // Text without '&' cannot hold an entity, so it is returned as-is.
    if ('&' !in text) return text
    var result = text
    // Named entities other than "&amp;" are replaced before numeric ones, one at a time in the map's
    // insertion order. "&amp;" is replaced last so that the text it exposes is not decoded again.
    namedHtmlEntities.forEach { (entity, value) -> if (entity != "&amp;") result = result.replace(entity, value) }
    return numericEntityRegex.replace(result) { match ->
        val codePoint = when {
            match.groupValues[1].isNotEmpty() -> match.groupValues[1].toIntOrNull(radix = 16)
            else -> match.groupValues[2].toIntOrNull()
        }
        // For example, "&#8805;" and "&#x2265;" both become "≥". A number too large for Int fails
        // toIntOrNull, and the entity text is then kept unchanged. A decoded "&" is written as
        // "&amp;" so that the last step turns it back into "&" without decoding what follows it.
        codePoint?.let { runCatching { String(Character.toChars(it)) }.getOrNull() }?.replace("&", "&amp;") ?: match.value
    }.replace("&amp;", "&")
}
