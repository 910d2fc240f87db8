/*
 * Declares the data-binding holder for the faculty item layout, with typed fields for two text
 * views and a panelist container plus a bindable style manager. The static inflate and bind
 * overloads all end in ViewDataBinding's inflateInternal or bind with the item_faculty layout ID.
 * The data-binding runtime returns a concrete subclass that implements setStyleManager and applies
 * colors. Overloads without a component argument fill in DataBindingUtil's default component.
 */
package com.beltenex.raltelor.live.explorelivevents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltenex.raltelor.live.explorelivevents.R;
import com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager;

public abstract class ItemFacultyBinding extends ViewDataBinding {
  @NonNull
  public final TextView facultyName;

  @NonNull
  public final TextView md;

  @NonNull
  public final LinearLayout panelist;

  /**
   * The concrete subclass's setter writes this field, and getStyleManager reads it back. It stays
   * null until a style manager is set.
   */
  @Bindable
  protected StyleManager mStyleManager;

  protected ItemFacultyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView facultyName, TextView md, LinearLayout panelist) {
    super(_bindingComponent, _root, _localFieldCount);
    this.facultyName = facultyName;
    this.md = md;
    this.panelist = panelist;
  }

  /**
   * Implementations must store the value and schedule a rebind so the views pick up the new
   * colors.
   */
  public abstract void setStyleManager(@Nullable StyleManager styleManager);

  @Nullable
  public StyleManager getStyleManager() {
    return mStyleManager;
  }

  @NonNull
  public static ItemFacultyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with the default component, so callers that never configured one still get a
    // working binding.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_faculty, parent, attachToParent, component)
   */
  @NonNull
  @Deprecated
  public static ItemFacultyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates item_faculty and returns the binding object the runtime maps to
    // that layout, which is cast to this type.
    return ViewDataBinding.<ItemFacultyBinding>inflateInternal(inflater, R.layout.item_faculty, parent, attachToParent, component);
  }

  @NonNull
  public static ItemFacultyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_faculty, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemFacultyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFacultyBinding>inflateInternal(inflater, R.layout.item_faculty, null, false, component);
  }

  @NonNull
  public static ItemFacultyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.bind(view, component)
   */
  @NonNull
  @Deprecated
  public static ItemFacultyBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to ItemFacultyBinding, which throws if the view was inflated from another
    // layout.
    return (ItemFacultyBinding)bind(component, view, R.layout.item_faculty);
  }
}
