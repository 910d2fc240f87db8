/*
 * Binds the episode_ad layout, whose only exposed view is the adContainer FrameLayout, and
 * declares no bindable values. The inflate and bind overloads all resolve through ViewDataBinding
 * with episode_ad as the layout id, and the shorter overloads supply DataBindingUtil's default
 * component. EpisodeAdBindingImpl maps that FrameLayout from slot 0, so the container is the
 * layout's root view.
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

public abstract class EpisodeAdBinding extends ViewDataBinding {
  /**
   * This is the root of the inflated layout, so adding it to a parent and filling it are both done
   * through this same reference.
   */
  @NonNull
  public final FrameLayout adContainer;

  /**
   * The container is passed in by the subclass after view mapping and stays fixed for the
   * binding's lifetime.
   */
  protected EpisodeAdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
  }

  @NonNull
  public static EpisodeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EpisodeAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while episode_ad resolves to a subclass of this type.
    return (EpisodeAdBinding)ViewDataBinding.inflateInternal(inflater, R.layout.episode_ad, root, attachToRoot, component);
  }

  @NonNull
  public static EpisodeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EpisodeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns an unattached tree; the caller must add the root, which is adContainer, to a parent.
    return (EpisodeAdBinding)ViewDataBinding.inflateInternal(inflater, R.layout.episode_ad, null, false, component);
  }

  public static EpisodeAdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EpisodeAdBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from episode_ad.
    return (EpisodeAdBinding)bind(component, view, R.layout.episode_ad);
  }
}
