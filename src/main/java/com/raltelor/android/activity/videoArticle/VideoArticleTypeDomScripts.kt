/*
 * Supplies two JavaScript snippets for each video article type: one clicks the page's save control
 * and evaluates to true if it found one, and one evaluates to true when the item already shows as
 * saved. Built-in snippets sit in a fixed map keyed by type, and a Remote Config JSON entry parsed
 * into a shared mutable field can override them type by type. getScript loads that override
 * whenever the field is still null, then prefers the remote script for the requested type and
 * falls back to the built-in one. A null type is handled like UNKNOWN.
 */
package com.raltelor.android.activity.videoArticle

import com.google.gson.Gson
import com.raltelor.android.activity.videoArticle.config.VideoSaveConfigParser
import com.raltelor.android.activity.videoArticle.config.VideoSaveConfigScript
import com.raltelor.android.activity.videoArticle.config.VideoTypeConfigScript
import com.raltelor.android.analytics.remoteconfig.RemoteConfig

object VideoArticleTypeDomScripts {

    /**
     * Reads the "video_save_unsave_config" string from Remote Config, parses it and overwrites
     * remoteConfigScripts with the outcome. A failed parse stores null, so the next getScript call
     * tries again.
     */
    private fun refreshRemoteConfigScripts() {
        val videoConfigParser = VideoSaveConfigParser(Gson())
        val remoteConfig = RemoteConfig()
        // getOrNull turns a failed parse into null, which sends every lookup to the built-in
        // selectors.
        videoConfigParser.parse(remoteConfig.mFirebaseRemoteConfig.getString("video_save_unsave_config")).let {
            remoteConfigScripts = it.getOrNull()
        }
    }

    /**
     * Parsed remote overrides, where null means they are not loaded yet or the last parse failed.
     * The field is public and mutable, so setting it directly skips the refresh in getScript, and
     * resetting it to null forces a re-read on the next lookup.
     */
    var remoteConfigScripts: VideoSaveConfigScript? = null

    /**
     * Built-in fallback scripts, one entry for each of the nine enum values. MTV, CASE_REVIEW and
     * ETUMOR search only inside their own widget container and click the first .save-icon found.
     * RECAP and DPOINT query the whole page for .save-icon and .saved. CRECAP, MDANGLE and CCUES
     * share the .video-save_icon and filled save icon selectors. UNKNOWN evaluates to false in
     * both scripts, so nothing is clicked.
     */
    val selectors: Map<VideoArticleType, VideoTypeConfigScript> = mapOf(
        VideoArticleType.MTV to VideoTypeConfigScript(saveActionScript = """
            (function() {
                let mtvWidgetsContainer = document.querySelector('.mtv-widgets-container');
                if (mtvWidgetsContainer) {
                    let widgetContainers = mtvWidgetsContainer.querySelectorAll('.widget-container');
                    for (let widgetContainer of widgetContainers) {
                        let saveWidget = widgetContainer.querySelector('.save-icon');
                        if (saveWidget) {
                            saveWidget.click();
                            return true;
                        }
                    }
                }
                return false;
            })();
        """.trimIndent(), alreadySavedScript = """
            (function() {
                let mtvWidgetsContainer = document.querySelector('.mtv-widgets-container');
                if (mtvWidgetsContainer) {
                    let widgetContainers = mtvWidgetsContainer.querySelectorAll('.widget-container');
                    for (let widgetContainer of widgetContainers) {
                        if (widgetContainer.querySelector('.saved')) return true;
                    }
                }
                return false;
            })();
        """.trimIndent()),

        VideoArticleType.CASE_REVIEW to VideoTypeConfigScript(saveActionScript = """
            (function() {
                let mtvWidgetsContainer = document.querySelector('.interdisciplinarycase-widgets-container');
                if (mtvWidgetsContainer) {
                    let widgetContainers = mtvWidgetsContainer.querySelectorAll('.widget-container');
                    for (let widgetContainer of widgetContainers) {
                        let saveWidget = widgetContainer.querySelector('.save-icon');
                        if (saveWidget) {
                            saveWidget.click();
                            return true;
                        }
                    }
                }
                return false;
            })();
        """.trimIndent(), alreadySavedScript = """
            (function() {
                let mtvWidgetsContainer = document.querySelector('.interdisciplinarycase-widgets-container');
                if (mtvWidgetsContainer) {
                    let widgetContainers = mtvWidgetsContainer.querySelectorAll('.widget-container');
                    for (let widgetContainer of widgetContainers) {
                        if (widgetContainer.querySelector('.saved')) return true;
                    }
                }
                return false;
            })();
        """.trimIndent()),

        VideoArticleType.ETUMOR to VideoTypeConfigScript(saveActionScript = """
            (function() {
                let etumorWidgetsContainer = document.querySelector('.etumor-widgets-container');
                if (etumorWidgetsContainer) {
                    let widgetContainers = etumorWidgetsContainer.querySelectorAll('.widget-container');
                    for (let widgetContainer of widgetContainers) {
                        let saveWidget = widgetContainer.querySelector('.save-icon');
                        if (saveWidget) {
                            saveWidget.click();
                            return true;
                        }
                    }
                }
                return false;
            })();
        """.trimIndent(), alreadySavedScript = """
            (function() {
                let etumorWidgetsContainer = document.querySelector('.etumor-widgets-container');
                if (etumorWidgetsContainer) {
                    let widgetContainers = etumorWidgetsContainer.querySelectorAll('.widget-container');
                    for (let widgetContainer of widgetContainers) {
                        if (widgetContainer.querySelector('.saved')) return true;
                    }
                }
                return false;
            })();
        """.trimIndent()),

        VideoArticleType.RECAP to VideoTypeConfigScript(saveActionScript = """
            (function() {
                let saveBtn = document.querySelector('.save-icon');
                if (saveBtn) { saveBtn.click(); return true; }
                return false;
            })();
        """.trimIndent(), alreadySavedScript = """
            (function() {
                let savedBtn = document.querySelector('.saved');
                return !!savedBtn;
            })();
        """.trimIndent()),

        VideoArticleType.CRECAP to VideoTypeConfigScript(saveActionScript = """
            (function() {
                let saveBtn = document.querySelector('.video-save_icon');
                if (saveBtn) { saveBtn.click(); return true; }
                return false;
            })();
        """.trimIndent(), alreadySavedScript = """
            (function() {
                let savedBtn = document.querySelector('.mscp-icon-other-book-save-filled');
                return !!savedBtn;
            })();
        """.trimIndent()),

        VideoArticleType.MDANGLE to VideoTypeConfigScript(saveActionScript = """
            (function() {
                let saveBtn = document.querySelector('.video-save_icon');
                if (saveBtn) { saveBtn.click(); return true; }
                return false;
            })();
        """.trimIndent(), alreadySavedScript = """
            (function() {
                let savedBtn = document.querySelector('.mscp-icon-other-book-save-filled');
                return !!savedBtn;
            })();
        """.trimIndent()),

        VideoArticleType.CCUES to VideoTypeConfigScript(saveActionScript = """
            (function() {
                let saveBtn = document.querySelector('.video-save_icon');
                if (saveBtn) { saveBtn.click(); return true; }
                return false;
            })();
        """.trimIndent(), alreadySavedScript = """
            (function() {
                let savedBtn = document.querySelector('.mscp-icon-other-book-save-filled');
                return !!savedBtn;
            })();
        """.trimIndent()),

        VideoArticleType.DPOINT to VideoTypeConfigScript(saveActionScript = """
            (function() {
                let saveBtn = document.querySelector('.save-icon');
                if (saveBtn) { saveBtn.click(); return true; }
                return false;
            })();
        """.trimIndent(), alreadySavedScript = """
            (function() {
                let savedBtn = document.querySelector('.saved');
                return !!savedBtn;
            })();
        """.trimIndent()),

        VideoArticleType.UNKNOWN to VideoTypeConfigScript(saveActionScript = """
            (function(){ return false; })();
        """.trimIndent(), alreadySavedScript = """
            (function(){ return false; })();
        """.trimIndent())
    )

