/*
 * Declares the typed binding for fragment_filter_selection. It exposes a ComposeView and the root
 * CoordinatorLayout as public fields, holds a bindable StyleManager, and offers static inflate and
 * bind factories that pass this layout's id to ViewDataBinding. Subclasses implement
 * setStyleManager, and getStyleManager returns whatever was stored, which is null until it is set.
 */
package com.beltenex.raltelor.live.explorelivevents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltenex.raltelor.live.explorelivevents.R;
import com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager;

public abstract class FragmentFilterSelectionBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @Bindable
  protected StyleManager mStyleManager;

  /**
   * _localFieldCount tells the base class how many observable slots to reserve; the view
   * references are assigned once and never change.
   */
  protected FragmentFilterSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ComposeView composeView, CoordinatorLayout coordinatorLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
    this.coordinatorLayout = coordinatorLayout;
  }

  public abstract void setStyleManager(@Nullable StyleManager styleManager);

  @Nullable
  public StyleManager getStyleManager() {
    return mStyleManager;
  }

  @NonNull
  public static FragmentFilterSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Each overload that is not deprecated forwards to a deprecated one, passing DataBindingUtil's
    // default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFilterSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFilterSelectionBinding>inflateInternal(inflater, R.layout.fragment_filter_selection, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFilterSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFilterSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot set to false, so the returned root has no
    // parent until the caller adds it to one.
    return ViewDataBinding.<FragmentFilterSelectionBinding>inflateInternal(inflater, R.layout.fragment_filter_selection, null, false, component);
  }

  public static FragmentFilterSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFilterSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated; the cast relies on this layout id mapping to this
    // binding class.
    return (FragmentFilterSelectionBinding)bind(component, view, R.layout.fragment_filter_selection);
  }
}
