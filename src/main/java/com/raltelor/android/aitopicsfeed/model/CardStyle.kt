/*
 * Enumerates the three styles an AITopicItem card can carry; AITopicItem defaults to DARK.
 */
package com.raltelor.android.aitopicsfeed.model

enum class CardStyle {
    DARK,
    LIGHT,
    WITH_IMAGE
}
