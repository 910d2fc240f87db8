/*
 * Reads the formulary ad's text, flag and number assets once at construction, then builds a
 * Flutter ad from a shared map of values keyed by the companion constants. The init block picks
 * the ad type. The 300x500 type first resolves a journey id from the ad settings and may start a
 * background request. processApiResponse handles that request's status, and the other types are
 * built straight away. Once data arrives, fails, or is skipped, setAPIValuesAndUpdateJsonForAdView
 * fills the map with message, name, footnote and sizing values and hands the non-null entries to
 * buildFlutterAd on the main thread.
 */
package com.welrafen.ads.nativecustomformat.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.bidders.apihandler.ApiRequestStatus
import com.welrafen.ads.extensions.escapeWordsWithinQuotes
import com.welrafen.ads.extensions.extraObject
import com.welrafen.ads.extensions.boolean
import com.welrafen.ads.extensions.int
import com.welrafen.ads.extensions.string
import com.welrafen.ads.extensions.toProperCase
import com.welrafen.ads.fluttermodels.classes.hostApi.AdType
import com.welrafen.ads.formulary.model.ExtraObject
import com.welrafen.ads.formulary.model.PrecisionData
import com.welrafen.ads.formulary.model.PrecisionRequestBody
import com.welrafen.ads.globals.runInMain
import com.welrafen.ads.manager.INativeAdEventListener
import com.welrafen.ads.nativecustomformat.formulary.formularyAdType
import com.welrafen.ads.nativecustomformat.model.WBMDNativeFormularyAdModel
import com.welrafen.ads.nativecustomformat.view.WBMDNativeJsonUIAdView
import com.welrafen.ads.serverdrivenui.JsonUIHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Adds formulary-specific assets and a precision-data lookup on top of FlutterViewModel, passing
 * the constructor values through to it unchanged.
 */
