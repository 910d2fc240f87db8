/*
 * Exposes the episodeDetailsContainer and miniContainer FrameLayouts of the
 * activity_episode_details layout through a binding object. A subclass resolves both views and
 * supplies them to the constructor, and they stay fixed for the binding's life. inflate creates
 * the views from the layout through ViewDataBinding.inflateInternal, and bind wraps views that
 * already exist. Each short overload fills in the default component from DataBindingUtil.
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

public abstract class ActivityEpisodeDetailsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout episodeDetailsContainer;

  @NonNull
  public final FrameLayout miniContainer;

  /**
   * The base constructor receives the component, root and local field count, and then both
   * containers are stored.
   */
  protected ActivityEpisodeDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout episodeDetailsContainer, FrameLayout miniContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.episodeDetailsContainer = episodeDetailsContainer;
    this.miniContainer = miniContainer;
  }

  @NonNull
  public static ActivityEpisodeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Only the component argument is added here, and all other arguments pass through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEpisodeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEpisodeDetailsBinding>inflateInternal(inflater, R.layout.activity_episode_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEpisodeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEpisodeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // root is null and attachToRoot false, so nothing is added to a parent.
    return ViewDataBinding.<ActivityEpisodeDetailsBinding>inflateInternal(inflater, R.layout.activity_episode_details, null, false, component);
  }

  public static ActivityEpisodeDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEpisodeDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id ties the lookup to activity_episode_details, and the result is cast to this
    // class.
    return (ActivityEpisodeDetailsBinding)bind(component, view, R.layout.activity_episode_details);
  }
}
