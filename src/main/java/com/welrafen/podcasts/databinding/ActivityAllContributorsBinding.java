/*
 * Binds the activity_all_contributors layout and exposes its two FrameLayout containers and its
 * toolbar view as final fields. A concrete subclass finds these views and passes them to the
 * protected constructor. Every inflate overload ends in ViewDataBinding.inflateInternal with this
 * layout, and bind attaches to a view that is already inflated. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent().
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

public abstract class ActivityAllContributorsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout allContributorsContainer;

  @NonNull
  public final FrameLayout podcastPlayerContainer;

  @NonNull
  public final View toolbarLayout;

  /**
   * _localFieldCount tells the base class how many observable fields to track, and the three views
   * arrive already found inside the root.
   */
  protected ActivityAllContributorsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout allContributorsContainer, FrameLayout podcastPlayerContainer, View toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allContributorsContainer = allContributorsContainer;
    this.podcastPlayerContainer = podcastPlayerContainer;
    this.toolbarLayout = toolbarLayout;
  }

  @NonNull
  public static ActivityAllContributorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so this overload differs from the four-argument form
    // only in that argument.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAllContributorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAllContributorsBinding>inflateInternal(inflater, R.layout.activity_all_contributors, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAllContributorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAllContributorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and attachToRoot false leave the returned root view detached, so the caller must
    // add it to a parent.
    return ViewDataBinding.<ActivityAllContributorsBinding>inflateInternal(inflater, R.layout.activity_all_contributors, null, false, component);
  }

  public static ActivityAllContributorsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAllContributorsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a general binding for this layout id, hence the cast to this type.
    return (ActivityAllContributorsBinding)bind(component, view, R.layout.activity_all_contributors);
  }
}
