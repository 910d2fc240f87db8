/*
 * Entry points for Fast Five Quiz content: opening a quiz item or the quizzes tab in a web view,
 * placing the carousel row in a landing feed list, reporting answered questions and injecting
 * scripts into the quiz page. Everything lives in the companion object, so eedConfig and
 * carouselView are read once, when it is first used, and then stay fixed. Both launch methods tag
 * their url with an ecd value chosen from an ECDType through getToECDValue. They also pass the
 * same value again as a separate "ecd=" argument.
 */
package com.raltelor.android.fastFiveQuestion

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.R
import com.raltelor.android.Settings
import com.raltelor.android.activity.webviews.WebviewUtil
import com.raltelor.android.analytics.remoteconfig.RemoteConfig
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.raltelor.android.landingfeed.model.FeedConstants
import com.raltelor.android.reference.model.ClinicalReferenceArticle
import com.raltelor.android.util.Util
import com.welrafen.qxcalculator.util.Log
import com.welrafen.wbmdcommons.extensions.addQueryParam
import com.beltenex.wbmdsimullytics.platform.PlatformRouteDispatcher
import wbmd.mobile.eed.core.EEDManager
import wbmd.mobile.eed.core.EEDPosition
import wbmd.mobile.eed.core.EEDScreenType
import wbmd.mobile.eed.models.FFQItem

