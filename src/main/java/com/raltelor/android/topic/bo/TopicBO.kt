/*
 * Stores the selected topics as one Gson JSON string in the app's shared preferences, under a key
 * built from the user's masked guid so each user keeps a separate list. removeTopic reads through
 * getSavedTopics, filters, and writes back through saveTopics, so every change replaces the whole
 * stored list.
 */
package com.raltelor.android.topic.bo

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.auth.AuthenticationManager
import com.raltelor.android.db.model.FeedMasters
import com.raltelor.android.topic.api.ITopic
import java.lang.reflect.Type

internal class TopicBO : ITopic {
    /**
     * This func is responsible for saving topics to shared preference
     *
     * @param list selected topics to be saved
     */
    override fun saveTopics(list: List<FeedMasters>) {
        val pref = RaltelorApplication.get().preferences
        val key = prefKey
        val gson = Gson()
        val json = gson.toJson(list)
        val editor = pref.edit()
        editor.putString(key, json)
        editor.apply()
    }

    override fun getSavedTopics(): MutableList<FeedMasters> {
        val preferences = RaltelorApplication.get().preferences
        val data = preferences.getString(prefKey, "")
        val type: Type = object : TypeToken<List<FeedMasters>>() {}.getType()
        val list: MutableList<FeedMasters>?
        list = try {
            val gson = Gson()
            gson.fromJson<MutableList<FeedMasters>?>(data, type)
        } catch (e: JsonSyntaxException) {
            val feedMasters: MutableList<FeedMasters> = ArrayList()
            feedMasters
        }
        return if (list == null) ArrayList<FeedMasters>() else list
    }

    override fun removeTopic(specialityId: Int) {
        val savedTopics = getSavedTopics()
        // Removes every entry with that id; if none match, the unchanged list is still rewritten.
        savedTopics.removeIf { fm: FeedMasters -> specialityId == fm.specilatyId }
        saveTopics(savedTopics)
    }

    private val prefKey: String
        private get() = AuthenticationManager.getInstance()
            .getMaskedGuid(RaltelorApplication.get()).toString() + "_" + ITopic.KEY_SEL_TOPICS
}
