/*
 * Wraps the location item layout, whose only content is a root ComposeView, in a holder that
 * returns that view from getRoot. The inflate overloads create the layout and forward its root to
 * bind, which casts it without searching for children.
 */
package com.beltenex.raltelor.live.explorelivevents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.beltenex.raltelor.live.explorelivevents.R;

public final class LocationItemBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  private LocationItemBinding(@NonNull ComposeView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and it is dereferenced below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.location_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not a ComposeView, so bind only accepts
    // roots of that type.
    return new LocationItemBinding((ComposeView) rootView);
  }
}
