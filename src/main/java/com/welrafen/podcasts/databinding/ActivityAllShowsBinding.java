/*
 * Wraps the activity_all_shows layout, whose two FrameLayouts, allShowsContainer and
 * miniContainer, are exposed as final fields set once by the constructor. Code gets an instance
 * from an inflate overload, which builds the view tree through ViewDataBinding.inflateInternal, or
 * from bind on a view already inflated from this layout. Overloads lacking a component argument
 * forward DataBindingUtil.getDefaultComponent() to the deprecated ones.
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

public abstract class ActivityAllShowsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout allShowsContainer;

  @NonNull
  public final FrameLayout miniContainer;

  /**
   * Takes only the two containers after the base arguments and stores them unchanged.
   */
  protected ActivityAllShowsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout allShowsContainer, FrameLayout miniContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allShowsContainer = allShowsContainer;
    this.miniContainer = miniContainer;
  }

  @NonNull
  public static ActivityAllShowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAllShowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated tree to root, while false uses root, if given, only for
    // layout params.
    return ViewDataBinding.<ActivityAllShowsBinding>inflateInternal(inflater, R.layout.activity_all_shows, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAllShowsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAllShowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates a detached tree with no parent view.
    return ViewDataBinding.<ActivityAllShowsBinding>inflateInternal(inflater, R.layout.activity_all_shows, null, false, component);
  }

  public static ActivityAllShowsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAllShowsBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses the given view's hierarchy rather than creating one.
    return (ActivityAllShowsBinding)bind(component, view, R.layout.activity_all_shows);
  }
}
