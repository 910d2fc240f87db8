package com.welrafen.conversationalaicore.datasource.provider.models

import com.welrafen.conversationalaicore.datasource.network.dto.AiHubPdqLatestResponse
import com.welrafen.conversationalaicore.datasource.network.dto.AiHubPdqListItem
import com.welrafen.conversationalaicore.datasource.network.dto.AiHubRecentThreadResponse
import com.welrafen.conversationalaicore.datasource.network.dto.AiHubSurveyCardResponse
import com.welrafen.conversationalaicore.datasource.network.dto.CachedFeedCardDto
import com.welrafen.conversationalaicore.datasource.network.dto.CmeCreditTypeDto
import com.welrafen.conversationalaicore.datasource.network.dto.DeepDiveCardDto
import com.welrafen.conversationalaicore.datasource.network.dto.EditorialCardDto
import com.welrafen.conversationalaicore.datasource.network.dto.PdqCardDto
import com.welrafen.conversationalaicore.datasource.network.dto.TopicSynthesisCardDto
import com.welrafen.conversationalaicore.datasource.network.dto.TopicSynthesisReferenceDto
import com.welrafen.conversationalaicore.datasource.network.http.jsonConfig
import com.welrafen.conversationalaicore.logging.CoreLogger
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Raw feed JSON is never routed on this value. It is set only on Cme items built from editorial
 * DTOs that carry credits, and it comes back as the outer cardType of cached cards.
 */
const val CARD_TYPE_CME = "cme"
const val CARD_TYPE_DEEP_DIVE = "deepdive"
const val CARD_TYPE_EDITORIAL = "editorial"
const val CARD_TYPE_FFQ = "ffq"
const val CARD_TYPE_PDQ = "pdq"
const val CARD_TYPE_TOPIC_SYNTHESIS = "topic_synthesis"
/**
 * JSON key read from each raw feed object to pick the serializer.
 */
private const val KEY_CARD_TYPE = "card_type"
private const val logClassName = "AiHubProviderMappers"

fun JsonObject.toFeedCardItemOrNull(): FeedCardItem? {
    // jsonPrimitive throws when the value is an object or array, and runCatching turns that into
    // null. A JSON null becomes null through contentOrNull. All of these cases are then skipped
    // like a missing key.
    val cardType = runCatching { this[KEY_CARD_TYPE]?.jsonPrimitive?.contentOrNull }.getOrNull()
    if (cardType == null) {
        CoreLogger.log("Feed card without card_type skipped: ${this.keys}", logClassName)
        return null
    }

    // Any decode exception, such as a missing required field or a wrong value type, is caught
    // here. One malformed card then yields null and does not abort toFeedCardItems for the whole
    // list.
    return try {
        when (cardType) {
            CARD_TYPE_EDITORIAL -> jsonConfig.decodeFromJsonElement(EditorialCardDto.serializer(), this).toDomain()
            CARD_TYPE_TOPIC_SYNTHESIS -> jsonConfig.decodeFromJsonElement(TopicSynthesisCardDto.serializer(), this).toDomain()
            // FFQ reuses the editorial DTO shape but goes through toFastFiveQuizOrNull, so it
            // never becomes a Cme item even when credit types are present.
            CARD_TYPE_FFQ -> jsonConfig.decodeFromJsonElement(EditorialCardDto.serializer(), this).toFastFiveQuizOrNull()
            CARD_TYPE_PDQ -> jsonConfig.decodeFromJsonElement(PdqCardDto.serializer(), this).toDomain()
            CARD_TYPE_DEEP_DIVE -> jsonConfig.decodeFromJsonElement(DeepDiveCardDto.serializer(), this).toDomainOrNull()
            else -> {
                CoreLogger.log("Unknown feed card_type '$cardType' filtered out", logClassName)
                null
            }
        }
    } catch (err: Exception) {
        CoreLogger.log("Malformed feed card of type '$cardType' skipped: ${err.message}", logClassName)
        null
    }
}

/**
 * Keeps input order and removes rejected cards. Example: [editorial, object without card_type,
 * pdq] gives two items, Editorial then Pdq.
 */
fun List<JsonObject>.toFeedCardItems(): List<FeedCardItem> =
    mapNotNull { it.toFeedCardItemOrNull() }

