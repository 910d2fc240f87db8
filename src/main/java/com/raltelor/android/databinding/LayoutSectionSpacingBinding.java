/*
 * Gives access to a spacing layout that exposes no child views and no variables, only its root.
 * Instances come from the inflate and bind overloads. Each overload passes the same layout
 * resource to the data-binding library and supplies the default binding component when the caller
 * omits one.
 */
package com.raltelor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltelor.android.R;

public abstract class LayoutSectionSpacingBinding extends ViewDataBinding {
  /**
   * The local field count comes from the subclass, which passes 0 because nothing is observed.
   */
  protected LayoutSectionSpacingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutSectionSpacingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes root and attachToRoot straight to inflation; with attachToRoot true the inflated view
   * is added to root.
   */
  @NonNull
  @Deprecated
  public static LayoutSectionSpacingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutSectionSpacingBinding>inflateInternal(inflater, R.layout.layout_section_spacing, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSectionSpacingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSectionSpacingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutSectionSpacingBinding>inflateInternal(inflater, R.layout.layout_section_spacing, null, false, component);
  }

  /**
   * Expects a view inflated from this layout; the cast relies on the library returning a binding
   * of this type.
   */
  public static LayoutSectionSpacingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSectionSpacingBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutSectionSpacingBinding)bind(component, view, R.layout.layout_section_spacing);
  }
}
