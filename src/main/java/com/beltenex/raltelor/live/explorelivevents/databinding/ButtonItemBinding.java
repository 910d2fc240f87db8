/*
 * Data-binding holder for the button_item layout that keeps the inflated TextView and a bindable
 * button string. Each static inflate and bind method hands off to ViewDataBinding, which returns
 * the binding registered for that layout. Callers inflate or bind first and then call setButton,
 * and the subclass decides when the text reaches tvButton.
 */
package com.beltenex.raltelor.live.explorelivevents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltenex.raltelor.live.explorelivevents.R;

public abstract class ButtonItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvButton;

  @Bindable
  protected String mButton;

  protected ButtonItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvButton = tvButton;
  }

  /**
   * The implementation below stores the value in mButton, marks it dirty and schedules a rebind,
   * so the view updates later and not during this call.
   */
  public abstract void setButton(@Nullable String button);

  @Nullable
  public String getButton() {
    return mButton;
  }

  @NonNull
  public static ButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the app-wide default binding component, so callers do not have to pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params, and attachToRoot decides whether the new view is also added to
    // root.
    return ViewDataBinding.<ButtonItemBinding>inflateInternal(inflater, R.layout.button_item, root, attachToRoot, component);
  }

  @NonNull
  public static ButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<ButtonItemBinding>inflateInternal(inflater, R.layout.button_item, null, false, component);
  }

  public static ButtonItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ButtonItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view already inflated from button_item, and the cast relies on the library mapping
    // that layout to this type.
    return (ButtonItemBinding)bind(component, view, R.layout.button_item);
  }
}
