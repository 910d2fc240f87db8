/*
 * Gathers drawable resource ids under shorter names; each is a plain Int suited to EEDIcon's
 * resourceId.
 */
package wbmd.mobile.eed.extensions

import wbmd.mobile.eed.R

object EEDIcons {

    val EEDDriverQuiz = R.drawable.eed_quizzes
    val EEDDriverRightArrow = R.drawable.eed_quiz_right_arrow
    val EEDDriverPodcast = R.drawable.eed_podcast
    val EEDDDriverScribe = R.drawable.eed_scribe
    val EEDCarouselHeader = R.drawable.eed_carousel_header

}
