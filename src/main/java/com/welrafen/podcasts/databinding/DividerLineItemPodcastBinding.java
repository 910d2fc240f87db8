/*
 * Binds the divider_line_item_podcast layout, which exposes a plain View used as a list separator
 * and one bindable value saying whether that separator shows. The abstract setter is implemented
 * in DividerLineItemPodcastBindingImpl, which stores the value, marks it dirty and schedules a
 * rebind. The getter returns the stored value unchanged. The inflate and bind overloads behave as
 * in the other bindings, always using the divider_line_item_podcast layout id.
 */
package com.welrafen.podcasts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrafen.podcasts.R;

public abstract class DividerLineItemPodcastBinding extends ViewDataBinding {
  /**
   * Typed as a bare View, so only View properties such as visibility are driven from the binding.
   */
  @NonNull
  public final View listSeparator;

  /**
   * Boxed and nullable; the implementation maps null to false, which makes the separator GONE.
   */
  @Bindable
  protected Boolean mIsSeparatorVisible;

  protected DividerLineItemPodcastBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View listSeparator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listSeparator = listSeparator;
  }

  /**
   * Implementations must write mIsSeparatorVisible, because the getter reads only that field.
   */
  public abstract void setIsSeparatorVisible(@Nullable Boolean isSeparatorVisible);

  @Nullable
  public Boolean getIsSeparatorVisible() {
    // Still null after the first binding pass if the setter was never called, even though the
    // separator is hidden by then.
    return mIsSeparatorVisible;
  }

  @NonNull
  public static DividerLineItemPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DividerLineItemPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast requires that divider_line_item_podcast resolves to a subclass of this type.
    return (DividerLineItemPodcastBinding)ViewDataBinding.inflateInternal(inflater, R.layout.divider_line_item_podcast, root, attachToRoot, component);
  }

  @NonNull
  public static DividerLineItemPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DividerLineItemPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root view.
    return (DividerLineItemPodcastBinding)ViewDataBinding.inflateInternal(inflater, R.layout.divider_line_item_podcast, null, false, component);
  }

  public static DividerLineItemPodcastBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DividerLineItemPodcastBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must come from divider_line_item_podcast, because the layout id fixes
    // which binding is created.
    return (DividerLineItemPodcastBinding)bind(component, view, R.layout.divider_line_item_podcast);
  }
}
