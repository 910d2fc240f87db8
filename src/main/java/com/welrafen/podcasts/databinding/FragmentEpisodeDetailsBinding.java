/*
 * Declares the typed view holder for the episode details screen. It holds twenty-two final view
 * references and two bindable inputs: a user id and a PodcastEpisodeRow. The setters for those
 * inputs are abstract, so a concrete subclass must store the value and schedule a rebind; the
 * getters here only read the protected fields back. The static inflate and bind factories resolve
 * fragment_episode_details through ViewDataBinding, and the factories without a component argument
 * pass DataBindingUtil's default.
 */
package com.welrafen.podcasts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.welrafen.podcasts.R;
import com.welrafen.podcasts.database.PodcastEpisodeRow;

public abstract class FragmentEpisodeDetailsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView adLayout;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView contentDescription;

  @NonNull
  public final ShapeableImageView contentImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView contentPlay;

  @NonNull
  public final ConstraintLayout downloadLayout;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final RelativeLayout downloadProgressLayout;

  @NonNull
  public final RecyclerView episodeContributors;

  @NonNull
  public final ImageView episodeDownload;

  @NonNull
  public final TextView episodeTitle;

  @NonNull
  public final LinearLayout llContributors;

  @NonNull
  public final LinearLayout llTranscript;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView pubDay;

  @NonNull
  public final RecyclerView relatedEpisodes;

  @NonNull
  public final ImageView saveBookmark;

  @NonNull
  public final TextView showLink;

  @NonNull
  public final TextView tvContributorsHeader;

  @NonNull
  public final TextView tvTranscript;

  @NonNull
  public final TextView tvTranscriptHeader;

  /**
   * This value is read alongside the episode to decide whether the bookmark icon shows as saved.
   * It can be null, and the setter is what changes it.
   */
  @Bindable
  protected String mUserId;

  /**
   * This is the main data source for the screen. Titles, image, download state, transcript and
   * contributors all come from this row when bindings run.
   */
  @Bindable
  protected PodcastEpisodeRow mPodcastEpisode;

  /**
   * Takes every view already located by a subclass, in a fixed order that must match the
   * subclass's super call. Assigning them by argument position keeps each field pointing at the
   * intended widget.
   */
  protected FragmentEpisodeDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView adLayout, Barrier barrier, TextView contentDescription,
      ShapeableImageView contentImage, ConstraintLayout contentLayout, ImageView contentPlay,
      ConstraintLayout downloadLayout, ProgressBar downloadProgressBar,
      RelativeLayout downloadProgressLayout, RecyclerView episodeContributors,
      ImageView episodeDownload, TextView episodeTitle, LinearLayout llContributors,
      LinearLayout llTranscript, ProgressBar progressBar, TextView pubDay,
      RecyclerView relatedEpisodes, ImageView saveBookmark, TextView showLink,
      TextView tvContributorsHeader, TextView tvTranscript, TextView tvTranscriptHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLayout = adLayout;
    this.barrier = barrier;
    this.contentDescription = contentDescription;
    this.contentImage = contentImage;
    this.contentLayout = contentLayout;
    this.contentPlay = contentPlay;
    this.downloadLayout = downloadLayout;
    this.downloadProgressBar = downloadProgressBar;
    this.downloadProgressLayout = downloadProgressLayout;
    this.episodeContributors = episodeContributors;
    this.episodeDownload = episodeDownload;
    this.episodeTitle = episodeTitle;
    this.llContributors = llContributors;
    this.llTranscript = llTranscript;
    this.progressBar = progressBar;
    this.pubDay = pubDay;
    this.relatedEpisodes = relatedEpisodes;
    this.saveBookmark = saveBookmark;
    this.showLink = showLink;
    this.tvContributorsHeader = tvContributorsHeader;
    this.tvTranscript = tvTranscript;
    this.tvTranscriptHeader = tvTranscriptHeader;
  }

  /**
   * Subclasses must both store the value in mUserId and mark it dirty; writing the field directly
   * would skip the rebind.
   */
  public abstract void setUserId(@Nullable String userId);

  /**
   * Returns whatever value was last stored, or null before any value is set.
   */
  @Nullable
  public String getUserId() {
    return mUserId;
  }

  /**
   * A null episode is allowed and clears the values that the episode drives on the next rebind.
   */
  public abstract void setPodcastEpisode(@Nullable PodcastEpisodeRow podcastEpisode);

  @Nullable
  public PodcastEpisodeRow getPodcastEpisode() {
    return mPodcastEpisode;
  }

  @NonNull
  public static FragmentEpisodeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates fragment_episode_details under root. The four-argument form returns the concrete
    // binding.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEpisodeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEpisodeDetailsBinding>inflateInternal(inflater, R.layout.fragment_episode_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEpisodeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEpisodeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached hierarchy; the caller must add the root view to a parent.
    return ViewDataBinding.<FragmentEpisodeDetailsBinding>inflateInternal(inflater, R.layout.fragment_episode_details, null, false, component);
  }

  public static FragmentEpisodeDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEpisodeDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds the binding by layout id, so view must be the root of an inflated
    // fragment_episode_details.
    return (FragmentEpisodeDetailsBinding)bind(component, view, R.layout.fragment_episode_details);
  }
}
