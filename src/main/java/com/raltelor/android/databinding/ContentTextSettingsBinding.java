/*
 * Gives a typed binding for the text settings bar, made either by inflating content_text_settings
 * or by binding a view that already exists. The overloads without a component argument use
 * DataBindingUtil's default component and defer to the deprecated overloads, which call into
 * ViewDataBinding.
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

/**
 * Binding for content_text_settings (the data-binding compiler's class, absent from the first commit): the
 * text settings bar that the clinical reference landing includes. It binds no views and declares no variables.
 */
public abstract class ContentTextSettingsBinding extends ViewDataBinding {

  /**
   * Passes the count of observed fields straight to ViewDataBinding; the subclass passes zero.
   */
  protected ContentTextSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ContentTextSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentTextSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentTextSettingsBinding>inflateInternal(inflater, R.layout.content_text_settings, root, attachToRoot, component);
  }

  public static ContentTextSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentTextSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a content_text_settings layout, since that layout
    // id decides which binding is returned.
    return (ContentTextSettingsBinding)bind(component, view, R.layout.content_text_settings);
  }
}