class FastFiveQuestionUtils {
    companion object {

        /**
         * Does nothing when the item or its url is null. Otherwise the url gets the ecd query
         * parameter for the given source before the plain web view opens.
         */
        fun openFFQUrl(context: Context, ffqItem: FFQItem?, ecdType: ECDType) {
            ffqItem?.url?.let { url ->
                WebviewUtil.launchPlainWebView(
                    context,
                    addQueryParam(
                        url,
                        ECD_NAME,
                        getToECDValue(ecdType)
                    ),
                    context.getString(R.string.ffq_title_webview),
                    "webview-launch",
                    "hp-feed-ffq",
                    "other",
                    "",
                    R.string.ffq_title_webview, // Title from resources
                    false,
                    "ecd=${getToECDValue(ecdType)}",
                    false,
                    true
                )
            }
        }
        /**
         * The context must be an Activity because it is cast directly; any other Context throws
         * ClassCastException.
         */
        fun openFFQQUIZTab(context: Context, ecdType: ECDType) {
            val activity = context as Activity

            // Call the existing WebviewUtil function
            WebviewUtil.launchWebViewfromHomeBottomNavigation(
                activity,
                addQueryParam(
                    "https://reference.medportal.example/index/section_10360_0",
                    ECD_NAME, getToECDValue(ecdType)
                ),
                context.getString(R.string.bottomnav_quizzes),
                null,
                null,
                "quizzes",
                null,
                1,
                false,
                false,
                false,
                false,
                false,
                false,
                "quizzes",
                "view",
                "ecd=${getToECDValue(ecdType)}",
                false,
                false,
                false,
                null,
                null,
                true
            )

            // Zero enter and exit animations make the tab open without a transition.
            activity.overridePendingTransition(0, 0)
        }


        /**
         * Query parameter name used by both launch methods; the ECD_VALUE_ constants below are the
         * values it can carry.
         */
        const val ECD_NAME = "ecd"
        const val ECD_VALUE_HOME = "mbl_mscpapp_ffq_home"
        const val ECD_VALUE_COND = "mbl_mscpapp_ffq_cond"
        const val ECD_VALUE_QUIZ_TAB = "mbl_mscpapp_quizzes_tab"
        const val ECD_VALUE_FFQ_DRIVER = "mbl_mscpapp_searchdriver_ffqtab"
        const val ECD_VALUE_FFQ_CAROUSEL = "mbl_mscpapp_ffq_carousel"
        const val ECD_VALUE_WELCOME_SCREEN = "mbl_mscpapp_quizzes_welcomescrn"
        const val ECD_VALUE_DRUGS_FFQ = "mbl_mscpapp_ffq_carddrugstoc"
        const val ECD_VALUE_DRUGS_CAROUSEL = "mbl_mscpapp_ffq_carouseldrugstoc"
        /**
         * The when is exhaustive over ECDType, so a new enum entry without a branch fails to
         * compile. The two TOC entries map to the DRUGS constants.
         */
        private fun getToECDValue(ecdType: ECDType): String {
            return when (ecdType) {
                ECDType.HOME -> ECD_VALUE_HOME
                ECDType.CONDITION -> ECD_VALUE_COND
                ECDType.QUIZ_TAB -> ECD_VALUE_QUIZ_TAB
                ECDType.FFQ_DRIVER -> ECD_VALUE_FFQ_DRIVER
                ECDType.FFQ_CAROUSEL -> ECD_VALUE_FFQ_CAROUSEL
                ECDType.WELCOME_SCREEN -> ECD_VALUE_WELCOME_SCREEN
                ECDType.FFQ_CAROUSEL_TOC -> ECD_VALUE_DRUGS_CAROUSEL
                ECDType.FFQ_CARD_TOC -> ECD_VALUE_DRUGS_FFQ
            }
        }
        /**
         * Read when the companion is initialised, so later remote-config changes are not picked up
         * by carouselView.
         */
        private val eedConfig: String = RemoteConfig().mFirebaseRemoteConfig.getString("eed_config")

        /**
         * Inline home-feed view configs built from that config string; provideCarouselPosition
         * uses only the first entry's startIndex.
         */
        private val carouselView = EEDManager.viewTypeConfigs(
            EEDScreenType.HOME_FEED,
            EEDPosition.INLINE,
            eedConfig
        )

        /**
         * Replaces one row rather than inserting, so the list size never changes. A target user
         * gets the carousel at index 1 only with override set and at least two items; without
         * override, a target user gets none. Any other user gets it at provideCarouselPosition().
         * With no config that is 6: a 7-item list has items[6] replaced, while a 6-item list is
         * left untouched.
         */
        fun insertCarousel(items : MutableList<FeedDataItem>, isOverride : Boolean, isTargetUser: Boolean) {
            if (isTargetUser && isOverride && items.size > 1)
                items[1] = carousel
            else if(!isTargetUser){
                val position = provideCarouselPosition()
                if (items.size > position)
                    items[position] = carousel
            }
        }

        /** The feed row the FFQ carousel takes in the landing feed. */
        private val carousel: FeedDataItem
            get() = FeedDataItem(type = FeedConstants.FAST_FIVE_QUESTIONS_CAROUSEL)

        /** The answered question of a quiz page url: its last path segment (without the query). */
        private fun extractQuestionIndexFromUrl(url: String): String =
            url.substringBefore('?').substringAfterLast('/')

        /**
         * Falls back to 6 when the config yields no view entries.
         */
        private fun provideCarouselPosition() : Int {
                 return  carouselView.firstOrNull()?.startIndex ?: 6
        }


        /**
         * Reads the current user's stored speciality id string, with "-1" as the default, and
         * converts it to Int.
         */
        val getSpecialityId: Int
            get() {
                val settings = Settings.singleton(RaltelorApplication.get())
                val value =
                    settings.getSetting(Util.getUserSpecialityIDKey(RaltelorApplication.get()), "-1")
                return value.toInt()
            }

        // Track event on every question answered
        fun trackConditionQuizQuestion(
            context: Context,
            uri: Uri?,
            crArticle: ClinicalReferenceArticle?,
            quiz: FFQItem?
        ) {
            // Nothing is sent for a null uri. The question id is the last path segment, so
            // ".../quiz/3?x=1" gives "3". Condition and quiz are sent as id_title strings; a null
            // article or quiz yields "null_null".
            uri?.let { questionUri ->
                val questionIndex = extractQuestionIndexFromUrl(questionUri.toString())
                val apex = PlatformRouteDispatcher(context, true, false)
                apex.routeEvent("conditionFFQViewed", Bundle().apply {
                    putString("condition", "${crArticle?.articleId}_${crArticle?.title}")
                    putString("quiz", "${quiz?.id}_${quiz?.title}")
                    putString("questionId", questionIndex)
                })
                Log.d("FFQ Firebase", "Question answered $questionIndex")
            }
        }

        const val FFQ_CAROUSEL_HP_MMODULE = "hp-ffq-caro"
        const val FFQ_CAROUSEL_MLINK = "tap-"
        const val FFQ_CAROUSEL_MMODULE = "ffq_carousel"
        const val FFQ_CAROUSEL_VWALL_MLINK = "vwall"


        /**
         * Hides the page header element, looked up by id, through a javascript: url. It acts on
         * the currently loaded DOM, so it is meant to run after the page loads.
         */
        fun injectJSCssStyling(webView: WebView) {
            val js = "javascript:document.getElementById('medscapeheader').style.display = 'none';"
            webView.loadUrl(js)
        }

        /**
         * Attaches a click listener to the first submit-button-component element, which calls
         * succeedButtonClicked on the object exposed to the page as Android. This reaches app code
         * only when the web view has a JavaScript interface registered under that name.
         */
        fun injectToCallbackSubmitAndNavButtons(webView: WebView) {
            val js =
                "javascript:(function f() {\n" +
                        "                            var submitBtn = document.getElementsByClassName(\"submit-button-component\")[0];\n" +
                        "                            submitBtn.addEventListener('click', function (e) { \n" +
                        "                                Android.succeedButtonClicked()\n" +
                        "                            });                     \n" +
                        "                    })()"
            webView.loadUrl(js)
        }

        /**
         * Smoothly scrolls the last quiz poll block on the page to the top of the viewport. Its
         * document offset is its viewport top plus the current scroll offset.
         */
        fun injectScrollToLastQuestionForm(webView: WebView) {
            val js =
                "javascript:(function f() {\n" +
                        "                        const myDivs = document.getElementsByClassName(\"qna-render questionnaire-component fast-five-article-poll\");\n" +
                        "                        const lastDiv = myDivs[myDivs.length - 1];\n" +
                        "                        const rect = lastDiv.getBoundingClientRect();\n" +
                        "                        window.scrollTo({\n" +
                        "                          top: rect.top + window.pageYOffset,\n" +
                        "                          behavior: \"smooth\"\n" +
                        "                        });\n" +
                        "                 })()"
            webView.loadUrl(js)
        }
    }

    /**
     * The screen or entry point a quiz is opened from; each entry selects one ecd value in
     * getToECDValue.
     */
    enum class ECDType {
        HOME,
        CONDITION,
        QUIZ_TAB,
        FFQ_DRIVER,
        FFQ_CAROUSEL,
        FFQ_CAROUSEL_TOC,
        FFQ_CARD_TOC,
        WELCOME_SCREEN,

    }
}
