/*
 * Holds topic-selection state for a screen: a persisted active topic, the user's
 * content-preference specialty, and an editable list of selected topics, backed by settings,
 * database lookups and a topic store. Construction loads the saved selections, restores the active
 * topic from settings and marks a deferred analytics action for it. The content preference comes
 * from the stored user specialty id and is refreshed by updateContentPrefIfNeeded or replaced by
 * setContentPreference. The remaining topics and the searchable LiveData both come from the full
 * specialty list in the database. Selections change in memory and reach the store only when
 * saveTopics is called.
 */
package com.raltelor.android.topic

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.R
import com.raltelor.android.Settings
import com.raltelor.android.db.DatabaseHelper
import com.raltelor.android.db.FeedMaster
import com.raltelor.android.db.model.FeedMasters
import com.raltelor.android.homescreen.user.UserProfileProvider
import com.raltelor.android.topic.api.ITopic
import com.raltelor.android.topic.bo.TopicBO
import com.raltelor.android.util.Util

class TopicViewModel : ViewModel() {
    private val iTopic: ITopic = TopicBO()

    // Active topic; persisted on set and restored on init
    var activeTopic: FeedMasters = FeedMasters().apply {
        specilatyId = ITopic.FOR_YOU_TOPIC_SPECIALTY_ID
        specilatyName = RaltelorApplication.get().getString(R.string.home_for_you)
    }
        set(value) {
            // The property initializer does not run this setter, so the default is not stored
            // until something assigns activeTopic; each assignment overwrites both stored keys.
            field = value
            persistActiveTopic(value)
        }

    /**
     * setCurrentSelections swaps this reference, while updateCurrSelection and callers holding the
     * list from getCurrentSelections change it in place.
     */
    private var currSelections: MutableList<FeedMasters> = iTopic.getSavedTopics()

    /**
     * Runs before mDatabaseHelper's delegate is initialized, so nothing here may touch the
     * database; restoring first lets the analytics map reflect the stored topic.
     */
    init {
        restoreActiveTopic()
        setOmnitureDeferredData("foryou")
    }

    /**
     * Must stay declared above contentPref, whose initializer reads it through getSpecialityName.
     */
    private val mDatabaseHelper: DatabaseHelper by lazy { DatabaseHelper(RaltelorApplication.get()) }
    var contentPref: FeedMasters = FeedMasters().apply {
        specilatyId = getSpecialityId()
        specilatyName = getSpecialityName()
    }

    var topicForYou: FeedMasters = FeedMasters().apply {
        specilatyId = ITopic.FOR_YOU_TOPIC_SPECIALTY_ID
        specilatyName = RaltelorApplication.get().getString(R.string.home_for_you)
    }

    val mContentPreferences: MutableLiveData<List<FeedMasters>> = MutableLiveData()

    fun setCurrentSelections(list: MutableList<FeedMasters>) {
        currSelections = list
    }

    fun getCurrentSelections(): MutableList<FeedMasters> {
        return currSelections
    }

    private fun getSpecialityName(): String {
        return FeedMaster.getSpecialtyNameOrDefaultBySpecialtyId(mDatabaseHelper,
                Settings.singleton(RaltelorApplication.get()).getSetting(Util.getUserSpecialityIDKey(RaltelorApplication.get()), ""), "2")
    }

    /**
     * Checks if {@link contentPref} should be updated. If the user's {@link getSpecialityId} or {@link getSpecialityName} is
     * different than that in the {@link contentPref}, it updates the {@link contentPref} and returns true.
     * Otherwise it returns false
     */
    fun updateContentPrefIfNeeded(): Boolean {
        // contentPref is changed in place, so anyone holding that object sees the new values.
        var shouldUpdate = getSpecialityId() != contentPref.specilatyId || getSpecialityName() != contentPref.specilatyName
        if (shouldUpdate) {
            contentPref.specilatyId = getSpecialityId()
            contentPref.specilatyName = getSpecialityName()
        }
        return shouldUpdate
    }

    /**
     * Gets the remaining topics that are not part of either {@link contentPref}. or {@link currSelections}.
     */
    fun getRemainingTopics(): List<FeedMasters> {
        val allTopicsFromDb = FeedMaster.getAllSpecialtyByNameforNEWS(mDatabaseHelper)
        // A null database result gives an empty list, and matching is by specilatyId only; for
        // example, ids 1, 2, 3 and 4 with contentPref 2 and selections holding 4 leave 1 and 3.
        return (allTopicsFromDb ?: emptyList())
            .filter { it.specilatyId != contentPref.specilatyId }
            .toMutableList()
            .apply {
                removeAll { topic -> currSelections.any { it.specilatyId == topic.specilatyId } }
            }
    }

    fun <T> Collection<T>.filterNotIn(collection: Collection<T>): Collection<T> = this.filter { item ->
        !(collection.toSet().contains(item))
    }

