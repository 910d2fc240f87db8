/*
 * Shows a compact now-playing bar that mirrors MediaPlayerService state through its static
 * LiveData (artwork, title, playing flag, played percentage) and sends play or pause requests back
 * to the service as intents. Views are looked up in onCreateView, then onViewCreated attaches
 * observers tied to the view lifecycle and wires the clicks. Closing the bar, opening the full
 * player, or a title change while minimizePlayerEnabled is false each end by asking the host
 * activity, if it implements IMinimizePlayer, to remove this bar.
 */
package com.welrafen.podcasts.ui.player

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.welrafen.podcasts.R
import com.welrafen.podcasts.api.MediaPlayerService
import com.welrafen.podcasts.util.GlideApp
import com.welrafen.podcasts.util.PodcastOmnitureHelper
import com.welrafen.podcasts.util.PodcastUtil

class MinimizePlayer : Fragment() {
    private var trackIconView: ImageView? = null
    private var playPauseButton: ImageView? = null
    private var closeButton: ImageView? = null
    private var trackTitleView: TextView? = null
    private var trackProgressView: ProgressBar? = null
    private var rootLayout: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_mini_player, container, false)
        // Each lookup is nullable; if the layout lacks an id, the field stays null and the
        // matching observer or listener below is skipped by the ?. calls.
        with(rootView) {
            trackIconView = findViewById(R.id.minimize_image) as ImageView?
            trackTitleView = findViewById(R.id.title_txt) as TextView?
            playPauseButton = findViewById(R.id.play_pause) as ImageView?
            closeButton = findViewById(R.id.close) as ImageView?
            trackProgressView = findViewById(R.id.audio_progress) as ProgressBar?
            rootLayout = findViewById(R.id.root_layout)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must run here rather than in onCreateView because viewLifecycleOwner only
        // exists once the view has been created.
        initViews()
        setUpClickListeners()
    }

    private fun setUpClickListeners() {
        closeButton?.setOnClickListener {
            PodcastOmnitureHelper().sendOmnitureActionCall("minplr",
                "close",
                PodcastUtil.getTrackingMetaData(MediaPlayerService.playingPodcast?.guid))
            // The flag is cleared before pausing and stopping the service, and the trackName
            // observer closes the bar whenever it sees the flag false.
            MediaPlayerService.minimizePlayerEnabled = false
            playPauseTrack(false)
            activity?.stopService(Intent(activity, MediaPlayerService::class.java))
            closeMinimizePlayer()
        }
        rootLayout?.setOnClickListener {
            activity?.apply{
                // Nothing happens when no podcast is playing; otherwise the full player opens with
                // the item, plus the downloaded file path only when it is non-empty, and the host
                // then removes this bar.
                MediaPlayerService.playingPodcast?.let { playingPodcast ->
                    val intent = Intent(this, PodcastPlayActivity::class.java)
                    intent.putExtra("podcast_item", playingPodcast)
                    val filePath = PodcastUtil().getPodcastFilePath(this, playingPodcast)
                    if (!filePath.isNullOrEmpty()) intent.putExtra("podcast_download_file_path", filePath)
                    this.startActivity(intent)
                    overridePendingTransition(R.anim.bottom_up, R.anim.nothing)
                    if (this is IMinimizePlayer) this.closeMinimizePlayer()
                }

            }
        }
    }

    private fun initViews() {
        trackIconView?.apply {
            MediaPlayerService.trackImage.observe(viewLifecycleOwner, { trackImage ->
                this@MinimizePlayer.context?.let {
                    GlideApp.with(it)
                        .load(trackImage)
                        .dontAnimate()
                        .placeholder(R.drawable.podcast_placeholder_img)
                        .into(this)
                }
            })
        }

        trackTitleView?.apply {
            MediaPlayerService.trackName.observe(viewLifecycleOwner, { trackName ->
                if(MediaPlayerService.minimizePlayerEnabled)
                    text = trackName
                else
                    closeMinimizePlayer()
            })
        }

        playPauseButton?.apply {
            MediaPlayerService.isTrackPlaying.observe(viewLifecycleOwner, { trackPlaying ->
                val playPauseResource =
                    if (trackPlaying) R.drawable.ic_mini_pause else R.drawable.ic_mini_play
                playPauseButton?.setImageResource(playPauseResource)
            })
            setOnClickListener {
                val requestTrackPlay =
                    MediaPlayerService.isTrackPlaying.value == false
                playPauseTrack(requestTrackPlay)
            }
        }

        trackProgressView?.apply {
            MediaPlayerService.trackPlayedPercentage.observe(viewLifecycleOwner, { trackPlayed->
                progress = trackPlayed.toInt()
            })

        }

    }
    private fun playPauseTrack(playTrack: Boolean) {
        // The action chooses play or pause; setPackage keeps the intent inside this app, and it is
        // delivered with startService rather than as a broadcast.
        val broadcastIntent =
            Intent(
                if (playTrack) "com.raltelor.android.mediaplayerservice.ACTION_PLAY" else "com.raltelor.android.mediaplayerservice.ACTION_PAUSE"
            )
        broadcastIntent.setPackage(activity?.packageName)
        activity?.startService(broadcastIntent)
    }

    private fun closeMinimizePlayer() {
        // A host that does not implement IMinimizePlayer gets no close call, so the bar stays.
        if(activity is IMinimizePlayer)
            (activity as IMinimizePlayer).closeMinimizePlayer()
    }
}