/**
 * Keeps the DTO's own cardType, which the dispatch has already matched to "pdq".
 */
private fun PdqCardDto.toDomain(): FeedCardItem.Pdq = FeedCardItem.Pdq(
    cardType = cardType,
    pdqId = pdqId,
    question = question,
    threadId = threadId,
    keyPoints = keyPoints,
    thumbnailUrl = thumbnailUrl
)

// Editorial cards carrying CME credit types are mapped to CME items.
private fun EditorialCardDto.toDomain(): FeedCardItem = when {
    // Example: an editorial DTO with two credit entries becomes a Cme item with cardType "cme" and
    // two CmeCredit values, and contentType is not carried over. With an empty credit list it
    // stays Editorial, keeps its incoming cardType and drops cmeDuration.
    cmeCreditType.isNotEmpty() -> FeedCardItem.Cme(
        cardType = CARD_TYPE_CME,
        contentId = contentId,
        aspenNid = aspenNid,
        uri = uri,
        title = title,
        publicationName = publicationName,
        publicationDate = publicationDate,
        imageUrl = imageUrl,
        teaser = teaser,
        category = category,
        summary = summary,
        cmeCredits = cmeCreditType.map { it.toDomain() },
        cmeDuration = cmeDuration
    )
    else -> FeedCardItem.Editorial(
        cardType = cardType,
        contentId = contentId,
        aspenNid = aspenNid,
        uri = uri,
        title = title,
        publicationName = publicationName,
        publicationDate = publicationDate,
        imageUrl = imageUrl,
        teaser = teaser,
        category = category,
        summary = summary,
        contentType = contentType
    )
}

private fun EditorialCardDto.toFastFiveQuizOrNull(): FeedCardItem.FastFiveQuiz? {
    // isNullOrBlank also rejects a whitespace-only uri such as "  ". A uri that passes is copied
    // untrimmed, unlike in the deep dive mapper.
    if (uri.isNullOrBlank()) {
        CoreLogger.log("FFQ card without uri filtered out", logClassName)
        return null
    }
    return FeedCardItem.FastFiveQuiz(
        cardType = CARD_TYPE_FFQ,
        contentId = contentId,
        aspenNid = aspenNid,
        uri = uri,
        title = title,
        publicationName = publicationName,
        publicationDate = publicationDate,
        imageUrl = imageUrl,
        teaser = teaser,
        category = category,
        summary = summary,
        contentType = contentType
    )
}

/**
 * Used both for fresh feed JSON and for cached deep dive cards, so the uri rule applies on both
 * paths.
 */
private fun DeepDiveCardDto.toDomainOrNull(): FeedCardItem.DeepDive? {
    // Example: " /a " resolves to "/a", while "   " resolves to null and the card is dropped.
    // contentId and imageUrl below follow the same trim rule but only become null instead of
    // dropping the card.
    val resolvedUri = uri?.trim()?.takeIf { it.isNotEmpty() }
    if (resolvedUri == null) {
        CoreLogger.log("Deep dive card without uri filtered out", logClassName)
        return null
    }
    return FeedCardItem.DeepDive(
        cardType = CARD_TYPE_DEEP_DIVE,
        contentId = contentId?.trim()?.takeIf { it.isNotEmpty() },
        uri = resolvedUri,
        title = title,
        teaser = teaser,
        imageUrl = imageUrl?.trim()?.takeIf { it.isNotEmpty() }
    )
}

/**
 * Renames creditTypeID to creditTypeId. toDto further down reverses this.
 */
private fun CmeCreditTypeDto.toDomain(): FeedCardItem.Cme.CmeCredit = FeedCardItem.Cme.CmeCredit(
    creditTypeId = creditTypeID,
    creditTypeName = creditTypeName,
    credits = cmeCredits
)

/**
 * References are mapped one by one in their original order.
 */
private fun TopicSynthesisCardDto.toDomain(): FeedCardItem.TopicSynthesis = FeedCardItem.TopicSynthesis(
    cardType = cardType,
    userTopicId = userTopicId,
    title = title,
    createdDate = createdDate,
    cta = cta,
    thumbnailUrl = thumbnailUrl,
    topicSummary = topicSummary,
    keyTakeaways = keyTakeaways,
    references = references.map { it.toDomain() }
)

