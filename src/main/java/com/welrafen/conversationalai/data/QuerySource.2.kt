package com.welrafen.conversationalai.data

/**
 * The receiver is nullable, and a null source counts as not being a DrugMonographSmartPrompt, so
 * it returns true.
 */
val QuerySource?.showKeyPoints: Boolean
    get() = this !is QuerySource.DrugMonographSmartPrompt

val QuerySource.isFromDeepLinkOrUniversalLink: Boolean
    get() = this is QuerySource.UniversalLink || this is QuerySource.DeepLink

/**
 * AiHubInitialPrompts is not counted as an AI Hub source here, even though it maps to
 * SUGGESTED_PDQ below.
 */
val QuerySource.isFromAiHub: Boolean
    get() = this.isAiHubOrganicQuery || this.isAiHubPDQCarouselQuery || this.isAiHubPDQFeedCardQuery

val QuerySource.isAiHubOrganicQuery: Boolean
    get() = this is QuerySource.AiHubOrganicQuery

val QuerySource.isAiHubPDQCarouselQuery: Boolean
    get() = this is QuerySource.AiHubPDQCarouselQuery

val QuerySource.isAiHubPDQFeedCardQuery: Boolean
    get() = this is QuerySource.AiHubPDQFeedCardQuery

/**
 * There is no else branch, so any new QuerySource subtype must get a mapping here or this stops
 * compiling.
 */
val QuerySource.omnitureQuerySourceValue : String
    get() = when (this) {
        is QuerySource.AiHubOrganicQuery,
        is QuerySource.GlobalSearchOrganicQuery,
        is QuerySource.ConditionsOrganicQuery -> OmnitureQuerySourceValue.TYPED.value
        is QuerySource.ChatOrganicQuery,
        is QuerySource.ExistingConversation -> OmnitureQuerySourceValue.TYPED_FOLLOW_UP.value
        is QuerySource.AiHubInitialPrompts,
        is QuerySource.AiHubPDQCarouselQuery -> OmnitureQuerySourceValue.SUGGESTED_PDQ.value
        is QuerySource.AiHubPDQFeedCardQuery -> OmnitureQuerySourceValue.PDQ_CARD.value
        is QuerySource.UniversalLink,
        is QuerySource.DeepLink -> OmnitureQuerySourceValue.MARKETING_PDQ.value
        is QuerySource.GlobalSearchPrompt,
        is QuerySource.ConditionsPrompts,
        is QuerySource.DrugMonographSmartPrompt -> OmnitureQuerySourceValue.SUGGESTED_PROMPTS.value
        is QuerySource.ChatFollowUpQuestion -> OmnitureQuerySourceValue.SUGGESTED_FOLLOW_UP.value
    }