    fun setContentPreference(specialityId: Int) {
        Settings.singleton(RaltelorApplication.get()).saveSetting(UserProfileProvider.getUserSpecialityIDKey(RaltelorApplication.get()),
                specialityId.toString())
        Settings.singleton(RaltelorApplication.get()).saveSetting("randonmFeedID", "-1")

        // Built after the save so that getSpecialityName reads the new id from settings.
        contentPref = FeedMasters().apply {
            specilatyId = specialityId
            specilatyName = getSpecialityName()
        }
    }

    fun getSpecialityId(): Int {
        val savedSpecialityId = Settings.singleton(RaltelorApplication.get()).getSetting(Util.getUserSpecialityIDKey(RaltelorApplication.get()),
                ITopic.FOR_YOU_TOPIC_SPECIALTY_ID.toString())
        // A missing setting yields the For You id, but a stored blank string yields the invalid
        // id.
        return if (savedSpecialityId.isNullOrBlank()) {
            ITopic.INVALID_TOPIC_SPECIALTY_ID
        } else {
            savedSpecialityId.toInt()
        }
    }

    fun setContentPreferences() {
        mContentPreferences.postValue(FeedMaster.getAllSpecialtyByNameforNEWS(mDatabaseHelper))
    }

    /**
     * Used to filter the live data list
     */
    fun searchContentPreference(contentPrefToSearch: String) {
        val fullSpecialtyList = FeedMaster.getAllSpecialtyByNameforNEWS(mDatabaseHelper)
        // A blank query posts the raw database list, which may be null; otherwise the trimmed
        // query is matched as a prefix ignoring case, so "car" keeps "Cardiology".
        if (contentPrefToSearch.isBlank()) {
            mContentPreferences.postValue(fullSpecialtyList)
        } else {
            val filteredList = (fullSpecialtyList ?: emptyList()).filter {
                it.specilatyName.startsWith(contentPrefToSearch.trim(), true)
            }
            mContentPreferences.postValue(filteredList)
        }
    }

    fun saveTopics() {
        iTopic.saveTopics(currSelections)
    }

    /**
     * Removes every selection with contentPref's id and returns the first match's index plus 2;
     * for example, [A, B, P, C] with P as contentPref counts 2, 3, 4, returns 4 and leaves [A, B,
     * C], while no match returns the size plus 1.
     */
    fun updateCurrSelection(): Int {
        var foundContentPref = false
        var position = 1
        currSelections.removeIf {
            if (!foundContentPref) {
                position++
                foundContentPref = it.specilatyId == contentPref.specilatyId
            }
            it.specilatyId == contentPref.specilatyId
        }
        return position
    }

    companion object {
        // Settings keys for the persisted active topic
        private const val ACTIVE_TOPIC_SPECIALTY_ID_KEY = "active_topic_specialty_id"
        private const val ACTIVE_TOPIC_SPECIALTY_NAME_KEY = "active_topic_specialty_name"
    }

    // Omniture analytics helper used for topic selection actions
    fun setOmnitureDeferredData(mLink: String) {
        RaltelorOmnitureHelper().markDeferredOmnitureAction("topicbar", mLink, getOmnitureDataMap())
    }

    fun getOmnitureDataMap(): Map<String, Any> {
        // LinkedHashMap keeps the keys in insertion order; for the For You topic the map stays
        // empty.
        val dataMap: MutableMap<String, Any> = LinkedHashMap()

        // Only include topic data when the active topic is NOT the 'For You' topic
        if (activeTopic.specilatyId != ITopic.FOR_YOU_TOPIC_SPECIALTY_ID) {
            dataMap["wapp.topicid"] = activeTopic.specilatyId.toString()

            dataMap["wapp.topic"] = activeTopic.specialityNameForAnalytics
        }

        return dataMap
    }

    private fun persistActiveTopic(topic: FeedMasters) {
        val settings = Settings.singleton(RaltelorApplication.get())
        settings.saveSetting(ACTIVE_TOPIC_SPECIALTY_ID_KEY, topic.specilatyId.toString())
        settings.saveSetting(ACTIVE_TOPIC_SPECIALTY_NAME_KEY, topic.specilatyName)
    }

    private fun restoreActiveTopic() {
        val settings = Settings.singleton(RaltelorApplication.get())
        val idStr = settings.getSetting(ACTIVE_TOPIC_SPECIALTY_ID_KEY, "")
        val name = settings.getSetting(ACTIVE_TOPIC_SPECIALTY_NAME_KEY, "")
        // If either key is missing or blank, the For You default stays and is not persisted.
        if (idStr!!.isBlank() || name!!.isBlank()) {
            return
        }
        try {
            // A successful parse goes through the setter and writes the same values back.
            val id = idStr.toInt()
            activeTopic = FeedMasters().apply {
                specilatyId = id
                specilatyName = name
            }
        } catch (e: NumberFormatException) {
            // Malformed stored id: fall back to the 'For you' topic
            activeTopic = FeedMasters().apply {
                // Assigning through the setter also replaces the malformed stored id and name.
                specilatyId = ITopic.FOR_YOU_TOPIC_SPECIALTY_ID
                specilatyName = "For you"
            }
        }
    }
}
