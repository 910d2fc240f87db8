package com.raltelor.android.landingfeed.model

class FeedConstants {
    companion object {
        const val DAILY_BRIEF = "dailyBrief"
        /**
         * Lower-case form of DAILY_BRIEF; as distinct strings, each must be matched on its own.
         */
        const val DAILY_BRIEF_LOWERCASE = "dailybrief"
        const val INVITATION_GENERIC = "invitation-generic"
        const val INVITATION_AD = "invitation"

        /**  Defines the different types of feed items from newsfeed
         * e.g.,
         * { "type":"video", ... }
         */
        const val FAST_FIVE_QUESTIONS = "Fast Five Quiz"
        const val CME_ITEM = "cme"
        const val VIDEO_ITEM = "video"
        const val COMMENTARY_ITEM = "commentary"
        /**
         * Like FAST_FIVE_QUESTIONS, this value has spaces and capitals, unlike the lower-case ids
         * around it.
         */
        const val CLINICAL_ADVANCES_ITEM = "Clinical Advances"
        const val NEWS_ITEM = "news"
        const val PROMO_ITEM = "promo"
        const val REFERENCE_ITEM = "reference"
        const val SPECIAL_COVERAGE_ITEM = "special"

        const val UNKNOWN_ITEM = "unknown"

        /** Defines the shimmer placeholder card and the different carousels from newsfeed */
        const val SHIMMER_EFFECT_CARD = "shimmer effect card"
        const val FEATURED_PODCASTS = "featuredPodcastCarousel"
        const val FAST_FIVE_QUESTIONS_CAROUSEL = "ffqCarousel"
    }
}
