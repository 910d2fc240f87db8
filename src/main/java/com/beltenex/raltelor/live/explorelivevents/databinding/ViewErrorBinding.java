/*
 * View binding for the error layout. inflate builds the layout and hands it to bind. bind finds
 * the image view and the message text by id and wraps them with the LinearLayout root, so callers
 * reach the views as fields instead of calling findViewById.
 */
package com.beltenex.raltelor.live.explorelivevents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltenex.raltelor.live.explorelivevents.R;

/**
 * Binds view_error (stands for the generated binding, which the first commit lacks).
 */
public final class ViewErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivShutterstock;

  @NonNull
  public final TextView message;

  private ViewErrorBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivShutterstock,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.ivShutterstock = ivShutterstock;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout parameters; the view is added by
    // hand when attachToParent is true, and bind runs on the root either way.
    View root = inflater.inflate(R.layout.view_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewErrorBinding bind(@NonNull View rootView) {
    int id = R.id.ivShutterstock;
    ImageView ivShutterstock = ViewBindings.findChildViewById(rootView, id);
    if (ivShutterstock != null) {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message != null) {
        return new ViewErrorBinding((LinearLayout) rootView, ivShutterstock, message);
      }
    }
    // id holds the lookup that failed. If the image is absent the message names the image id;
    // otherwise it names the message id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
