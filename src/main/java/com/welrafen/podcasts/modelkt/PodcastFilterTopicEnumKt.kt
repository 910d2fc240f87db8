/*
 * Builds the filter list from every enum entry, flagging the one whose id equals the view model's
 * selected specialty id as a string, then optionally moves the user's specialty to index 0.
 */
package com.welrafen.podcasts.modelkt

import com.welrafen.podcasts.modelpojo.PodcastFilterTopic
import com.welrafen.podcasts.ui.topic.PodcastFilterShowsByTopicViewModel
import java.util.Collections

fun getPodcastFilterTopics(userSpeciality: Int? = null): List<PodcastFilterTopic> {
    val specialties = mutableListOf<PodcastFilterTopic>()
    PodcastFilterTopicEnum.values().forEach {
        specialties.add(PodcastFilterTopic(it.id, it.speciality, it.id == PodcastFilterShowsByTopicViewModel.getSelectedSpecialtyId().toString()))
    }
    // Move the user's own specialty to the top of the list
    if(userSpeciality != null) {
        val item = specialties.find { it.id.toInt() == userSpeciality }
        // If no id matches, find returns null and indexOf gives -1, so nothing moves.
        val index = specialties.indexOf(item)
        if(index > 0) {
            // Swaps rather than shifts: for 22, Diabetes & Endocrinology at index 13 goes first
            // and Internal Medicine takes index 13.
            Collections.swap(specialties, 0, index)
        }
    }
    return specialties
}
