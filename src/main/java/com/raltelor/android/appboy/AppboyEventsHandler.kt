package com.raltelor.android.appboy

import android.content.Context
import com.appboy.Appboy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Logs the app's engagement events to Appboy. Written from its callers. */
object AppboyEventsHandler {

    /** Logs [eventName] at most once a day (the day it was last logged is kept in the app's preferences). */
    @JvmStatic
    fun logDailyEvent(context: Context, eventName: String) {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val prefs = context.getSharedPreferences("appboy_daily_events", Context.MODE_PRIVATE)
        if (prefs.getString(eventName, null) == today) return
        Appboy.getInstance(context).logCustomEvent(eventName)
        prefs.edit().putString(eventName, today).apply()
    }
}
