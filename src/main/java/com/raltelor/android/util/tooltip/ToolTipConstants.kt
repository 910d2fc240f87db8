/*
 * Holds the fixed anchor names, keys and messages for the app's tooltips, and two maps that link
 * them, anchor to key and key to message. getToolTipInfo follows both maps to build a ToolTipInfo
 * with the chosen alignment.
 */
package com.raltelor.android.util.tooltip

import com.skydoves.balloon.BalloonAlign

class ToolTipConstants {
    companion object {
        const val MSG_CAROUSEL_PODCAST = "Listen to, save and download\npodcast episodes on the go!"
        const val MSG_NAV_QUIZZES = "Explore our extensive range of quiz topics!"
        const val KEY_CAROUSEL_PODCAST = "KEY_CAROUSEL_PODCAST"
        const val KEY_TOPIC_EDIT_TOPIC = "KEY_TOPIC_EDIT_TOPIC"
        /**
         * The value differs from the constant's name, so anything storing or comparing keys sees
         * "KEY_QUIZZES", not "KEY_NAV_QUIZZES".
         */
        const val KEY_NAV_QUIZZES = "KEY_QUIZZES"
        const val KEY_CAROUSEL_UK_GUIDELINES = "KEY_UK_GUIDELINES"
        const val KEY_ARTICLE_PLAY = "KEY_ARTICLE_PLAY"
        const val KEY_CONVERSATIONAL_AI = "KEY_CONVERSATIONAL_AI"
        const val KEY_BOTTOM_NAV_DIALER = "KEY_BOTTOM_NAV_DIALER"
        const val ANCHOR_PODCASTS = "Podcasts"
        const val ANCHOR_EDIT_TOPIC = "EditTopic"
        const val ANCHOR_NAV_QUIZZES = "NAV_QUIZZES"
        const val ANCHOR_UK_GUIDELINES = "Guidelines_Summaries"
        const val ANCHOR_ARTICLE_PLAY = "Article_Play"
        const val ANCHOR_CONVERSATIONAL_AI = "Conversational_AI"
        const val ANCHOR_BOTTOM_NAV_DIALER = "Bottom_Nav_Dialer"
        const val MSG_CAROUSEL_UK_GUIDELINES = "NEW: UK-relevant guidelines"
        const val MSG_EDIT_TOPIC = "NEW: Customize your homepage!"
        const val MSG_ARTICLE_PLAY = "NEW: Listen to this article!"
        const val MSG_CONVERSATIONAL_AI =
            "NEW: Try asking the Raltelor AI-powered\nchatbot about clinical information"
        /**
         * Unlike the other messages this one is HTML markup, while getToolTipInfo here leaves
         * isHtml at its default false.
         */
        const val MSG_BOTTOM_NAV_DIALER = "<!DOCTYPE html><html><head><title></title></head><body><b>We moved the Dialer!</b><br>Find it at the bottom of your screen <br>for quicker access.</body></html>"
        /**
         * Each anchor constant maps to one key; an anchor missing here gets an empty key from
         * getToolTipInfo.
         */
        val mapAnchorKey = mapOf(
            ANCHOR_PODCASTS to KEY_CAROUSEL_PODCAST,
            ANCHOR_EDIT_TOPIC to KEY_TOPIC_EDIT_TOPIC,
            ANCHOR_NAV_QUIZZES to KEY_NAV_QUIZZES,
            ANCHOR_UK_GUIDELINES to KEY_CAROUSEL_UK_GUIDELINES,
            ANCHOR_ARTICLE_PLAY to KEY_ARTICLE_PLAY,
            ANCHOR_CONVERSATIONAL_AI to KEY_CONVERSATIONAL_AI,
            ANCHOR_BOTTOM_NAV_DIALER to KEY_BOTTOM_NAV_DIALER,
        )
        val mapKeyMsg = mapOf(
            KEY_CAROUSEL_PODCAST to MSG_CAROUSEL_PODCAST,
            KEY_TOPIC_EDIT_TOPIC to MSG_EDIT_TOPIC,
            KEY_NAV_QUIZZES to MSG_NAV_QUIZZES,
            KEY_CAROUSEL_UK_GUIDELINES to MSG_CAROUSEL_UK_GUIDELINES,
            KEY_ARTICLE_PLAY to MSG_ARTICLE_PLAY,
            KEY_CONVERSATIONAL_AI to MSG_CONVERSATIONAL_AI,
            KEY_BOTTOM_NAV_DIALER to MSG_BOTTOM_NAV_DIALER,
        )

        /**
         * An anchor not in mapAnchorKey gives a null key, whose lookup in mapKeyMsg is null too,
         * so both become empty strings; for example anchor "x" yields key "" and msg "". All other
         * fields keep their ToolTipInfo defaults.
         */
        fun getToolTipInfo(anchor: String, align: BalloonAlign): ToolTipInfo {
            val key = mapAnchorKey[anchor]
            val msg = mapKeyMsg[key]
            return ToolTipInfo(
                anchor = anchor, key = key.orEmpty(), align = align, msg = msg.orEmpty()
            )
        }
    }
}
