/*
 * Binds the episode_item_podcast layout, exposing eleven of its views and two bindable values: a
 * PodcastEpisodeRow and a user id string. The setters are abstract, so whichever subclass the
 * layout resolves to decides how the values reach the views. The getters return only what that
 * subclass stored in the protected fields. Inflation and binding use the same overload pattern as
 * the other bindings, always with the episode_item_podcast layout id and the default component
 * when none is given.
 */
package com.welrafen.podcasts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrafen.podcasts.R;
import com.welrafen.podcasts.database.PodcastEpisodeRow;

/**
 * Subclasses receive the views in constructor order, and that order must match the eleven
 * parameters exactly, because several of them share a type.
 */
public abstract class EpisodeItemPodcastBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardImage;

  @NonNull
  public final TextView contentDescription;

  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final ImageView contentPlay;

  @NonNull
  public final TextView contentType;

  /**
   * Held next to downloadProgressLayout, so the bar itself and its surrounding layout can be
   * handled separately.
   */
  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final RelativeLayout downloadProgressLayout;

  @NonNull
  public final ImageView episodeDownload;

  @NonNull
  public final TextView episodeTitle;

  @NonNull
  public final TextView pubDay;

  @NonNull
  public final ImageView saveBookmark;

  /**
   * Read by getPodcastEpisode; stays null until setPodcastEpisode is called on a subclass that
   * assigns it.
   */
  @Bindable
  protected PodcastEpisodeRow mPodcastEpisode;

  /**
   * Nullable; getUserId returns whatever the subclass last stored here.
   */
  @Bindable
  protected String mUserId;

  /**
   * ImageView and TextView parameters repeat, so swapping two arguments of the same type would
   * compile and bind the wrong views.
   */
  protected EpisodeItemPodcastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardImage, TextView contentDescription, ImageView contentImage, ImageView contentPlay,
      TextView contentType, ProgressBar downloadProgressBar, RelativeLayout downloadProgressLayout,
      ImageView episodeDownload, TextView episodeTitle, TextView pubDay, ImageView saveBookmark) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardImage = cardImage;
    this.contentDescription = contentDescription;
    this.contentImage = contentImage;
    this.contentPlay = contentPlay;
    this.contentType = contentType;
    this.downloadProgressBar = downloadProgressBar;
    this.downloadProgressLayout = downloadProgressLayout;
    this.episodeDownload = episodeDownload;
    this.episodeTitle = episodeTitle;
    this.pubDay = pubDay;
    this.saveBookmark = saveBookmark;
  }

  /**
   * Must assign mPodcastEpisode, because getPodcastEpisode reads only that field.
   */
  public abstract void setPodcastEpisode(@Nullable PodcastEpisodeRow podcastEpisode);

  @Nullable
  public PodcastEpisodeRow getPodcastEpisode() {
    return mPodcastEpisode;
  }

  /**
   * Must assign mUserId for getUserId to reflect the value.
   */
  public abstract void setUserId(@Nullable String userId);

  @Nullable
  public String getUserId() {
    return mUserId;
  }

  @NonNull
  public static EpisodeItemPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EpisodeItemPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on episode_item_podcast resolving to a subclass of this type.
    return (EpisodeItemPodcastBinding)ViewDataBinding.inflateInternal(inflater, R.layout.episode_item_podcast, root, attachToRoot, component);
  }

  @NonNull
  public static EpisodeItemPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EpisodeItemPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is returned unattached, with no parent used for its layout params.
    return (EpisodeItemPodcastBinding)ViewDataBinding.inflateInternal(inflater, R.layout.episode_item_podcast, null, false, component);
  }

  public static EpisodeItemPodcastBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EpisodeItemPodcastBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must have been inflated from episode_item_podcast.
    return (EpisodeItemPodcastBinding)bind(component, view, R.layout.episode_item_podcast);
  }
}
