/*
 * Declares the views and variables of a content preference row: the specialty name text view and
 * two bindable variables. The subclass supplies the setters for both variables. The only inflate
 * method offered takes a parent and uses DataBindingUtil's default component.
 */
package com.raltelor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltelor.android.R;
import com.raltelor.android.db.model.FeedMasters;

/**
 * Binding for content_preferences_item (what the data-binding compiler generates): the specialty's name
 * fills tvContentPreferenceName; isSelected marks the user's content preference.
 */
public abstract class ContentPreferencesItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvContentPreferenceName;

  /**
   * The subclass reads this when it binds. The getter returns whatever was last set, and null
   * until a value is set.
   */
  @Bindable
  protected FeedMasters mContentPreference;

  @Bindable
  protected Boolean mIsSelected;

  protected ContentPreferencesItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvContentPreferenceName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContentPreferenceName = tvContentPreferenceName;
  }

  public abstract void setContentPreference(@Nullable FeedMasters contentPreference);

  @Nullable
  public FeedMasters getContentPreference() {
    return mContentPreference;
  }

  public abstract void setIsSelected(@Nullable Boolean isSelected);

  @Nullable
  public Boolean getIsSelected() {
    return mIsSelected;
  }

  @NonNull
  public static ContentPreferencesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the row takes its layout parameters from the parent but is left for
    // the list to attach.
    return ViewDataBinding.<ContentPreferencesItemBinding>inflateInternal(inflater,
        R.layout.content_preferences_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
