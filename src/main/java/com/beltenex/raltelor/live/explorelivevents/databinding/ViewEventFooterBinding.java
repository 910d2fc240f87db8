/*
 * Binding for the event footer that keeps its button's text in step with an ObservableField.
 * setButtonText moves a single change callback from the old field to the new one and then
 * refreshes. Each later change to the field fires that callback, which runs executeBindings again.
 * The text is applied through the button's post, so it lands on a later pass of the view's message
 * queue rather than during the call.
 */
package com.beltenex.raltelor.live.explorelivevents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltenex.raltelor.live.explorelivevents.R;

/**
 * Binds view_event_footer (stands for the generated binding, which the first commit lacks):
 * the button shows the buttonText variable and follows its changes.
 */
public final class ViewEventFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button button;

  @Nullable
  private ObservableField<String> mButtonText;

  /**
   * A single callback instance, so it can be removed again from the field it was added to.
   */
  private final Observable.OnPropertyChangedCallback buttonTextCallback =
      new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
          executeBindings();
        }
      };

  private ViewEventFooterBinding(@NonNull FrameLayout rootView, @NonNull Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @Nullable
  public ObservableField<String> getButtonText() {
    return mButtonText;
  }

  public void setButtonText(@Nullable ObservableField<String> buttonText) {
    // Unhooking the old field first stops its later changes from overwriting the button.
    if (mButtonText != null) {
      mButtonText.removeOnPropertyChangedCallback(buttonTextCallback);
    }
    mButtonText = buttonText;
    if (buttonText != null) {
      buttonText.addOnPropertyChangedCallback(buttonTextCallback);
    }
    executeBindings();
  }

  private void executeBindings() {
    // A null field and a field holding null both lead to setText(null), which leaves the button
    // without text.
    String text = mButtonText != null ? mButtonText.get() : null;
    // The value is read now but set later. Two quick changes queue two posts that run in order, so
    // the last one wins.
    button.post(() -> button.setText(text));
  }

  @NonNull
  public static ViewEventFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_event_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEventFooterBinding bind(@NonNull View rootView) {
    int id = R.id.button;
    Button button = ViewBindings.findChildViewById(rootView, id);
    if (button == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ViewEventFooterBinding((FrameLayout) rootView, button);
  }
}
