/*
 * Room access to subscription rows: writes suspend, while the per-user reads return Flows that
 * emit again whenever the table changes.
 */
package com.welrafen.podcasts.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PodcastSubscriptionDao {
    /**
     * A repeat subscription of the same user and show hits the unique index, so the old row is
     * replaced instead of the insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun subscribeShow(podcastSubscription: PodcastSubscription)

    @Query("DELETE FROM podcast_subscription WHERE userId=:userId AND showId=:showId")
    suspend fun unsubscribeShow(userId: String, showId: String)

    @Query("SELECT showId FROM podcast_subscription WHERE userId=:userId")
    fun getSubscribedShowIds(userId: String): Flow<List<String>>

    /**
     * Emits null while no matching row exists.
     */
    @Query("SELECT * FROM podcast_subscription WHERE userId=:userId AND showId=:showId")
    fun isShowSubscribed(userId: String, showId: String): Flow<PodcastSubscription?>

    /**
     * Plain blocking call across every user, listing each show once.
     */
    @Query("SELECT DISTINCT(showId) FROM podcast_subscription")
    fun getUniqueSubscribedShowIds(): List<String>
}
