/*
 * Data-binding holder for the dropdown_filter_item layout that exposes its single AppCompatButton
 * and two bindable inputs. One input is a DropdownFilterButton that supplies the label, and the
 * other is a StyleManager that supplies fonts. The static inflate and bind methods get the binding
 * for that layout through ViewDataBinding. Callers then set both variables so the subclass can
 * label the button and set its font.
 */
package com.beltenex.raltelor.live.explorelivevents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltenex.raltelor.live.explorelivevents.R;
import com.beltenex.raltelor.live.explorelivevents.ui.DropdownFilterButton;
import com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager;

public abstract class DropdownFilterItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton tbFilter;

  @Bindable
  protected DropdownFilterButton mFilter;

  @Bindable
  protected StyleManager mStyleManager;

  protected DropdownFilterItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton tbFilter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tbFilter = tbFilter;
  }

  /**
   * Setting this marks only the label as dirty, so the font is not reapplied.
   */
  public abstract void setFilter(@Nullable DropdownFilterButton filter);

  @Nullable
  public DropdownFilterButton getFilter() {
    return mFilter;
  }

  /**
   * Setting this marks only the font as dirty, so the label is not reread.
   */
  public abstract void setStyleManager(@Nullable StyleManager styleManager);

  @Nullable
  public StyleManager getStyleManager() {
    return mStyleManager;
  }

  @NonNull
  public static DropdownFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component before inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DropdownFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot controls whether the new view is added to root, and root supplies layout
    // params.
    return ViewDataBinding.<DropdownFilterItemBinding>inflateInternal(inflater, R.layout.dropdown_filter_item, root, attachToRoot, component);
  }

  @NonNull
  public static DropdownFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DropdownFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches, so the caller places the returned root itself.
    return ViewDataBinding.<DropdownFilterItemBinding>inflateInternal(inflater, R.layout.dropdown_filter_item, null, false, component);
  }

  public static DropdownFilterItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DropdownFilterItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from dropdown_filter_item, and the cast relies on the library mapping
    // that layout to this type.
    return (DropdownFilterItemBinding)bind(component, view, R.layout.dropdown_filter_item);
  }
}
