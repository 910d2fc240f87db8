/*
 * Exposes the loading view and player list of the fragment_podcast_play layout as typed fields. It
 * also offers factories that build the binding either by inflating that layout or by wrapping a
 * view that is already inflated. Each short overload fills in
 * DataBindingUtil.getDefaultComponent() and forwards to the overload that takes a component, which
 * calls into ViewDataBinding with this layout.
 */
package com.welrafen.podcasts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welrafen.podcasts.R;

public abstract class FragmentPodcastPlayBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout loadingView;

  @NonNull
  public final RecyclerView podcastPlayerList;

  /**
   * Stores the two views found in the layout. _localFieldCount goes to ViewDataBinding as the
   * number of observable slots the concrete binding uses.
   */
  protected FragmentPodcastPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout loadingView, RecyclerView podcastPlayerList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingView = loadingView;
    this.podcastPlayerList = podcastPlayerList;
  }

  @NonNull
  public static FragmentPodcastPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPodcastPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and attaches it to root only when attachToRoot is true,
    // then returns its binding as this type.
    return ViewDataBinding.<FragmentPodcastPlayBinding>inflateInternal(inflater, R.layout.fragment_podcast_play, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPodcastPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPodcastPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the inflated root stays detached.
    return ViewDataBinding.<FragmentPodcastPlayBinding>inflateInternal(inflater, R.layout.fragment_podcast_play, null, false, component);
  }

  @NonNull
  public static FragmentPodcastPlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPodcastPlayBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout reference lets ViewDataBinding choose the binding for view, which is expected to
    // be the root of fragment_podcast_play; the result is cast to this type.
    return (FragmentPodcastPlayBinding)bind(component, view, R.layout.fragment_podcast_play);
  }
}
