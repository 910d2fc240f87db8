package com.welrafen.podcasts.database

/**
 * Robolectric gives every test a new application and closes its databases afterwards, while
 * PodcastRoomDatabase keeps its instance in a static: forget it, so the test opens its own.
 */
fun resetPodcastDatabase() {
    PodcastRoomDatabase::class.java.getDeclaredField("INSTANCE").apply {
        isAccessible = true
        set(null, null)
    }
}
