/*
 * Opens the episode details screen and supplies its shared details view model. start stores the
 * episode's show and episode ids in the companion fields, reports the open to tracking, then puts
 * the row, the auto-play flag and both ids into the launch intent. The view model factory reads
 * the ids from that intent and falls back to the companion fields. The base activity is handed a
 * new details fragment and the container id given by fragmentId.
 */
package com.welrafen.podcasts.ui.episode.episodeDetails

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import com.welrafen.podcasts.R
import com.welrafen.podcasts.contenttracking.PodcastTrackingUtil
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.databinding.ActivityEpisodeDetailsBinding
import com.welrafen.podcasts.ui.base.PodcastDetailsBaseActivity
import com.welrafen.podcasts.ui.base.PodcastDetailsBaseViewModel
import com.welrafen.podcasts.util.ShareType

class PodcastEpisodeDetailsActivity : PodcastDetailsBaseActivity
<PodcastDetailsBaseViewModel,
        ActivityEpisodeDetailsBinding,
        PodcastEpisodeDetailsFragment
        >(PodcastEpisodeDetailsFragment.newInstance()) {

    companion object {
        /**
         * Held process-wide and written only by start; the view model factory reads them only when
         * the launch intent does not carry the ids.
         */
        private lateinit var mShowId: String
        private lateinit var mEpisodeId: String

        /**
         * shouldAutoPlay defaults to false and travels as the "is_autoPlay" extra, which
         * handleIntentExtrasForAutPlay in the details view model reads back.
         */
        fun start(context: Context, episodeRow: PodcastEpisodeRow, shouldAutoPlay: Boolean = false) {
            // A row without a show id stores an empty string, so an intent built here always
            // carries a non-null "show_id".
            mShowId = episodeRow.showId ?: ""
            mEpisodeId = episodeRow.guid
            PodcastTrackingUtil.trackEpisodeOpened(mEpisodeId)
            val intent = Intent(context, PodcastEpisodeDetailsActivity::class.java).apply {
                putExtra("podcast_item", episodeRow)
                putExtra("is_autoPlay", shouldAutoPlay)
                putExtra("show_id", mShowId)
                putExtra("episode_id", mEpisodeId)
            }
            context.startActivity(intent)
        }
    }

    // Built lazily on first access, with the Episode share type and the intent ids, or the stored
    // ids if the extras are absent.
    override val viewModel: PodcastDetailsBaseViewModel by viewModels {
        PodcastDetailsBaseViewModel.PodcastDetailsBaseViewModelFactory(
            ShareType.Episode,
            intent.getStringExtra("show_id") ?: mShowId,
            intent.getStringExtra("episode_id") ?: mEpisodeId
        )
    }

    override val layoutId: Int = R.layout.activity_episode_details
    override val fragmentId: Int = R.id.episode_details_container
}
