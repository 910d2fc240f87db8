/*
 * Defines the Omniture tracking events of the conversational-AI screens as fixed subclasses of one
 * sealed base. Each event pairs a module with a link code, plus optional attributes, custom value,
 * impression module, content type and asset. Subclasses compute their link code when constructed:
 * several build it from a 1-based number made from a 0-based index by a byIndex helper, and others
 * from drug section and tab lookups in the companion and in the extension at the end. Instances go
 * to ConversationalAIOmnitureAnalyticsDelegate, whose action and screen methods take this base
 * type. The base toString renders a multi-line dump, and most data subclasses override toString
 * only to keep that format.
 */
package com.welrafen.conversationalai.analytics

import com.welrafen.conversationalai.data.DrugSection
import com.welrafen.conversationalai.data.DrugTab

/**
 * mModule groups events ("ai-search" or "ai-feed" here) and mLink names the action. modimp
 * defaults to "new-ai-feed" for every subclass except DrugMonographCtaClicked, which clears it.
 * cstm carries a URL for the article and card clicks that set it.
 */
sealed class ConversationalAIOmnitureAnalyticsEvent(
    val mModule: String,
    val mLink: String,
    val attributes: OmnitureAnalyticsAttributes? = null,
    val cstm: String? = null,
    val modimp: String? = "new-ai-feed",
    val contypeid: String? = null,
    val asset: String? = null
) {
    /**
     * The link is empty, so only the module identifies this event.
     */
    object AiScreenOpened : ConversationalAIOmnitureAnalyticsEvent("ai-search", "")

    data class QuerySubmitted(val analyticsAttributes: OmnitureAnalyticsAttributes? = null) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "msg-submit",
        analyticsAttributes
    ) {
        /**
         * A data class whose body declares toString gets no generated one, so this returns the
         * base multi-line format. Subclasses without this override, such as
         * HubOrganicQuerySubmitted, print the generated data-class form instead.
         */
        override fun toString(): String = super.toString()
    }

    /**
     * Same module and link as QuerySubmitted, but its attributes are required.
     */
    data class HubOrganicQuerySubmitted(
        val omnitureAnalyticsAttributes: OmnitureAnalyticsAttributes
    ) : ConversationalAIOmnitureAnalyticsEvent("ai-search", "msg-submit", omnitureAnalyticsAttributes)

    data class PDQuerySubmitted(val analyticsAttributes: OmnitureAnalyticsAttributes? = null) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "msg-pdq-submit",
        analyticsAttributes
    ) {
        override fun toString(): String = super.toString()
    }

    /**
     * The index goes into the link as given, with no +1 unlike the byIndex helpers: index 0 gives
     * "msg-submit-clkc-0".
     */
    data class PDQCarouselItemClicked(
        val index: Int,
        val omnitureAnalyticsAttributes: OmnitureAnalyticsAttributes
    ) : ConversationalAIOmnitureAnalyticsEvent("ai-search", "msg-submit-clkc-$index", omnitureAnalyticsAttributes)

    data class QuerySuccessfullySent(
        val analyticsAttributes: OmnitureAnalyticsAttributes? = null) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "msg-sent",
        analyticsAttributes
    ) {
        override fun toString(): String = super.toString()
    }

    data class SearchPageInitialPrompt(private val promptNumber: Int) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "initial-search-$promptNumber"
    ) {
        companion object {
            /**
             * Converts a 0-based index to the 1-based number in the link: byIndex(0) gives
             * "initial-search-1".
             */
            fun byIndex(index: Int) = SearchPageInitialPrompt(index + 1)
        }
    }

    /**
     * Without a prompt number, the link names only the category.
     */
    data class HomePageInitialPrompt(private val categoryNumber: Int, private val promptNumber: Int?) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        promptNumber?.let { "initial-cat-$categoryNumber-$it" } ?: "initial-cat-$categoryNumber"
    ) {
        companion object {
            /**
             * Both indices become 1-based: byIndices(0, 2) gives "initial-cat-1-3", and
             * byIndices(0) gives "initial-cat-1".
             */
            fun byIndices(categoryIndex: Int, promptIndex: Int? = null) = HomePageInitialPrompt(categoryIndex + 1, promptIndex?.let { it + 1 })
        }
    }

    data class AnswerReceived(val analyticsAttributes: OmnitureAnalyticsAttributes? = null) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "msg-rcvd",
        analyticsAttributes
    ) {
        override fun toString(): String = super.toString()
    }

    data class FirstWordReceived(val analyticsAttributes: OmnitureAnalyticsAttributes? = null) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "msg-rcvd-frst-wrd",
        analyticsAttributes
    ) {
        override fun toString(): String = super.toString()
    }

    object MessageReceivedSearchButton : ConversationalAIOmnitureAnalyticsEvent("ai-search", "msg-rcvd-searchbutton")

    object MessageReceivedSpaceBar : ConversationalAIOmnitureAnalyticsEvent("ai-search", "msg-rcvd-spacebar")

    object MessageNotDeliveredError : ConversationalAIOmnitureAnalyticsEvent("ai-search", "msg-nt-dlvrd")

    /**
     * url is kept only on this data class. The base receives no attributes or cstm, so the link is
     * "msg-click" for any URL.
     */
    data class OpenUrl constructor(val url: String) : ConversationalAIOmnitureAnalyticsEvent("ai-search", "msg-click")

    object ReadMore : ConversationalAIOmnitureAnalyticsEvent("ai-search", "read-more")

    data class ScrollStarted(val analyticsAttributes: OmnitureAnalyticsAttributes? = null) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "scr-start",
        analyticsAttributes
    ) {
        override fun toString(): String = super.toString()
    }

    object SearchBar : ConversationalAIOmnitureAnalyticsEvent("ai-search", "search-bar")

    /**
     * Builds its attributes from the thread id alone. HistoryItemDeleted, HistoryItemRenamed and
     * HistoryRenameConfirmed do the same with their own links.
     */
    data class HistoryItemOpened constructor(
        val threadId: String
    ) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "old-conv",
        OmnitureAnalyticsAttributes(threadId = threadId)
    )

    object SearchResults : ConversationalAIOmnitureAnalyticsEvent("ai-search", "search-results")

    object StartNewConversation : ConversationalAIOmnitureAnalyticsEvent("ai-search", "new-conv")

    data class StopGeneratingClicked(val analyticsAttributes: OmnitureAnalyticsAttributes? = null) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "stp-gen",
        analyticsAttributes
    ) {
        override fun toString(): String = super.toString()
    }

    data class StopStreamingClicked(val analyticsAttributes: OmnitureAnalyticsAttributes? = null) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "stp-gen-button",
        analyticsAttributes
    ) {
        override fun toString(): String = super.toString()
    }

    data class ScrollEnded(val analyticsAttributes: OmnitureAnalyticsAttributes? = null) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "scr-end",
        analyticsAttributes
    ) {
        override fun toString(): String = super.toString()
    }

    object ScrollDownButtonClicked : ConversationalAIOmnitureAnalyticsEvent("ai-search", "scroll-down")

    data class FollowUpQuestion(
        private val questionNumber: Int,
        val analyticsAttributes: OmnitureAnalyticsAttributes? = null
    ) : ConversationalAIOmnitureAnalyticsEvent("ai-search", "followup-$questionNumber", analyticsAttributes) {
        companion object {
            /**
             * byIndex(0) yields "followup-1". InlineFollowUpQuestion applies the same shift with a
             * "followup-inline-" link.
             */
            fun byIndex(index: Int, analyticsAttributes: OmnitureAnalyticsAttributes? = null) =
                FollowUpQuestion(index + 1, analyticsAttributes)
        }
        override fun toString(): String = super.toString()
    }

    data class InlineFollowUpQuestion(
        private val questionNumber: Int,
        val analyticsAttributes: OmnitureAnalyticsAttributes? = null
    ) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "followup-inline-$questionNumber",
        analyticsAttributes
    ) {
        companion object {
            fun byIndex(index: Int, analyticsAttributes: OmnitureAnalyticsAttributes? = null) =
                InlineFollowUpQuestion(index + 1, analyticsAttributes)
        }
        override fun toString(): String = super.toString()
    }

    data class FeedbackLike(val analyticsAttributes: OmnitureAnalyticsAttributes? = null) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "like",
        analyticsAttributes
    ) {
        override fun toString(): String = super.toString()
    }

    data class LikeToDislike(val analyticsAttributes: OmnitureAnalyticsAttributes? = null) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "like-to-dislike",
        analyticsAttributes
    ) {
        override fun toString(): String = super.toString()
    }
    
    data class DislikeToLike(val analyticsAttributes: OmnitureAnalyticsAttributes? = null) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "dislike-to-like",
        analyticsAttributes
    ) {
        override fun toString(): String = super.toString()
    }

    data class FeedbackDislike(val analyticsAttributes: OmnitureAnalyticsAttributes? = null) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "dislike",
        analyticsAttributes
    ) {
        override fun toString(): String = super.toString()
    }

    /**
     * The caller supplies the whole link, so the reason string is sent verbatim as mLink.
     */
    data class FeedbackDislikeWithReason(
        val mLinkReason: String,
        val analyticsAttributes: OmnitureAnalyticsAttributes? = null
    ) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        mLinkReason,
        analyticsAttributes
    ) {
        override fun toString(): String = super.toString()
    }

    data class Copy(val analyticsAttributes: OmnitureAnalyticsAttributes? = null) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "copy",
        analyticsAttributes
    ) {
        override fun toString(): String = super.toString()
    }

    /**
     * pageNumber likewise becomes the link unchanged.
     */
    data class VirtualPageView(
        val pageNumber: String,
        val analyticsAttributes: OmnitureAnalyticsAttributes? = null
    ) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        pageNumber,
        analyticsAttributes) {
        override fun toString(): String = super.toString()
    }

   data class ReferencesExpanded(val analyticsAttributes: OmnitureAnalyticsAttributes? = null) : ConversationalAIOmnitureAnalyticsEvent(
       "ai-search",
       "ref-ar-expand",
       analyticsAttributes
   ) {
       override fun toString(): String = super.toString()
   }

    /**
     * articleUrl is passed as the fourth base argument, cstm. The constructor takes attributes
     * before the URL, while byIndex takes the URL first, so positional constructor calls must keep
     * that order.
     */
    data class ReferenceArticleClicked(
        private val articleNumber: Int,
        val analyticsAttributes: OmnitureAnalyticsAttributes? = null,
        val articleUrl: String? = null
    ): ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "ref-ar-click-$articleNumber",
        analyticsAttributes,
        articleUrl
    ) {
        companion object {
            /**
             * byIndex(2, url) gives the link "ref-ar-click-3" with url as cstm.
             */
            fun byIndex(index: Int, url: String?, analyticsAttributes: OmnitureAnalyticsAttributes? = null) =
                ReferenceArticleClicked(index + 1, analyticsAttributes, url)
        }
        override fun toString(): String = super.toString()
    }

    data class ReferencesCollapsed(val analyticsAttributes: OmnitureAnalyticsAttributes? = null) :ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "ref-ar-collapse",
        analyticsAttributes
    ) {
        override fun toString(): String = super.toString()
    }

    data class CitationTooltipOpened(val analyticsAttributes: OmnitureAnalyticsAttributes? = null): ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "cit-tt-open",
        analyticsAttributes
    ) {
        override fun toString(): String = super.toString()
    }


    /**
     * Same shape as ReferenceArticleClicked with a "cit-ar-click-" link: byIndex(0, url) gives
     * "cit-ar-click-1".
     */
    data class CitationArticleClicked(
        private val articleNumber: Int,
        val analyticsAttributes: OmnitureAnalyticsAttributes? = null,
        val articleUrl: String? = null
    ): ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "cit-ar-click-$articleNumber",
        analyticsAttributes,
        articleUrl
    ) {
        companion object {
            fun byIndex(index: Int, url: String?, analyticsAttributes: OmnitureAnalyticsAttributes? = null) =
                CitationArticleClicked(index + 1, analyticsAttributes, url)
        }
        override fun toString(): String = super.toString()
    }

    data class HistoryItemDeleted constructor(
        val threadId: String
    ) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "delete-conv",
        OmnitureAnalyticsAttributes(threadId = threadId)
    )

    data class HistoryItemRenamed constructor(
        val threadId: String
    ) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "rename-conv",
        OmnitureAnalyticsAttributes(threadId = threadId)
    )

    data class HistoryRenameConfirmed constructor(
        val threadId: String
    ) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "rename-conv-conf",
        OmnitureAnalyticsAttributes(threadId = threadId)
    )

    data class TimeoutError constructor(val analyticsAttributes: OmnitureAnalyticsAttributes? = null): ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "timeout",
        analyticsAttributes
    ) {
        override fun toString(): String = super.toString()
    }

    object SystemError : ConversationalAIOmnitureAnalyticsEvent("ai-search", "system-error")

    object SearchClicked : ConversationalAIOmnitureAnalyticsEvent("ai-search", "srch-click")

    /**
     * position and total are used as given, not shifted. (2, 5) gives "gray-area-2-5", and a null
     * total gives "gray-area-2".
     */
    data class GrayAreaReadMore(
        private val position: Int,
        private val total: Int?,
        val analyticsAttributes: OmnitureAnalyticsAttributes? = null
    ): ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        total?.let { "gray-area-$position-${total}" } ?: "gray-area-$position",
        analyticsAttributes
    ) {
        override fun toString(): String = super.toString()
    }

    object Deeplink : ConversationalAIOmnitureAnalyticsEvent("ai-search", "deeplink")

    object GlobalSearchHeaderClicked : ConversationalAIOmnitureAnalyticsEvent("ai-search", "header-click-search")
    object HeaderClicked : ConversationalAIOmnitureAnalyticsEvent("ai-search", "header-click")
    object HomeClicked : ConversationalAIOmnitureAnalyticsEvent("ai-search", "home-click")
    object ConditionClicked : ConversationalAIOmnitureAnalyticsEvent("ai-search", "condition-click")
    object ViewFullHistoryTapped : ConversationalAIOmnitureAnalyticsEvent("ai-search", "history")

    data class ConditionTocInitialQuestion(private val questionNumber: Int) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "initial-condition-$questionNumber"
    ) {
        companion object {
            /**
             * byIndex(0) gives "initial-condition-1".
             */
            fun byIndex(index: Int) = ConditionTocInitialQuestion(index + 1)
        }
    }

    object InputQueryConditionToc : ConversationalAIOmnitureAnalyticsEvent("ai-search", "msg-sent-condition-TOC")
    object InputQueryConditionSection : ConversationalAIOmnitureAnalyticsEvent("ai-search", "msg-sent-condition-section")
    /**
     * The feed events use the "ai-feed" module, the same text as FEED_MODULE, written out
     * literally. MyInvitationTapped has a module of its own.
     */
    object FeedInputStartTyping : ConversationalAIOmnitureAnalyticsEvent("ai-feed", "start-typing")
    object FeedScrollStart : ConversationalAIOmnitureAnalyticsEvent("ai-feed", "scr-start")
    object FeedScrollEnd : ConversationalAIOmnitureAnalyticsEvent("ai-feed", "scr-end")
    object MyInvitationTapped : ConversationalAIOmnitureAnalyticsEvent("wv-launch-invt-home", "promo-home")

    /**
     * Prints one line per field between "ConversationalAIOmnitureAnalyticsEvent(" and ")",
     * skipping each null one. With null attributes, the default modimp and no cstm, asset or
     * contypeid, only the mModule, mLink and modimp lines appear.
     */
    override fun toString(): String {
        /**
         * Both strings are null when attributes is null, which drops their lines.
         */
        val customAttributes = attributes?.toCustomAttributesString()
        val customIds = attributes?.toCustomIdsString()
        return StringBuilder().apply {
            append("ConversationalAIOmnitureAnalyticsEvent(\n")
            append("  mModule=").append("'").append(mModule).append("'").append('\n')
            append("  mLink=").append("'").append(mLink).append("'").append('\n')
            
            customAttributes?.let {
                append("  cstmattr=").append("'").append(it).append("'").append('\n')
            }
            
            customIds?.let {
                append("  cstmids=").append("'").append(it).append("'").append('\n')
            }
            
            // The lead concept id gets its own ldcncptid line, read straight from attributes
            // rather than from the two attribute strings above.
            if (attributes?.leadConceptId != null) {
                append("  ldcncptid=").append("'").append(attributes.leadConceptId).append("'").append('\n')
            }

            cstm?.let {
                append("  cstm=").append("'").append(cstm).append("'").append('\n')
            }

            modimp?.let {
                append("  modimp=").append("'").append(modimp).append("'").append('\n')
            }

            asset?.let { append("  asset=").append("'").append(it).append("'").append('\n') }

            contypeid?.let {
                append("  contypeid=").append("'").append(contypeid).append("'").append('\n')
            }

            append(")")
        }.toString()
    }

    /**
     * The index is used unshifted: index 3 gives "msg-submit-pdq-card-3".
     */
    data class PDQFeedCardClicked(val index: Int, val omnitureAnalyticsAttributes: OmnitureAnalyticsAttributes) :
        ConversationalAIOmnitureAnalyticsEvent(
            "ai-search",
            "msg-submit-pdq-card-$index", omnitureAnalyticsAttributes)

    /**
     * The card number is used as given. The link repeats the text of
     * TOPIC_SYNTHESIS_CARD_CLICK_LINK_PREFIX literally, so the two must change together.
     */
    data class TopicSynthesisFeedCardClicked(private val cardNumber: Int) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-feed",
        "msg-submit-synthesis-card-$cardNumber"
    ) {
        override fun toString(): String = super.toString()
    }

    data class EditorialFeedCardClicked(private val cardNumber: Int) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-feed",
        "click-editorial-card-$cardNumber"
    ) {
        override fun toString(): String = super.toString()
    }

    /**
     * The card URL travels as cstm, so toString shows it on a cstm line.
     * FastFiveQuizFeedCardClicked and DeepDiveFeedCardClicked do the same, and each link starts
     * with the text of its matching *_CARD_CLICK_LINK_PREFIX constant.
     */
    data class CmeFeedCardClicked(private val cardNumber: Int, private val url: String) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-feed",
        "click-cme-card-$cardNumber",
        cstm = url
    ) {
        override fun toString(): String = super.toString()
    }

    data class FastFiveQuizFeedCardClicked(private val cardNumber: Int, private val url: String) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-feed",
        "click-ffq-card-$cardNumber",
        cstm = url
    ) {
        override fun toString(): String = super.toString()
    }

    data class DeepDiveFeedCardClicked(private val cardNumber: Int, private val url: String) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-feed",
        "click-deepdive-card-$cardNumber",
        cstm = url
    ) {
        override fun toString(): String = super.toString()
    }

    /**
     * Builds "scr-card-", then the type's impression code, then the card number: (CME, 4) gives
     * "scr-card-cme-4".
     */
    data class FeedCardContentImpression(private val type: FeedCardContentType, private val cardNumber: Int) :
        ConversationalAIOmnitureAnalyticsEvent(
            "ai-feed",
            "$FEED_CARD_IMPRESSION_LINK_PREFIX${type.impressionCode}-$cardNumber"
        ) {
        override fun toString(): String = super.toString()
    }

    /**
     * The link comes from drugSmartPromptMLink below, with promptNumber used unshifted.
     */
    data class DrugSmartPromptClicked(
        private val section: DrugSection,
        private val tab: DrugTab,
        private val promptNumber: Int
    ) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        section.drugSmartPromptMLink(tab, promptNumber)
    ) {
        override fun toString(): String = super.toString()
    }

    /**
     * Each section id is mapped to its short code and the codes are joined with commas:
     * ["dosing_and_uses", "pharmacology"] gives "drug-render-ds,phrm", and an empty list gives
     * plain "drug-render". The asset is set only when the attributes carry a content id.
     */
    data class DrugMonographRendered(
        private val sectionIds: List<String>,
        val analyticsAttributes: OmnitureAnalyticsAttributes? = null
    ): ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        if (sectionIds.isEmpty()) "drug-render" else "drug-render-${sectionIds.joinToString(",") { monographSectionCode(it) }}",
        analyticsAttributes,
        contypeid = DRUG_MONOGRAPH_CONTENT_TYPE_ID,
        asset = analyticsAttributes?.contentId?.let { monographAsset(it) }
    ) {
        override fun toString(): String = super.toString()
    }

    // Lets the start-typing event fire only once until rearmed.
    class StartTypingEventGate {
        /**
         * Starts armed, so the first consumeAndFireIfNeeded call fires.
         */
        private var armed = true
        /**
         * armed is cleared before fire runs, so a call back into this method from inside fire does
         * not fire a second time.
         */
        fun consumeAndFireIfNeeded(fire: ()->Unit) { if (armed) { armed = false; fire() } }
        /**
         * After rearm, the next consumeAndFireIfNeeded fires once more.
         */
        fun rearm() { armed = true }
    }

    /**
     * An unknown section id maps to "no-val", giving "drug-menu-no-val", while "interactions"
     * gives "drug-menu-int".
     */
    data class DrugMonographTabSelected(
        private val sectionId: String,
        val analyticsAttributes: OmnitureAnalyticsAttributes? = null
    ) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "drug-menu-${monographSectionCode(sectionId)}",
        analyticsAttributes,
        contypeid = DRUG_MONOGRAPH_CONTENT_TYPE_ID,
        asset = analyticsAttributes?.contentId?.let { monographAsset(it) }
    ) {
        override fun toString(): String = super.toString()
    }

    /**
     * Sets modimp to null, so toString prints no modimp line. It also passes no attributes,
     * contypeid or asset.
     */
    data class DrugMonographCtaClicked(
        private val sectionId: String
    ) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "drug-full-${monographSectionCode(sectionId)}",
        modimp = null
    )

    /**
     * Follows the same attributes, contypeid and asset rules as DrugMonographTabSelected, with a
     * "drug-expand-" link.
     */
    data class DrugMonographSectionExpanded(
        private val sectionId: String,
        val analyticsAttributes: OmnitureAnalyticsAttributes? = null
    ) : ConversationalAIOmnitureAnalyticsEvent(
        "ai-search",
        "drug-expand-${monographSectionCode(sectionId)}",
        analyticsAttributes,
        contypeid = DRUG_MONOGRAPH_CONTENT_TYPE_ID,
        asset = analyticsAttributes?.contentId?.let { monographAsset(it) }
    ) {
        override fun toString(): String = super.toString()
    }

    object DrugDatabaseLanded : ConversationalAIOmnitureAnalyticsEvent("ai-feed", "tap")

    /**
     * Each impressionCode equals one of the IMPRESSION_CODE_* constants in the companion object,
     * so a changed code must change in both places.
     */
    enum class FeedCardContentType(val impressionCode: String) {
        PDQ("pdq"),
        TOPIC("tpc"),
        EDITORIAL("ed"),
        CME("cme"),
        FAST_FIVE_QUIZ("ffq"),
        DEEP_DIVE("dd")
    }

    companion object {
        const val FEED_MODULE = "ai-feed"
        /**
         * This is the content type id that DrugMonographRendered, DrugMonographTabSelected and
         * DrugMonographSectionExpanded attach.
         */
        const val DRUG_MONOGRAPH_CONTENT_TYPE_ID = "10417"
        const val FEED_CARD_IMPRESSION_LINK_PREFIX = "scr-card-"
        const val CME_CARD_CLICK_LINK_PREFIX = "click-cme-card-"
        const val EDITORIAL_CARD_CLICK_LINK_PREFIX = "click-editorial-card-"
        const val FFQ_CARD_CLICK_LINK_PREFIX = "click-ffq-card-"
        const val IMPRESSION_CODE_PDQ = "pdq"
        const val IMPRESSION_CODE_FAST_FIVE_QUIZ = "ffq"
        const val IMPRESSION_CODE_EDITORIAL = "ed"
        const val IMPRESSION_CODE_CME = "cme"
        const val IMPRESSION_CODE_TOPIC = "tpc"
        const val TOPIC_SYNTHESIS_CARD_CLICK_LINK_PREFIX = "msg-submit-synthesis-card-"
        const val IMPRESSION_CODE_DEEP_DIVE = "dd"
        const val DEEP_DIVE_CARD_CLICK_LINK_PREFIX = "click-deepdive-card-"
        /**
         * Keys are the section ids callers pass. Any id not listed maps to "no-val" in
         * monographSectionCode.
         */
        private val MONOGRAPH_SECTION_CODES = mapOf(
            "dosing_and_uses" to "ds",
            "interactions" to "int",
            "adverse_effects" to "adv-efct",
            "safety_and_warnings" to "warn",
            "pregnancy_and_lactation" to "prgcy",
            "pharmacology" to "phrm",
            "administration" to "admn"
        )

        internal fun monographSectionCode(sectionId: String): String =
            MONOGRAPH_SECTION_CODES[sectionId] ?: "no-val"

        /**
         * Wraps the content id as the first of three bracketed values: "abc" gives "['abc'], [''],
         * ['']".
         */
        internal fun monographAsset(contentId: String): String = "['$contentId'], [''], ['']"
    }
}

// region Map Definitions

internal fun DrugSection.drugSmartPromptMLink(tab: DrugTab, number: Int): String {
    // A when used as a return value must cover every case, so a new DrugSection or DrugTab entry
    // needs a branch here. ADVERSE_EFFECTS ignores the tab, and (DOSAGE_AND_INDICATIONS,
    // PEDIATRIC, 2) gives "drg-smrt-q-dos-p-2".
    return when (this) {
        DrugSection.ADVERSE_EFFECTS -> "drg-smrt-q-adv-$number"
        DrugSection.DOSAGE_AND_INDICATIONS -> when (tab) {
            DrugTab.ADULT -> "drg-smrt-q-dos-a-$number"
            DrugTab.PEDIATRIC -> "drg-smrt-q-dos-p-$number"
            DrugTab.GERIATRIC -> "drg-smrt-q-dos-g-$number"
        }
    }
}
// endregion
