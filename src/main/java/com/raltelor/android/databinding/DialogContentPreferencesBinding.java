/*
 * Holds typed references to the views of dialog_content_preferences and one bindable flag. A
 * concrete subclass hands the views to the protected constructor and applies the flag when it
 * rebinds. inflate builds an instance from the layout resource using the default binding
 * component.
 */
package com.raltelor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.raltelor.android.R;

/**
 * Binding for dialog_content_preferences (what the data-binding compiler generates): the search field, its
 * clear button (shown while isSearchTermNotEmpty), the back button and the list of specialties.
 */
public abstract class DialogContentPreferencesBinding extends ViewDataBinding {
  @NonNull
  public final EditText contentPreferencesSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvContentPreferences;

  /**
   * The backing value of the search-term flag: null until it is set, and returned unchanged by
   * getIsSearchTermNotEmpty.
   */
  @Bindable
  protected Boolean mIsSearchTermNotEmpty;

  protected DialogContentPreferencesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText contentPreferencesSearch, ImageView ivBack, ImageView ivClose, RecyclerView rvContentPreferences) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentPreferencesSearch = contentPreferencesSearch;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.rvContentPreferences = rvContentPreferences;
  }

  /**
   * Implementations store the value and schedule a rebind, so the clear button's visibility
   * follows it.
   */
  public abstract void setIsSearchTermNotEmpty(@Nullable Boolean isSearchTermNotEmpty);

  @Nullable
  public Boolean getIsSearchTermNotEmpty() {
    return mIsSearchTermNotEmpty;
  }

  @NonNull
  public static DialogContentPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // inflateInternal inflates the layout and returns the binding registered for it; root supplies
    // layout parameters and is attached to only when attachToRoot is true.
    return ViewDataBinding.<DialogContentPreferencesBinding>inflateInternal(inflater,
        R.layout.dialog_content_preferences, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
