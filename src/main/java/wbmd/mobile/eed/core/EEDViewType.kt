/*
 * Kinds of configurable views, each paired with the name used in JSON config.
 */
package wbmd.mobile.eed.core

enum class EEDViewType(val jsonValue: String) {
    FFQ_DRIVER("ffqDriver"),
    PODCAST_DRIVER("podcastDriver"),
    SCRIBE_DRIVER("scribeDriver"),
    FFQ_CARD("ffqCard"),
    FFQ_CAROUSEL("ffqCarousel"),
    QUIZ_PAGE("quiz_page");

    companion object {
        /**
         * Returns the three driver kinds and leaves out the card, the carousel and the quiz page.
         */
        fun getAllDrivers(): List<EEDViewType> {
            return listOf(
                FFQ_DRIVER,
                PODCAST_DRIVER,
                SCRIBE_DRIVER
            )
        }
    }
}