private fun TopicSynthesisReferenceDto.toDomain(): FeedCardItem.TopicSynthesis.TopicSynthesisReference =
    FeedCardItem.TopicSynthesis.TopicSynthesisReference(
        url = url,
        articleId = articleId,
        postingDate = postingDate,
        referenceNum = referenceNum,
        title = title,
        sourceSummary = sourceSummary,
        publicationName = publicationName,
        doi = doi,
        contentSource = contentSource
    )

/**
 * The when has no else branch, so every FeedCardItem subtype must be listed here. Each card fills
 * exactly one slot. Editorial, Cme and FastFiveQuiz share the editorial slot and are told apart
 * only by the outer cardType.
 */
fun FeedCardItem.toCacheDto(): CachedFeedCardDto = when (this) {
    is FeedCardItem.Pdq -> CachedFeedCardDto(cardType = cardType, pdq = toDto())
    is FeedCardItem.Editorial -> CachedFeedCardDto(cardType = cardType, editorial = toDto())
    is FeedCardItem.Cme -> CachedFeedCardDto(cardType = cardType, editorial = toDto())
    is FeedCardItem.FastFiveQuiz -> CachedFeedCardDto(cardType = cardType, editorial = toDto())
    is FeedCardItem.DeepDive -> CachedFeedCardDto(cardType = cardType, deepDive = toDto())
    is FeedCardItem.TopicSynthesis -> CachedFeedCardDto(cardType = cardType, topicSynthesis = toDto())
}

/**
 * A card whose slot for its cardType is null yields null through the safe call, with no log,
 * unlike the unknown-type branch.
 */
fun CachedFeedCardDto.toDomain(): FeedCardItem? = when (cardType) {
    // A cached Cme item has outer cardType "cme" and an inner editorial DTO. It becomes Cme again
    // only if its credit list is non-empty. Otherwise it comes back as Editorial with cardType
    // "editorial", the value Cme.toDto writes.
    CARD_TYPE_EDITORIAL, CARD_TYPE_CME -> editorial?.toDomain()
    // Reapplies the uri check, so a cached FFQ with a blank uri is dropped on read.
    CARD_TYPE_FFQ -> editorial?.toFastFiveQuizOrNull()
    CARD_TYPE_PDQ -> pdq?.toDomain()
    CARD_TYPE_DEEP_DIVE -> deepDive?.toDomainOrNull()
    CARD_TYPE_TOPIC_SYNTHESIS -> topicSynthesis?.toDomain()
    else -> {
        CoreLogger.log("Cached feed card of unknown type '$cardType' dropped", logClassName)
        null
    }
}

private fun FeedCardItem.Pdq.toDto(): PdqCardDto = PdqCardDto(
    cardType = cardType,
    pdqId = pdqId,
    question = question,
    threadId = threadId,
    keyPoints = keyPoints,
    thumbnailUrl = thumbnailUrl
)

private fun FeedCardItem.Editorial.toDto(): EditorialCardDto = EditorialCardDto(
    cardType = cardType,
    contentId = contentId,
    uri = uri,
    title = title,
    publicationName = publicationName,
    publicationDate = publicationDate,
    imageUrl = imageUrl,
    contentType = contentType,
    teaser = teaser,
    category = category,
    aspenNid = aspenNid,
    summary = summary
)

private fun FeedCardItem.Cme.toDto(): EditorialCardDto = EditorialCardDto(
    cardType = CARD_TYPE_EDITORIAL,
    contentId = contentId,
    uri = uri,
    title = title,
    publicationName = publicationName,
    publicationDate = publicationDate,
    imageUrl = imageUrl,
    teaser = teaser,
    category = category,
    aspenNid = aspenNid,
    summary = summary,
    cmeCreditType = cmeCredits.map { it.toDto() },
    cmeDuration = cmeDuration
)

/**
 * Writes the FFQ constant instead of the item's cardType, so the inner DTO always matches the
 * outer type on read.
 */
private fun FeedCardItem.FastFiveQuiz.toDto(): EditorialCardDto = EditorialCardDto(
    cardType = CARD_TYPE_FFQ,
    contentId = contentId,
    uri = uri,
    title = title,
    publicationName = publicationName,
    publicationDate = publicationDate,
    imageUrl = imageUrl,
    contentType = contentType,
    teaser = teaser,
    category = category,
    aspenNid = aspenNid,
    summary = summary
)

