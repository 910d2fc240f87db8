/*
 * Defines the immutable records of where a query came from, each of which can be both serialized
 * with kotlinx.serialization and passed as an Android Parcelable. Each subclass has its own
 * writeToParcel, which writes its fields in a fixed order, and its own CREATOR, which reads them
 * back in exactly that order. Enum fields are stored as their constant name and restored with
 * valueOf. MonographContext values write and read their own fields within the same parcel. The
 * extension properties at the end sort a source into categories: whether key points are shown,
 * whether it came from a link or the AI Hub, and which OmnitureQuerySourceValue string it reports.
 */
package com.welrafen.conversationalai.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * An object with info about where a query originated from.
 *
 * All subclasses are immutable.
 */
@Serializable
sealed interface QuerySource: Parcelable {
  /**
   * Every subclass overrides this. DeepLink, UniversalLink and ExistingConversation default it to
   * an empty string, so it is never null but may be blank.
   */
  val text: String

  /** The user typed a query into the AI Hub. */
  @Serializable
  data class AiHubOrganicQuery constructor(
    override val text: String
  ): QuerySource {

    /**
     * Returns 0 because the parcel holds only strings, ints and nested plain values, and no file
     * descriptors. Every subclass below returns the same value for the same reason.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      // The whole parcel layout is this single string, and createFromParcel reads it straight
      // back.
      dest.writeString(text)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<AiHubOrganicQuery> = 
        object : Parcelable.Creator<AiHubOrganicQuery> {
          override fun createFromParcel(parcel: Parcel): AiHubOrganicQuery {
            // The !! assumes writeToParcel stored a non-null string, which holds because text is
            // non-nullable. A parcel with a null in this slot throws NullPointerException here.
            return AiHubOrganicQuery(parcel.readString()!!)
          }

          override fun newArray(size: Int): Array<AiHubOrganicQuery?> {
            // Required by Parcelable.Creator for array unparceling; the slots start null and are
            // filled by the framework.
            return arrayOfNulls(size)
          }
        }
    }
  }

  /** The user tapped a smart prompt that was displayed at the top of the AI Hub. */
  @Serializable
  data class AiHubInitialPrompts constructor(
    override val text: String,
    val promptId: String? = null
  ): QuerySource {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(text)
      // promptId may be null; writeString accepts null, and the matching readString returns null,
      // so the second read below has no !!.
      dest.writeString(promptId)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<AiHubInitialPrompts> = 
        object : Parcelable.Creator<AiHubInitialPrompts> {
          override fun createFromParcel(parcel: Parcel): AiHubInitialPrompts {
            // Reads in write order: text first, which must be non-null, then the optional
            // promptId.
            return AiHubInitialPrompts(
              parcel.readString()!!,
              parcel.readString()
            )
          }

          override fun newArray(size: Int): Array<AiHubInitialPrompts?> {
            return arrayOfNulls(size)
          }
        }
    }
  }

