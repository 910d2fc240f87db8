/*
 * Declares the binding for shows_scroll_list_podcast: a RecyclerView of shows, a PageIndicator,
 * and a bindable Boolean for label visibility. The static inflate and bind overloads all reach the
 * library's inflateInternal or bind with R.layout.shows_scroll_list_podcast, and they use the
 * default component when the caller gives none. The concrete subclass supplies setIsLabelVisible
 * and the dirty tracking behind it.
 */
package com.welrafen.podcasts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.welrafen.podcasts.R;
import com.welrafen.podcasts.ui.custom.PageIndicator;

/**
 * Binding for shows_scroll_list_podcast: the shows list and its page indicator (the data-binding compiler's class, which the first commit lacks).
 */
public abstract class ShowsScrollListPodcastBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView podcastShowsList;

  @NonNull
  public final PageIndicator podcastShowIndicator;

  @Bindable
  protected Boolean mIsLabelVisible;

  /**
   * Receives the views the subclass found by id and keeps them as final, non-null fields.
   */
  protected ShowsScrollListPodcastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView podcastShowsList,
      PageIndicator podcastShowIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.podcastShowsList = podcastShowsList;
    this.podcastShowIndicator = podcastShowIndicator;
  }

  /**
   * An implementation stores the flag, marks it dirty and requests a rebind rather than changing
   * any view directly.
   */
  public abstract void setIsLabelVisible(@Nullable Boolean isLabelVisible);

  @Nullable
  public Boolean getIsLabelVisible() {
    return mIsLabelVisible;
  }

  @NonNull
  public static ShowsScrollListPodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default DataBindingComponent so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShowsScrollListPodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShowsScrollListPodcastBinding>inflateInternal(inflater, R.layout.shows_scroll_list_podcast, root, attachToRoot, component);
  }

  @NonNull
  public static ShowsScrollListPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShowsScrollListPodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller must place the returned root view
    // itself.
    return ViewDataBinding.<ShowsScrollListPodcastBinding>inflateInternal(inflater, R.layout.shows_scroll_list_podcast, null, false, component);
  }

  public static ShowsScrollListPodcastBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShowsScrollListPodcastBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from shows_scroll_list_podcast.
    return (ShowsScrollListPodcastBinding)bind(component, view, R.layout.shows_scroll_list_podcast);
  }
}
