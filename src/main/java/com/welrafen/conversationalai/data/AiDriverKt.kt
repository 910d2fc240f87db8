@file:JvmName("AiDriverKt")

package com.welrafen.conversationalai.data

// ── Monograph context → AiDriver mapping (private helper) ─────────────────────

/**
 * Maps a [MonographContext] to its corresponding [AiDriver].
 * Private to this file — callers go through [QuerySource.getAiDriver].
 */
private fun MonographContext.getDriver(): AiDriver = when (type) {
    // Both nested whens are exhaustive with no else, so a new MonographType or MonographPage fails
    // to compile until it is mapped here.
    MonographType.CONDITION -> when (page) {
        MonographPage.TOC -> AiDriver.CONDITION_MONOGRAPH_TOC
        MonographPage.SECTION -> AiDriver.CONDITION_MONOGRAPH_SECTION
    }
    // No drug type is handled here; the drug driver comes only from DrugMonographSmartPrompt in
    // getAiDriver.
    MonographType.PROCEDURE -> when (page) {
        MonographPage.TOC -> AiDriver.PROCEDURE_MONOGRAPH_TOC
        // The section page maps to PROCEDURE_MONOGRAPH, which has no section suffix in its name or
        // value.
        MonographPage.SECTION -> AiDriver.PROCEDURE_MONOGRAPH
    }
}

// ── QuerySource → AiDriver ────────────────────────────────────────────────────

/**
 * Maps this [QuerySource] to its [AiDriver].
 *
 * @see QuerySource
 * @see AiDriver
 * @see MonographContext
 */
fun QuerySource.getAiDriver(): AiDriver = when (this) {
    // Genuine AI Hub entry points
    is QuerySource.AiHubOrganicQuery,
    is QuerySource.AiHubInitialPrompts,
    is QuerySource.AiHubPDQCarouselQuery,
    is QuerySource.AiHubPDQFeedCardQuery -> AiDriver.AI_HUB

    // Conditions page — driver is determined by which monograph node is showing
    is QuerySource.ConditionsPrompts -> context.getDriver()
    is QuerySource.ConditionsOrganicQuery -> context.getDriver()

    // Drug monograph smart prompts
    is QuerySource.DrugMonographSmartPrompt -> AiDriver.DRUG_MONOGRAPH_TOC

    // Chat queries carry their own driver
    is QuerySource.ChatFollowUpQuestion -> driver
    is QuerySource.ChatOrganicQuery -> driver

    // Global search, links and existing conversations — not monograph, ai-answer context
    is QuerySource.GlobalSearchPrompt,
    is QuerySource.GlobalSearchOrganicQuery,
    is QuerySource.UniversalLink,
    is QuerySource.DeepLink,
    is QuerySource.ExistingConversation -> AiDriver.AI_ANSWER
}

/**
 * Maps this [QuerySource] to the [AiDriver] to inherit for a follow-up question.
 *
 * Keeps the driver from [QuerySource.getAiDriver] when it is a monograph driver;
 * otherwise (or when there is no source) returns [AiDriver.AI_ANSWER].
 *
 * @see QuerySource.getAiDriver
 * @see AiDriver.isMonograph
 */
fun QuerySource?.getFollowUpDriver(): AiDriver =
    this?.getAiDriver()?.takeIf { it.isMonograph } ?: AiDriver.AI_ANSWER