  /** The user tapped a smart prompt displayed at the top of the Drug Monograph's AI panel. */
  @Serializable
  data class DrugMonographSmartPrompt constructor(
    override val text: String,
    val drugId: String,
    val drugName: String,
    val section: DrugSection,
    val tab: DrugTab
  ): QuerySource {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(text)
      dest.writeString(drugId)
      dest.writeString(drugName)
      // Enums are stored by name; for example, a section constant named X is written as the string
      // "X". A name with no matching constant makes valueOf throw IllegalArgumentException when
      // the parcel is read.
      dest.writeString(section.name)
      dest.writeString(tab.name)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<DrugMonographSmartPrompt> = 
        object : Parcelable.Creator<DrugMonographSmartPrompt> {
          override fun createFromParcel(parcel: Parcel): DrugMonographSmartPrompt {
            // The five reads must follow the write order of text, drugId, drugName, section and
            // tab. Swapping any two string reads would silently mix up values, and swapping a
            // string with an enum read would make valueOf fail.
            return DrugMonographSmartPrompt(
              parcel.readString()!!,
              parcel.readString()!!,
              parcel.readString()!!,
              DrugSection.valueOf(parcel.readString()!!),
              DrugTab.valueOf(parcel.readString()!!)
            )
          }

          override fun newArray(size: Int): Array<DrugMonographSmartPrompt?> {
            return arrayOfNulls(size)
          }
        }
    }
  }

  /** The user typed a query into a conditions page's AI panel. */
  @Serializable
  data class ConditionsOrganicQuery constructor(
    override val text: String,
    val context: MonographContext = MonographContext()
  ): QuerySource {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(text)
      // The context's fields are appended to the same parcel directly after text, so there is no
      // separate length or marker.
      context.writeToParcel(dest, flags)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<ConditionsOrganicQuery> = 
        object : Parcelable.Creator<ConditionsOrganicQuery> {
          override fun createFromParcel(parcel: Parcel): ConditionsOrganicQuery {
            // MonographContext.CREATOR reads from the parcel's current position, right after text.
            // This works only if it consumes exactly what context.writeToParcel produced.
            return ConditionsOrganicQuery(
              parcel.readString()!!,
              MonographContext.CREATOR.createFromParcel(parcel)
            )
          }

          override fun newArray(size: Int): Array<ConditionsOrganicQuery?> {
            return arrayOfNulls(size)
          }
        }
    }
  }

  /** The user tapped a smart prompt that was displayed at the top of a conditions page's AI panel. */
  @Serializable
  data class ConditionsPrompts constructor(
    override val text: String,
    val context: MonographContext = MonographContext()
  ): QuerySource {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(text)
      // Same layout as ConditionsOrganicQuery: text, then the context's own fields inline.
      context.writeToParcel(dest, flags)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<ConditionsPrompts> = 
        object : Parcelable.Creator<ConditionsPrompts> {
          override fun createFromParcel(parcel: Parcel): ConditionsPrompts {
            // Reads text and then hands the rest of this object's slice of the parcel to
            // MonographContext.CREATOR, mirroring writeToParcel above.
            return ConditionsPrompts(
              parcel.readString()!!,
              MonographContext.CREATOR.createFromParcel(parcel)
            )
          }

          override fun newArray(size: Int): Array<ConditionsPrompts?> {
            return arrayOfNulls(size)
          }
        }
    }
  }

  /** The user tapped on a deep link into the AI Hub. */
  @Serializable
  data class DeepLink constructor(
    override val text: String = "",
    val leadConceptId: String? = null,
    val leadConcept: String? = null,
    val leadConceptIntent: String? = null,
  ): QuerySource {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      // text is written first and is never null, because it defaults to "". The three lead-concept
      // fields follow and may each be null.
      dest.writeString(text)
      dest.writeString(leadConceptId)
      dest.writeString(leadConcept)
      dest.writeString(leadConceptIntent)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<DeepLink> = 
        object : Parcelable.Creator<DeepLink> {
          override fun createFromParcel(parcel: Parcel): DeepLink {
            // Only the first read uses !!. The lead-concept reads return null when null was
            // written, so a DeepLink with no lead concept survives the round trip unchanged.
            return DeepLink(
              parcel.readString()!!,
              parcel.readString(),
              parcel.readString(),
              parcel.readString()
            )
          }

          override fun newArray(size: Int): Array<DeepLink?> {
            return arrayOfNulls(size)
          }
        }
    }
  }

  /** The user tapped on a universal link. */
  @Serializable
  data class UniversalLink constructor(
    override val text: String = "",
    val leadConceptId: String? = null,
    val leadConcept: String? = null,
    val leadConceptIntent: String? = null,
  ) : QuerySource {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      // Same four-string layout as DeepLink, written in the same order.
      dest.writeString(text)
      dest.writeString(leadConceptId)
      dest.writeString(leadConcept)
      dest.writeString(leadConceptIntent)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<UniversalLink> = 
        object : Parcelable.Creator<UniversalLink> {
          override fun createFromParcel(parcel: Parcel): UniversalLink {
            // Reads the four strings in write order. Only text is asserted non-null.
            return UniversalLink(
              parcel.readString()!!,
              parcel.readString(),
              parcel.readString(),
              parcel.readString()
            )
          }

          override fun newArray(size: Int): Array<UniversalLink?> {
            return arrayOfNulls(size)
          }
        }
    }
  }

  /** The user typed a query into the global search bar. */
  @Serializable
  data class GlobalSearchOrganicQuery constructor(
    override val text: String
  ): QuerySource {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      // The parcel carries only the query text.
      dest.writeString(text)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<GlobalSearchOrganicQuery> = 
        object : Parcelable.Creator<GlobalSearchOrganicQuery> {
          override fun createFromParcel(parcel: Parcel): GlobalSearchOrganicQuery {
            return GlobalSearchOrganicQuery(parcel.readString()!!)
          }

          override fun newArray(size: Int): Array<GlobalSearchOrganicQuery?> {
            return arrayOfNulls(size)
          }
        }
    }
  }

  /** The user tapped a prompt displayed by the global search bar. */
  @Serializable
  data class GlobalSearchPrompt constructor(
    override val text: String
  ): QuerySource {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      // The parcel carries only the prompt text, the same layout as GlobalSearchOrganicQuery.
      dest.writeString(text)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<GlobalSearchPrompt> = 
        object : Parcelable.Creator<GlobalSearchPrompt> {
          override fun createFromParcel(parcel: Parcel): GlobalSearchPrompt {
            return GlobalSearchPrompt(parcel.readString()!!)
          }

          override fun newArray(size: Int): Array<GlobalSearchPrompt?> {
            return arrayOfNulls(size)
          }
        }
    }
  }

  /** The user entered an organic query once the AI is mid-conversation. */
  @Serializable
  data class ChatOrganicQuery constructor(
    override val text: String,
    val driver: AiDriver = AiDriver.AI_ANSWER
  ): QuerySource {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(text)
      // driver is stored by enum name, which is AI_ANSWER by default, and restored by valueOf in
      // createFromParcel.
      dest.writeString(driver.name)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<ChatOrganicQuery> = 
        object : Parcelable.Creator<ChatOrganicQuery> {
          override fun createFromParcel(parcel: Parcel): ChatOrganicQuery {
            // Reads text, then turns the stored name back into an AiDriver. valueOf throws if the
            // name matches no constant.
            return ChatOrganicQuery(
              parcel.readString()!!,
              AiDriver.valueOf(parcel.readString()!!)
            )
          }

          override fun newArray(size: Int): Array<ChatOrganicQuery?> {
            return arrayOfNulls(size)
          }
        }
    }
  }

  /** 
   * The user tapped a follow-up question once the AI is mid-conversation.
   */
  @Serializable
  data class ChatFollowUpQuestion constructor(
    override val text: String,
    val index: Int = 0,
    val driver: AiDriver = AiDriver.AI_ANSWER
  ): QuerySource {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(text)
      // The int sits between the two strings, so createFromParcel must call readInt second.
      // Reading a string there instead would misread the rest of the parcel.
      dest.writeInt(index)
      dest.writeString(driver.name)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<ChatFollowUpQuestion> = 
        object : Parcelable.Creator<ChatFollowUpQuestion> {
          override fun createFromParcel(parcel: Parcel): ChatFollowUpQuestion {
            // Reads in write order: text, the index (0 by default), and then the driver name.
            return ChatFollowUpQuestion(
              parcel.readString()!!,
              parcel.readInt(),
              AiDriver.valueOf(parcel.readString()!!)
            )
          }

          override fun newArray(size: Int): Array<ChatFollowUpQuestion?> {
            return arrayOfNulls(size)
          }
        }
    }
  }

  /** The user tapped a card shown in a PDQ carousel. */
  @Serializable
  data class AiHubPDQCarouselQuery constructor(
    override val text: String,
    val index: Int,
  ): QuerySource {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(text)
      // index is written as a plain int after text, with no range check on either side.
      dest.writeInt(index)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<AiHubPDQCarouselQuery> = 
        object : Parcelable.Creator<AiHubPDQCarouselQuery> {
          override fun createFromParcel(parcel: Parcel): AiHubPDQCarouselQuery {
            // Reads text and then index, in write order.
            return AiHubPDQCarouselQuery(
              parcel.readString()!!,
              parcel.readInt()
            )
          }

          override fun newArray(size: Int): Array<AiHubPDQCarouselQuery?> {
            return arrayOfNulls(size)
          }
        }
    }
  }

  /** The user tapped a card shown in a PDQ feed. */
  @Serializable
  data class AiHubPDQFeedCardQuery constructor(
    override val text: String,
    val index: Int,
  ): QuerySource {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(text)
      // Same text-then-int layout as AiHubPDQCarouselQuery.
      dest.writeInt(index)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<AiHubPDQFeedCardQuery> = 
        object : Parcelable.Creator<AiHubPDQFeedCardQuery> {
          override fun createFromParcel(parcel: Parcel): AiHubPDQFeedCardQuery {
            // Mirrors writeToParcel: text, then index.
            return AiHubPDQFeedCardQuery(
              parcel.readString()!!,
              parcel.readInt()
            )
          }

          override fun newArray(size: Int): Array<AiHubPDQFeedCardQuery?> {
            return arrayOfNulls(size)
          }
        }
    }
  }

  /**
   * A conversation that already exists.
   *
   * Tracks the [conversationId] and, optionally, the query text.
   */
  @Serializable
  data class ExistingConversation constructor(
    val conversationId: String,
    override val text: String = ""
  ): QuerySource {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      // Unlike every other subclass, conversationId comes first and text second, which matches the
      // constructor's parameter order here.
      dest.writeString(conversationId)
      dest.writeString(text)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<ExistingConversation> = 
        object : Parcelable.Creator<ExistingConversation> {
          override fun createFromParcel(parcel: Parcel): ExistingConversation {
            // Both reads use !!, which holds because both fields are non-nullable. text is written
            // as "" when no query text was given.
            return ExistingConversation(
              parcel.readString()!!,
              parcel.readString()!!
            )
          }

          override fun newArray(size: Int): Array<ExistingConversation?> {
            return arrayOfNulls(size)
          }
        }
    }
  }
}

/**
 * Has a nullable receiver, so it can be called on a missing source: null !is
 * DrugMonographSmartPrompt is true, so null returns true. Only DrugMonographSmartPrompt returns
 * false.
 */
val QuerySource?.showKeyPoints: Boolean
    get() = this !is QuerySource.DrugMonographSmartPrompt

/**
 * True only for the two link-driven subclasses. All others return false, even if they carry
 * lead-concept-like data.
 */
val QuerySource.isFromDeepLinkOrUniversalLink: Boolean
    get() = this is QuerySource.UniversalLink || this is QuerySource.DeepLink

/**
 * Combines exactly three subclass checks: AiHubOrganicQuery, AiHubPDQCarouselQuery and
 * AiHubPDQFeedCardQuery. AiHubInitialPrompts is not among them, so it returns false.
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
 * The when has no else branch, so it is exhaustive over the sealed interface. Adding a subclass
 * stops compilation until it is mapped here. As an example of the grouping, ExistingConversation
 * reports TYPED_FOLLOW_UP, the same as ChatOrganicQuery, while AiHubInitialPrompts reports
 * SUGGESTED_PDQ.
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
