/*
 * Wraps the registration screen's layout in a holder that exposes its root ConstraintLayout, a
 * ComposeView and a nested loader binding as typed fields. Inflating the layout hands the new root
 * to bind, and bind can also be called on a view that is already inflated. Either way, bind
 * resolves each child by ID once and builds the holder.
 */
package com.beltenex.raltelor.live.explorelivevents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltenex.raltelor.live.explorelivevents.R;

public final class FragmentRegistrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final LoaderViewBinding loader;

  private FragmentRegistrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeView, @NonNull LoaderViewBinding loader) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.loader = loader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here because attach is false; attaching happens
    // below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // The loader child gets its own binding, whose root is that same child view.
      LoaderViewBinding binding_loader = LoaderViewBinding.bind(loader);

      // The cast throws ClassCastException if the root view is not a ConstraintLayout.
      return new FragmentRegistrationBinding((ConstraintLayout) rootView, composeView, binding_loader);
    }
    // getResourceName returns the full package:type/entry name, so the message says exactly which
    // ID was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
