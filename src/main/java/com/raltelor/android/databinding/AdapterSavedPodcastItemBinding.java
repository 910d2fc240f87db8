/*
 * Gives typed access to the views of one saved-podcast list row and holds the episode shown in it.
 * Callers inflate a row, or attach to an existing row view, through the static factories. They
 * then hand an episode to setPodcastEpisode. The implementing subclass stores it in
 * mPodcastEpisode and copies its fields into the text and image views on the next binding pass.
 * getPodcastEpisode returns the last episode set, which stays null until the setter is called.
 */
package com.raltelor.android.databinding;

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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltelor.android.R;
import com.welrafen.podcasts.database.PodcastEpisodeRow;

public abstract class AdapterSavedPodcastItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout chanelLayout;

  @NonNull
  public final TextView contentDescription;

  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final ImageView contentPlay;

  @NonNull
  public final ImageView deletePodcastSaved;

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
  public final TextView savedPocastChanel;

  @NonNull
  public final View separator;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * The subclass reads this during each binding pass; null is allowed, and the bound text views
   * then receive null text.
   */
  @Bindable
  protected PodcastEpisodeRow mPodcastEpisode;

  /**
   * The parameter order matches the field order; the subclass passes each view cast from its slot
   * in the mapped view array.
   */
  protected AdapterSavedPodcastItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout chanelLayout, TextView contentDescription,
      ImageView contentImage, ImageView contentPlay, ImageView deletePodcastSaved,
      ProgressBar downloadProgressBar, RelativeLayout downloadProgressLayout,
      ImageView episodeDownload, TextView episodeTitle, TextView pubDay, TextView savedPocastChanel,
      View separator, LinearLayout titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chanelLayout = chanelLayout;
    this.contentDescription = contentDescription;
    this.contentImage = contentImage;
    this.contentPlay = contentPlay;
    this.deletePodcastSaved = deletePodcastSaved;
    this.downloadProgressBar = downloadProgressBar;
    this.downloadProgressLayout = downloadProgressLayout;
    this.episodeDownload = episodeDownload;
    this.episodeTitle = episodeTitle;
    this.pubDay = pubDay;
    this.savedPocastChanel = savedPocastChanel;
    this.separator = separator;
    this.titleLayout = titleLayout;
  }

  /**
   * Implementations store the episode, mark it dirty and schedule a rebind, so the views change on
   * the next pass rather than during this call.
   */
  public abstract void setPodcastEpisode(@Nullable PodcastEpisodeRow podcastEpisode);

  @Nullable
  public PodcastEpisodeRow getPodcastEpisode() {
    return mPodcastEpisode;
  }

  @NonNull
  public static AdapterSavedPodcastItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller attaches the
    // row itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterSavedPodcastItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterSavedPodcastItemBinding>inflateInternal(inflater, R.layout.adapter_saved_podcast_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterSavedPodcastItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterSavedPodcastItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterSavedPodcastItemBinding>inflateInternal(inflater, R.layout.adapter_saved_podcast_item, null, false, component);
  }

  public static AdapterSavedPodcastItemBinding bind(@NonNull View view) {
    // Attaches to a view already inflated from adapter_saved_podcast_item; the cast in the
    // overload below assumes the view came from that layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterSavedPodcastItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AdapterSavedPodcastItemBinding)bind(component, view, R.layout.adapter_saved_podcast_item);
  }
}
