package com.raltelor.android.activity.webviews.repositories

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.R
import com.raltelor.android.activity.webviews.WebviewUtil
import com.raltelor.android.analytics.AnalyticsEventsHandler
import com.raltelor.android.cache.Cache
import com.raltelor.android.cache.CacheManager
import com.raltelor.android.util.getAssetIdFromUrl

/**
 * Manages save/unsave/toggle of content in the local cache, with the related analytics.
 */
class SaveUrlArticleManager(private val context: Context, cacheManager: CacheManager? = null) {

    /**
     * A passed-in CacheManager is used as is; otherwise one is built from the context.
     */
    private val manager: CacheManager = cacheManager ?: CacheManager(context)

    /**
     * Returns whether content at the given URL is saved. Resolves the URL the same way as when
     * saving and unsaving (e.g. to video-tab URL when applicable).
     */
    fun isContentSaved(url: String?, isVideoArticle: Boolean = false, isFromSavedContent: Boolean = false): Boolean {
        if (url == null) return false
        // The src check below reads the raw url, because cleanUrl drops the whole query string,
        // src included.
        var cleanedUrl = cleanUrl(url)
        if (shouldAddSrcParam(url, isVideoArticle, isFromSavedContent) && cleanedUrl != null) {
            val urlWithSrc = getUrlWithSrcParamForVideoTab(cleanedUrl)
            // If the src param can't be added, the lookup falls back to the query-free URL.
            if (!TextUtils.isEmpty(urlWithSrc)) cleanedUrl = urlWithSrc
        }
        // A missing row and a row with isSaved false both count as not saved.
        return manager.getCache(cleanedUrl)?.isSaved == true
    }

    /**
     * Saves content to the local cache.
     * Updates existing entry if present, otherwise adds new.
     * When [isVideoArticle] or [isFromSavedContent] is true or URL has src=mbl_mscpapp_video_tab, stores URL with that param.
     */
    fun saveContent(
        url: String?,
        title: String?,
        saveType: Int,
        date: String?,
        imageUrl: String?,
        byline: String?,
        contentId: String?,
        isThirdPartyArticle: Boolean,
        isVideoArticle: Boolean,
        isFromSavedContent: Boolean
    ): Boolean {
        // A blank or null title stops the save before any cache write, toast or analytics.
        if (title.isNullOrBlank()) return false
        val values = ContentValues().apply { put("isSaved", 1) }
        var cleanedUrl = cleanUrl(url)
        if (shouldAddSrcParam(url, isVideoArticle, isFromSavedContent) && cleanedUrl != null) {
            val urlWithSrc = getUrlWithSrcParamForVideoTab(cleanedUrl)
            if (!TextUtils.isEmpty(urlWithSrc)) cleanedUrl = urlWithSrc
        }
        val where = "url = ?"
        val whereArgs = arrayOf(cleanedUrl)
        // Update first and insert only when no row matched, so one URL never gets two rows. The
        // update sets only isSaved, so an existing row keeps its title, date and image.
        val updated = manager.updateCache(values, where, whereArgs)
        if (!updated) {
            val cache = Cache().apply {
                this.url = cleanedUrl
                this.type = saveType
                // Empty optional fields stay unset and keep the Cache defaults.
                if (!date.isNullOrEmpty()) this.time = date
                if (!imageUrl.isNullOrEmpty()) this.imageUrl = imageUrl
                if (!byline.isNullOrEmpty()) this.byline = byline
                this.title = title
                this.isSaved = true
                this.isThirdParty = isThirdPartyArticle
            }
            manager.addCache(cache)
        }
        // The toast and analytics fire both when a row was updated and when one was added.
        sendSavedLogEvent(cleanedUrl, contentId, saveType, isThirdPartyArticle)
        return true
    }

    /**
     * Unsaves content by clearing saved flag. When unsaving from Saved Content list or from a webview
     * showing a video-tab URL, pass [isVideoArticle] = true or [isFromSavedContent] = true; the URL
     * is transformed to include `src=mbl_mscpapp_video_tab` to match the stored key.
     */
    fun unSaveContent(
        url: String?,
        isVideoArticle: Boolean,
        isFromSavedContent: Boolean
    ): Boolean {
        val values = ContentValues().apply { put("isSaved", 0) }
        var cleanedUrl = cleanUrl(url)
        if (shouldAddSrcParam(url, isVideoArticle, isFromSavedContent) && cleanedUrl != null) {
            val urlWithSrc = getUrlWithSrcParamForVideoTab(cleanedUrl)
            if (!TextUtils.isEmpty(urlWithSrc)) cleanedUrl = urlWithSrc
        }
        // Returns false when no row matched. No analytics are sent here; toggleSaveContent sends
        // the delete event.
        return manager.updateCache(values, "url = ?", arrayOf(cleanedUrl))
    }