private fun FeedCardItem.DeepDive.toDto(): DeepDiveCardDto = DeepDiveCardDto(
    cardType = cardType,
    title = title,
    contentId = contentId,
    teaser = teaser,
    uri = uri,
    imageUrl = imageUrl
)

private fun FeedCardItem.Cme.CmeCredit.toDto(): CmeCreditTypeDto = CmeCreditTypeDto(
    creditTypeID = creditTypeId,
    creditTypeName = creditTypeName,
    cmeCredits = credits
)

private fun FeedCardItem.TopicSynthesis.toDto(): TopicSynthesisCardDto = TopicSynthesisCardDto(
    cardType = cardType,
    userTopicId = userTopicId,
    title = title,
    createdDate = createdDate,
    cta = cta,
    thumbnailUrl = thumbnailUrl,
    topicSummary = topicSummary,
    keyTakeaways = keyTakeaways,
    references = references.map { it.toDto() }
)

private fun FeedCardItem.TopicSynthesis.TopicSynthesisReference.toDto(): TopicSynthesisReferenceDto =
    TopicSynthesisReferenceDto(
        url = url,
        articleId = articleId,
        postingDate = postingDate,
        referenceNum = referenceNum,
        title = title,
        sourceSummary = sourceSummary,
        publicationName = publicationName,
        doi = doi,
        contentSource = contentSource
    )

/**
 * A null category list stays null, and null entries inside a list stay null in the same position.
 * Example: curated [a, null] becomes [itemA, null].
 */
fun AiHubPdqLatestResponse.toPdqLatestResponse(): PdqLatestResponse {
    return PdqLatestResponse(
        peerDriven = peerDriven?.map { it?.toPdqItem() },
        curated = curated?.map { it?.toPdqItem() },
        eventDriven = eventDriven?.map { it?.toPdqItem() }
    )
}

/**
 * Mirror of toPdqLatestResponse with the same null handling, so a round trip keeps list shapes
 * unchanged.
 */
fun PdqLatestResponse.toDto(): AiHubPdqLatestResponse {
    return AiHubPdqLatestResponse(
        peerDriven = peerDriven?.map { it?.toDto() },
        curated = curated?.map { it?.toDto() },
        eventDriven = eventDriven?.map { it?.toDto() }
    )
}

/**
 * order is copied as given. No sorting or deduplication happens here.
 */
private fun AiHubPdqListItem.toPdqItem(): PdqLatestResponse.PdqItem {
    return PdqLatestResponse.PdqItem(
        pdqId = pdqId,
        question = question,
        order = order,
        threadId = threadId,
        keyPoints = keyPoints,
        thumbnailUrl = thumbnailUrl
    )
}

private fun PdqLatestResponse.PdqItem.toDto(): AiHubPdqListItem {
    return AiHubPdqListItem(
        pdqId = pdqId,
        question = question,
        order = order,
        threadId = threadId,
        keyPoints = keyPoints,
        thumbnailUrl = thumbnailUrl
    )
}

/**
 * Field-for-field copy. toThreadItem below is the exact inverse.
 */
fun ThreadsResponse.ThreadItem.toDto(): AiHubRecentThreadResponse {
    return AiHubRecentThreadResponse(
        threadId = threadId,
        name = name,
        status = status,
        createdAt = createdAt,
        updatedAt = updatedAt
    )
}

fun AiHubRecentThreadResponse.toThreadItem(): ThreadsResponse.ThreadItem {
    return ThreadsResponse.ThreadItem(
        threadId = threadId,
        name = name,
        status = status,
        createdAt = createdAt,
        updatedAt = updatedAt
    )
}

fun AiHubSurveyCardResponse.toSurveyCardConfig(): SurveyCardConfig {
    return SurveyCardConfig(
        type = type,
        enabled = enabled ?: false,
        uri = uri,
        category = category,
        title = title,
        body = body,
        cta = cta,
        position = position
    )
}

/**
 * Inverse of toSurveyCardConfig, except that enabled can no longer be null.
 */
fun SurveyCardConfig.toDto(): AiHubSurveyCardResponse {
    return AiHubSurveyCardResponse(
        type = type,
        enabled = enabled,
        uri = uri,
        category = category,
        title = title,
        body = body,
        cta = cta,
        position = position
    )
}
