/*
 * Keeps a small set of played article IDs in SharedPreferences under PLAY_ARTICLE_SURVEY, and
 * fires the Talsano "PlayArticle" event once that set holds at least three IDs. setPlayedArticle
 * derives an ID from the link's last path segment and stores it if it is new. displaySurvey only
 * reads the same preference set, so it has an effect only after enough distinct articles have been
 * recorded.
 */
package com.raltelor.android.player.audio

import android.net.Uri
import android.util.Log

import com.raltelor.android.RaltelorApplication
import com.raltelor.android.talsano.TalsanoHelper

import java.net.URI
import java.util.HashSet

object AudioPlayerTalsanoHelper {

    private const val PLAY_ARTICLE_SURVEY = "PLAY_ARTICLE_SURVEY"
    private const val EVENT_PLAY_ARTICLE = "PlayArticle"

    fun setPlayedArticle(link: String?) {
        if (link != null) {
            val _sharedPreferences = RaltelorApplication.get().preferences
            var storedArticles = _sharedPreferences.getStringSet(
                PLAY_ARTICLE_SURVEY,
                HashSet<String>()
            )
            // The set returned by getStringSet must not be modified in place, so it is copied into
            // a new HashSet before any entry is added.
            val mutableSet = HashSet<String>(storedArticles ?: HashSet<String>())
            storedArticles = mutableSet
            Log.d("TTS", "storedArticles size -> ${storedArticles.size}")
            // Entries are added only while the set holds 3 or fewer, so it grows to at most 4 IDs.
            if (storedArticles.size <= 3) {
                try {
                    val ampersandIndex = link.indexOf("?")
                    val newurl = if (ampersandIndex != -1) {
                        link.substring(0, ampersandIndex)
                    } else {
                        //encode the url if it doesnot have any query string
                        Uri.encode(link)
                    }
                    val url = URI(newurl)
                    // The ID is the text after the last '/' in the path, so that example yields
                    // "abc123".
                    val articleID = url.path.substring(url.path.lastIndexOf('/') + 1)
                    // Replaying the same article adds nothing, so only distinct articles count
                    // toward the survey threshold.
                    if (!storedArticles.contains(articleID)) {
                        storedArticles.add(articleID)
                        _sharedPreferences.edit().putStringSet(
                            PLAY_ARTICLE_SURVEY,
                            storedArticles
                        ).apply()
                    }
                } catch (e: Exception) {
                    // A link that URI cannot parse is only logged, and the stored set stays
                    // unchanged.
                    Log.d("TTS", "URL exception -> ${e.message}")
                }
                Log.d("TTS", "storedArticles ids -> $storedArticles")
            }
        }
    }

    //This method invoke talsano event to display survey
    fun displaySurvey() {
        val _sharedPreferences = RaltelorApplication.get().preferences
        var storedArticles = _sharedPreferences.getStringSet(
            PLAY_ARTICLE_SURVEY,
            HashSet<String>()
        )
        val mutableSet = HashSet<String>(storedArticles ?: HashSet<String>())
        storedArticles = mutableSet
        Log.d("TTS", "storedArticles size -> ${storedArticles.size}")
        // Nothing records that the event was sent, so every call fires it again once three or more
        // IDs are stored.
        if (storedArticles.size >= 3) TalsanoHelper.invokeEvent(EVENT_PLAY_ARTICLE)
    }
}
