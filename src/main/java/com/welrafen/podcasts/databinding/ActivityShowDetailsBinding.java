/*
 * Binds the activity_show_details layout and exposes its miniContainer and showContainer
 * FrameLayouts as final fields filled by the constructor. The inflate overloads create a new view
 * tree through ViewDataBinding.inflateInternal with this layout id. bind instead attaches to a
 * view that is already inflated. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to their deprecated counterparts.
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

public abstract class ActivityShowDetailsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout miniContainer;

  @NonNull
  public final FrameLayout showContainer;

  /**
   * Stores the two containers in constructor order after the base class records the root and field
   * count.
   */
  protected ActivityShowDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout miniContainer, FrameLayout showContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.miniContainer = miniContainer;
    this.showContainer = showContainer;
  }

  @NonNull
  public static ActivityShowDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShowDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityShowDetailsBinding>inflateInternal(inflater, R.layout.activity_show_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShowDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShowDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller attaches the returned root.
    return ViewDataBinding.<ActivityShowDetailsBinding>inflateInternal(inflater, R.layout.activity_show_details, null, false, component);
  }

  public static ActivityShowDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShowDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base binding returned for this layout id.
    return (ActivityShowDetailsBinding)bind(component, view, R.layout.activity_show_details);
  }
}
