/*
 * Wraps the loader layout, whose root is itself the loader container, in a holder exposing that
 * root under two names. The inflate overloads create the layout and pass the root to bind, and the
 * registration binding also uses bind for its included loader child.
 */
package com.beltenex.raltelor.live.explorelivevents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.beltenex.raltelor.live.explorelivevents.R;

public final class LoaderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout loaderView;

  private LoaderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout loaderView) {
    this.rootView = rootView;
    this.loaderView = loaderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so the parent only provides layout params; the view is added explicitly
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.loader_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoaderViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens: loaderView and rootView are the same object, and the cast throws if
    // the root is not a ConstraintLayout.
    ConstraintLayout loaderView = (ConstraintLayout) rootView;

    return new LoaderViewBinding((ConstraintLayout) rootView, loaderView);
  }
}
