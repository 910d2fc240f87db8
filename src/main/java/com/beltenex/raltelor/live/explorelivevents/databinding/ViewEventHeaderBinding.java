/*
 * View binding for the event header layout, whose only required child is a ComposeView. inflate
 * creates the layout and passes it to bind, which finds that view and pairs it with the
 * FrameLayout root, so callers can set Compose content on mainLayout.
 */
package com.beltenex.raltelor.live.explorelivevents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltenex.raltelor.live.explorelivevents.R;

/**
 * Binds view_event_header (stands for the generated binding, which the first commit lacks).
 */
public final class ViewEventHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView mainLayout;

  private ViewEventHeaderBinding(@NonNull FrameLayout rootView, @NonNull ComposeView mainLayout) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEventHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout parameters; the view is added
    // afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_event_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEventHeaderBinding bind(@NonNull View rootView) {
    int id = R.id.mainLayout;
    ComposeView mainLayout = ViewBindings.findChildViewById(rootView, id);
    if (mainLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires the layout's root to be a FrameLayout; any other root type fails here with
    // a ClassCastException.
    return new ViewEventHeaderBinding((FrameLayout) rootView, mainLayout);
  }
}