    /**
     * Toggles save state for the given URL. If already saved, unsaves and sends delete log event;
     * otherwise saves and sends save + log event.
     * [isVideoArticle] or [isFromSavedContent] when true indicates Video Tab or Saved Content; URL is normalized for cache lookup.
     */
    fun toggleSaveContent(
        url: String?,
        title: String?,
        saveType: Int,
        date: String?,
        imageUrl: String?,
        byline: String?,
        contentId: String?,
        isThirdPartyArticle: Boolean,
        isVideoArticle: Boolean,
        isFromSavedContent: Boolean
    ) {
        if (url == null) return
        if (isContentSaved(url, isVideoArticle, isFromSavedContent)) {
            unSaveContent(url, isVideoArticle, isFromSavedContent)
            // The asset id uses the query-stripped URL, so it never carries the src param.
            RaltelorOmnitureHelper().sendActionCall(
                "save",
                "delete",
                getOmnitureSaveChannel(saveType),
                hashMapOf("wapp.asset" to getAssetIdFromUrl(cleanUrl(url), contentId, isThirdPartyArticle))
            )
        } else {
            saveContent(url, title, saveType, date, imageUrl, byline, contentId, isThirdPartyArticle, isVideoArticle, isFromSavedContent)
        }
    }

    /** Trims the URL and drops its query string. */
    fun cleanUrl(url: String?): String? =
        url?.trim()?.let { it.substring(0, if (it.contains("?")) it.indexOf("?") else it.length) }

    /**
     * Any other type, VIDEO included, falls back to the news channel.
     */
    fun getOmnitureSaveChannel(saveType: Int): String =
        when {
            saveType == Cache.NEWS -> "news and perspectives"
            saveType == Cache.CME -> "education"
            else -> "news and perspectives"
        }

    /**
     * Only NEWS tells third-party articles apart.
     */
    fun getOmnitureSaveLink(saveType: Int, isThirdPartyArticle: Boolean): String =
        when {
            saveType == Cache.NEWS -> if (isThirdPartyArticle) "news-3prty" else "news"
            saveType == Cache.CME -> "cme"
            else -> "news"
        }

    fun getAnalyticsEvent(saveType: Int): String =
        when {
            saveType == Cache.NEWS -> "newsSaved"
            saveType == Cache.CME -> "cmeSaved"
            else -> "newsSaved"
        }

    fun getSavedMessage(saveType: Int): String =
        when {
            saveType == Cache.NEWS -> context.getString(R.string.news_article_saved)
            saveType == Cache.CME -> context.getString(R.string.education_acticle_saved)
            // VIDEO has its own message, though the channel, link and event mappings treat it as
            // news.
            saveType == Cache.VIDEO -> context.getString(R.string.video_acticle_saved)
            else -> context.getString(R.string.article_saved)
        }

    private fun sendSavedLogEvent(
        cleanedUrl: String?,
        contentId: String?,
        saveType: Int,
        isThirdPartyArticle: Boolean
    ) {
        AnalyticsEventsHandler.logDailyEvent(context, getAnalyticsEvent(saveType))
        // Toast needs a thread with a Looper, so saveContent must be called from one, usually the
        // main thread.
        Toast.makeText(context, getSavedMessage(saveType), Toast.LENGTH_SHORT).show()
        RaltelorOmnitureHelper().sendActionCall(
            "save",
            getOmnitureSaveLink(saveType, isThirdPartyArticle),
            getOmnitureSaveChannel(saveType),
            HashMap<String, String>().apply {
                put("wapp.asset", getAssetIdFromUrl(cleanedUrl, contentId, isThirdPartyArticle))
            }
        )
    }

    /**
     * Placeholder asset value used when the cleaned URL is null.
     */
    private fun getAssetIdFromUrl(cleanedUrl: String?, contentId: String?, isThirdPartyArticle: Boolean): String =
        cleanedUrl?.getAssetIdFromUrl(contentId, isThirdPartyArticle) ?: "[''], [''], ['']"

    /**
     * True when we should normalize the URL with src=mbl_mscpapp_video_tab for cache lookup/storage:
     * when from Video Tab, from Saved Content, or when URL already contains the video-tab query param.
     */
    private fun shouldAddSrcParam(url: String?, isVideoArticle: Boolean, isFromSavedContent: Boolean): Boolean {
        // Either flag returns true without parsing the URL.
        if (isVideoArticle || isFromSavedContent) return true
        return try {
            url != null && WebviewUtil.hasQueryParameter(
                Uri.parse(url),
                "src",
                "mbl_mscpapp_video_tab"
            )
        } catch (e: Exception) {
            // A URL that fails to parse counts as having no video-tab param.
            false
        }
    }

    /** Returns URL with src=mbl_mscpapp_video_tab added/replaced, or null on parse failure. */
    private fun getUrlWithSrcParamForVideoTab(url: String): String? {
        return try {
            WebviewUtil.addOrReplaceQueryParameter(
                Uri.parse(url),
                "src",
                "mbl_mscpapp_video_tab"
            ).toString()
        } catch (e: Exception) {
            // Null makes callers keep the query-free URL.
            null
        }
    }
}