    /**
     * Returns the script pair for a type, taking the type's remote field when it is non-null and
     * otherwise the selectors entry. For example, if the parsed config has mtv set and etumor
     * null, MTV gets the remote scripts while ETUMOR gets selectors[ETUMOR]. Because selectors
     * holds every enum value, the fallback always finds an entry.
     */
    fun getScript(type: VideoArticleType?): VideoTypeConfigScript? {
        // The refresh runs only while no overrides are held, so after a successful parse, later
        // Remote Config changes are not read on this path.
        if (remoteConfigScripts == null) {
            refreshRemoteConfigScripts()
        }

        // The when covers the enum plus null. A new enum value needs a branch here, a field in the
        // remote config type, and a selectors entry for its fallback.
        return when (type) {
            VideoArticleType.MTV -> remoteConfigScripts?.mtv ?: selectors[VideoArticleType.MTV]
            VideoArticleType.CASE_REVIEW -> remoteConfigScripts?.caseReview ?: selectors[VideoArticleType.CASE_REVIEW]
            VideoArticleType.ETUMOR -> remoteConfigScripts?.etumor ?: selectors[VideoArticleType.ETUMOR]
            VideoArticleType.RECAP -> remoteConfigScripts?.recap ?: selectors[VideoArticleType.RECAP]
            VideoArticleType.CRECAP -> remoteConfigScripts?.crecap ?: selectors[VideoArticleType.CRECAP]
            VideoArticleType.MDANGLE -> remoteConfigScripts?.mdangle ?: selectors[VideoArticleType.MDANGLE]
            VideoArticleType.CCUES -> remoteConfigScripts?.ccues ?: selectors[VideoArticleType.CCUES]
            VideoArticleType.DPOINT -> remoteConfigScripts?.dpoint ?: selectors[VideoArticleType.DPOINT]
            VideoArticleType.UNKNOWN -> remoteConfigScripts?.unknown ?: selectors[VideoArticleType.UNKNOWN]
            // A null type gets the UNKNOWN scripts, which by default click nothing and report not
            // saved.
            null -> remoteConfigScripts?.unknown ?: selectors[VideoArticleType.UNKNOWN]
        }
    }
}