internal class WBMDNativeFormularyAdViewModel(
    nativeCustomFormatAd: NativeCustomFormatAd,
    listener: INativeAdEventListener?,
    posValue: String,
    completion: (WBMDNativeJsonUIAdView) -> Unit
) : FlutterViewModel(nativeCustomFormatAd, listener, posValue, completion) {

    /**
     * Keys written into the map that is sent to Flutter, except PlanTableBelow, which is only
     * compared against footnote locations.
     */
    companion object {
        @Suppress("MemberVisibilityCanBePrivate")
        const val MainMessage = "MainMessage"

        @Suppress("MemberVisibilityCanBePrivate")
        const val LastName = "LastName"

        @Suppress("MemberVisibilityCanBePrivate")
        const val ShowMainMessage = "ShowMainMessage"

        @Suppress("MemberVisibilityCanBePrivate")
        const val Title = "Title"

        @Suppress("MemberVisibilityCanBePrivate")
        const val ShowFormularyNotification = "ShowFormularyNotification"

        @Suppress("MemberVisibilityCanBePrivate")
        const val ShowFormularyNotificationForDr = "ShowFormularyNotificationForDr"

        @Suppress("MemberVisibilityCanBePrivate")
        const val FootNoteDescription = "FootNoteDescription"

        @Suppress("MemberVisibilityCanBePrivate")
        const val ShowFootNoteDescription = "ShowFootNoteDescription"

        @Suppress("MemberVisibilityCanBePrivate")
        const val MainMessagePaddingTop = "MainMessagePaddingTop"

        @Suppress("MemberVisibilityCanBePrivate")
        const val MainMessageFontSize = "MainMessageFontSize"

        @Suppress("MemberVisibilityCanBePrivate")
        const val MainMessageLineHeight = "MainMessageLineHeight"

        @Suppress("MemberVisibilityCanBePrivate")
        const val MainMessageMaxLines = "MainMessageMaxLines"

        /**
         * A footnote is kept only when its footnotelocation equals this exact string.
         */
        @Suppress("MemberVisibilityCanBePrivate")
        const val PlanTableBelow = "PlanTable.Below"
    }

    /**
     * Each asset property below is read once, when the instance is created, and the ad is not read
     * again afterwards.
     */
    var mainMessage: String = nativeCustomFormatAd.string(WBMDNativeFormularyAdModel.MainMessage)
    val cTA: String = nativeCustomFormatAd.string(WBMDNativeFormularyAdModel.CTA)
    var adLabel: String = nativeCustomFormatAd.string(WBMDNativeFormularyAdModel.AdLabel)
    val jobCode: String = nativeCustomFormatAd.string(WBMDNativeFormularyAdModel.JobCode)
    val isShowSavingsCard: Boolean =
        nativeCustomFormatAd.boolean(WBMDNativeFormularyAdModel.ShowSavingsCard)
    val savingsCard: String = nativeCustomFormatAd.string(WBMDNativeFormularyAdModel.SavingsCard)
    val isShowISI: Boolean = nativeCustomFormatAd.boolean(WBMDNativeFormularyAdModel.ShowISI)
    val isISIAutoScroll: Boolean = nativeCustomFormatAd.boolean(WBMDNativeFormularyAdModel.ISIAutoScroll)
    /**
     * A missing or unreadable scroll speed falls back to 1, and the ISI font sizes below fall back
     * to 14 and 11.
     */
    val iSIAutoScrollSpeed: Int =
        nativeCustomFormatAd.int(WBMDNativeFormularyAdModel.ISIAutoScrollSpeed, 1)
    val iSIHeader: String = nativeCustomFormatAd.string(WBMDNativeFormularyAdModel.ISIHeader)
    val iSIHeaderFontFamily: String =
        nativeCustomFormatAd.string(WBMDNativeFormularyAdModel.ISIHeaderFontFamily)
    val iSIHeaderFontSize: Int =
        nativeCustomFormatAd.int(WBMDNativeFormularyAdModel.ISIHeaderFontSize, 14)
    val iSIHeaderFontColor: String =
        nativeCustomFormatAd.string(WBMDNativeFormularyAdModel.ISIHeaderFontColor)
    val iSIHeaderFontFormat: String =
        nativeCustomFormatAd.string(WBMDNativeFormularyAdModel.ISIHeaderFontFormat)
    val headerTextInLine: String =
        nativeCustomFormatAd.string(WBMDNativeFormularyAdModel.HeaderTextInLine)
    val iSIText: String = nativeCustomFormatAd.string(WBMDNativeFormularyAdModel.ISIText)
    val iSIFontFamily: String = nativeCustomFormatAd.string(WBMDNativeFormularyAdModel.ISIFontFamily)
    val iSIFontSize: Int = nativeCustomFormatAd.int(WBMDNativeFormularyAdModel.ISIFontSize, 11)
    val iSIFontColor: String = nativeCustomFormatAd.string(WBMDNativeFormularyAdModel.ISIFontColor)
    val iSIHeaderFontOverride: String =
        nativeCustomFormatAd.string(WBMDNativeFormularyAdModel.ISIHeaderFontOverride)
    val defaultMessage: String = nativeCustomFormatAd.string(WBMDNativeFormularyAdModel.DefaultMessage)
    val actID: String = nativeCustomFormatAd.string(WBMDNativeFormularyAdModel.ActID)
    val manualFootnotes: String =
        nativeCustomFormatAd.string(WBMDNativeFormularyAdModel.ManualFootnotes)
    val styleConfig: String = nativeCustomFormatAd.string(WBMDNativeFormularyAdModel.StyleConfig)

    /**
     * Both 2022 and 2420 use the 300x500 layout file, and every other position, 1006 included,
     * falls back to the sticky 300x110 file.
     */
    override val fallbackAssetFilename: String = when (posValue) {
        "1006" -> "formulary_sticky_300x110.json"
        "2022" -> "formulary_dynamic_300x500.json"
        "2420" -> "formulary_dynamic_300x500.json"
        else -> "formulary_sticky_300x110.json"
    }
    override val assetClickKey: String
        get() = MainMessage

    /**
     * Set only by a successful API response, and it stays null when the request fails or is
     * skipped.
     */
    private var precisionData: PrecisionData? = null

    /**
     * Starts empty and collects every value passed to Flutter, with later writes replacing earlier
     * ones for the same key.
     */
    private val map = hashMapOf<String, Any?>()

    /**
     * This block must stay below the property initializers, including map, because Kotlin runs
     * them in declaration order and setupFormularyAd needs them ready.
     */
    init {
        setupFormularyAd()
    }

    private fun setupFormularyAd() {
        val adType = getFormularyAdType(posValue)
        when (adType) {
            // At this point nothing has written to map yet, so these types are built from an empty
            // value map.
            AdType.FORMULARY_STICKY300X110, AdType.FORMULARY345X160 -> {
                buildFlutterAd(map.nonNullValues(), adType)
            }

            // Only this type waits for precision data before building.
            AdType.FORMULARY300X500 -> getPrecisionApiData()
            else -> buildFlutterAd(map.nonNullValues(), adType)
        }
    }

    @Suppress("KotlinConstantConditions")
    private fun getFormularyAdType(posValue: String): AdType {
        // Position 1006 always yields the sticky type, and any other position takes whatever
        // formularyAdType returns.
        return if (posValue == "1006") AdType.FORMULARY_STICKY300X110
        else formularyAdType()
    }

    /**
     * A failure still builds the ad, using default values because precisionData stays null.
     * Loading only logs, and success stores the data before building.
     */
    internal fun processApiResponse(apiRequestDataState: ApiRequestStatus<PrecisionData>) {
        when (apiRequestDataState) {
            is ApiRequestStatus.Failure -> {
                Log.d(
                    "",
                    "getPrecisionDataFromApi: Failure ${apiRequestDataState.errorMessage}"
                )
                setAPIValuesAndUpdateJsonForAdView()
            }

            is ApiRequestStatus.Loading -> Log.d(
                "",
                "getPrecisionDataFromApi: Loading"
            )

            is ApiRequestStatus.Success -> {
                precisionData = apiRequestDataState.value
                setAPIValuesAndUpdateJsonForAdView()
            }
        }
    }

    private fun getPrecisionApiData() {
        val requestBody = getPrecisionRequestBody()
        // A blank journey id skips the network call and goes straight to the default-value build.
        if (requestBody.journeyId.isNotEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                precisionApiDataCoroutine(
                    requestBody,
                    viewModel = this@WBMDNativeFormularyAdViewModel
                )
            }
        } else {
            setAPIValuesAndUpdateJsonForAdView()
        }
    }

    private fun setAPIValuesAndUpdateJsonForAdView() {
        // Data without a prescriberid is treated like no data, so the defaults are used.
        if (precisionData != null && precisionData?.prescriberid != null) {
            precisionData?.let { precisionData ->
                setMainMessageValues(precisionData.mainmessage)
                map[ShowFormularyNotificationForDr] = true
                // This is always false here, because it is derived as the negation of the flag set
                // just above.
                map[ShowFormularyNotification] = !(map[ShowFormularyNotificationForDr] as Boolean)
                // For example, a title of " md " appends ", MD" after the proper-cased last name,
                // while a blank title leaves the last name alone.
                if (!precisionData.title.isNullOrBlank()) {
                    map[LastName] = precisionData.lastname.toProperCase().plus(
                        ", ".plus(
                            precisionData.title.trim()
                                .uppercase()
                        )
                    )
                } else {
                    map[LastName] = precisionData.lastname.toProperCase()
                }
                // A null title becomes an empty string, so Title is always present on this branch.
                map[Title] = precisionData.title.orEmpty().uppercase()

                updateFootNoteValues(precisionData)
            }
        } else {
            setDefaultValues()
        }
        // Sizing runs after the footnote branches because it reads ShowFootNoteDescription from
        // the map; it keys on the length of the main message placed in the map above.
        setMainMessageValuesForEachScenarios(map[MainMessage] as? String ?: mainMessage)
        // The build is routed through runInMain because this method can run inside the IO
        // coroutine via processApiResponse.
        runInMain {
            buildFlutterAd(map.nonNullValues(), AdType.FORMULARY300X500)
        }
    }

    /**
     * LastName, Title and FootNoteDescription are not written here, so they reach Flutter only if
     * an earlier call left them in the map.
     */
    private fun setDefaultValues() {
        setMainMessageValues(defaultMessage)
        map[ShowFormularyNotification] = true
        map[ShowFormularyNotificationForDr] = false
        map[ShowFootNoteDescription] = false
    }

    private fun setMainMessageValues(mainMessage: String) {
        // Visibility is judged on the trimmed raw text, before quote escaping changes it.
        map[ShowMainMessage] = mainMessage.trim().isNotEmpty()
        map[MainMessage] = mainMessage.escapeWordsWithinQuotes().trim()
    }

    private fun updateFootNoteValues(precisionData: PrecisionData) {
        var footNoteDescription = getFootNoteDescriptionString(precisionData)
        // Trimmed so that whitespace-only manual footnotes count as empty.
        val manualNotes = manualFootnotes?.trim().orEmpty()
        // Shown when either source has text, and the else branch below is the only case that hides
        // it.
        map[ShowFootNoteDescription] =
            footNoteDescription.isNotEmpty() || manualNotes.isNotEmpty()
        when {
            // With both sources present, the API footnotes come first, then a blank-line break,
            // then the manual notes.
            footNoteDescription.isNotEmpty() && manualNotes.isNotEmpty() -> {
                footNoteDescription += "<br/><br/>$manualNotes"
            }

            footNoteDescription.isNotEmpty() -> {
                // Use footNoteDescription as is
            }

            manualNotes.isNotEmpty() -> {
                footNoteDescription = manualNotes
            }

            else -> {
                map[ShowFootNoteDescription] = false
                footNoteDescription = ""
            }
        }
        map[FootNoteDescription] = footNoteDescription
    }

    /**
     * Keeps footnotes placed below the plan table that have non-blank text, and orders them
     * alphabetically by that text. A null list gives an empty string.
     */
    private fun getFootNoteDescriptionString(data: PrecisionData): String {
        val footNotes = data.precisionMessageFootnotes
            ?.filter {
                it.footnotelocation == PlanTableBelow && !it.footnotedescription.isNullOrBlank()
            }
            ?.sortedBy { it.footnotedescription }
            ?: return ""
        // For example, footnotes "A" and "B" become "A<br/><br/>B", each trimmed and
        // quote-escaped.
        return footNotes.joinToString("<br/><br/>") {
            it.footnotedescription?.trim()?.escapeWordsWithinQuotes().orEmpty()
        }
    }

    /**
     * Picks font size, line height and max lines from two things: whether footnotes are shown and
     * whether ISI is shown. The message length is then compared against thresholds of 145 and 300
     * characters.
     */
    private fun setMainMessageValuesForEachScenarios(mainMessage: String) {
        // Only a stored true counts, and a missing key behaves as no footnotes.
        val mainMessageHasFootnotes = map[ShowFootNoteDescription] == true
        val length = mainMessage.trim().length
        // The top padding defaults to 16 and is raised to 32 only for messages of up to 145
        // characters when ISI is hidden.
        map[MainMessagePaddingTop] = 16
        val (fontSize, lineHeight, maxLines) = when {
            // With footnotes and ISI shown there are only two size bands; for example, a
            // 200-character message gets 12/16 with 6 lines.
            mainMessageHasFootnotes && isShowISI ->
                if (length <= 145) Triple(16, 22, 4)
                else Triple(12, 16, 6)

            // For example, a 200-character message with footnotes and no ISI gets font 18, line
            // height 24 and 10 lines.
            mainMessageHasFootnotes ->
                when {
                    length <= 145 -> {
                        map[MainMessagePaddingTop] = 32
                        Triple(22, 28, 7)
                    }

                    length <= 300 -> Triple(18, 24, 10)
                    else -> Triple(14, 18, 13)
                }

            isShowISI ->
                when {
                    // With ISI and no footnotes, anything over 145 characters drops to font 12,
                    // and only the line cap differs between 7 and 8.
                    length <= 145 -> Triple(18, 24, 5)
                    length <= 300 -> Triple(12, 16, 7)
                    else -> Triple(12, 16, 8)
                }

            else ->
                when {
                    length <= 145 -> {
                        map[MainMessagePaddingTop] = 32
                        Triple(22, 28, 7)
                    }

                    length <= 300 -> Triple(18, 24, 10)
                    else -> Triple(14, 18, 13)
                }
        }
        setMapValues(fontSize, lineHeight, maxLines)
    }

    /**
     * Stores the three chosen sizing values under their Flutter keys.
     */
    private fun setMapValues(fontSize: Int, lineHeight: Int, maxLines: Int) {
        map[MainMessageFontSize] = fontSize
        map[MainMessageLineHeight] = lineHeight
        map[MainMessageMaxLines] = maxLines
    }

    /**
     * Decodes the ad settings' extra object as JSON and finds the entry whose a field equals
     * actID. That entry's j field becomes the journey id. A missing settings object, a missing
     * list or no match all give an empty id.
     */
    private fun getPrecisionRequestBody(): PrecisionRequestBody {
        val extraObject: String? = adSettings?.extraObject().takeIf { !it.isNullOrEmpty() }
        val extra = extraObject?.let {
            JsonUIHelper.json.decodeFromString(ExtraObject.serializer(), extraObject)
        }
        val jrnyId = extra?.actDtls?.find { it.a == actID }?.j.orEmpty()
        return PrecisionRequestBody(jrnyId, 2)
    }

    // Entries still null (an asset the ad lacks) are not sent to Flutter.
    @Suppress("UNCHECKED_CAST")
    private fun HashMap<String, Any?>.nonNullValues(): Map<String, Any> = filterValues { it != null } as Map<String, Any>
}
