/*
 * Gives typed access to the views of the activity_all_episodes layout: an episodes container, a
 * player container and a toolbar view. Subclasses look these views up and hand them to the
 * constructor, after which the fields never change. An instance comes from the static inflate
 * overloads, which all reach ViewDataBinding.inflateInternal with this layout, or from bind for a
 * view inflated elsewhere.
 */
package com.welrafen.podcasts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrafen.podcasts.R;

public abstract class ActivityAllEpisodesBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout allEpisodesContainer;

  @NonNull
  public final FrameLayout podcastPlayerContainer;

  @NonNull
  public final View toolbarLayout;

  /**
   * All three views are non-null, and the base call registers the root and the local field count
   * before the fields are set.
   */
  protected ActivityAllEpisodesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout allEpisodesContainer, FrameLayout podcastPlayerContainer, View toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allEpisodesContainer = allEpisodesContainer;
    this.podcastPlayerContainer = podcastPlayerContainer;
    this.toolbarLayout = toolbarLayout;
  }

  @NonNull
  public static ActivityAllEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Behaves like the four-argument form called with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAllEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAllEpisodesBinding>inflateInternal(inflater, R.layout.activity_all_episodes, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAllEpisodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAllEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root gets no parent layout params and stays unattached.
    return ViewDataBinding.<ActivityAllEpisodesBinding>inflateInternal(inflater, R.layout.activity_all_episodes, null, false, component);
  }

  public static ActivityAllEpisodesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAllEpisodesBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view of this layout instead of inflating a new one.
    return (ActivityAllEpisodesBinding)bind(component, view, R.layout.activity_all_episodes);
  }
}
