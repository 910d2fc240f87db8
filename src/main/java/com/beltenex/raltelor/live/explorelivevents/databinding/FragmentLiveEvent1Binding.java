/*
 * Declares the typed binding for fragment_live_event1. The constructor receives twenty-three view
 * references and stores each in a final public field, including custom EventView and
 * LiveEventHeader views, three ComposeViews and a RecyclerView. It also holds two bindable
 * variables, a LiveEvent and a StyleManager; subclasses implement their setters, and the getters
 * return the stored values, which are null until set. The static factories inflate or bind
 * fragment_live_event1 through ViewDataBinding, using DataBindingUtil's default component when
 * none is given.
 */
package com.beltenex.raltelor.live.explorelivevents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.beltenex.raltelor.live.explorelivevents.R;
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent;
import com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager;
import com.beltenex.raltelor.live.explorelivevents.ui.views.EventView;
import com.beltenex.raltelor.live.explorelivevents.ui.views.LiveEventHeader;

public abstract class FragmentLiveEvent1Binding extends ViewDataBinding {
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ImageView dateIcon;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final TextView eventDate;

  @NonNull
  public final ConstraintLayout eventDateContainer;

  @NonNull
  public final TextView eventLocation;

  @NonNull
  public final ConstraintLayout eventLocationContainer;

  @NonNull
  public final TextView eventOverview;

  @NonNull
  public final TextView eventOverviewTitle;

  @NonNull
  public final TextView eventSpecialty;

  @NonNull
  public final TextView eventTitle;

  /**
   * Typed as the custom EventView, so callers can use its own methods without casting.
   */
  @NonNull
  public final EventView eventView;

  @NonNull
  public final TextView facultyTitle;

  @NonNull
  public final ComposeView footer;

  /**
   * Typed as the custom LiveEventHeader rather than a plain view.
   */
  @NonNull
  public final LiveEventHeader header;

  @NonNull
  public final ComposeView learnMore;

  /**
   * Here loader is a plain ConstraintLayout reference, not a nested binding.
   */
  @NonNull
  public final ConstraintLayout loader;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final NestedScrollView main;

  @NonNull
  public final RecyclerView rvFaculty;

  @NonNull
  public final ConstraintLayout specialtyContainer;

  @NonNull
  public final ImageView specialtyIcon;

  /**
   * Protected so the subclass setter can write it; getEvent returns it as it is, including null.
   */
  @Bindable
  protected LiveEvent mEvent;

  @Bindable
  protected StyleManager mStyleManager;

  /**
   * A subclass must pass the views in exactly this parameter order, because each argument is
   * stored in the field of the same name with no check.
   */
  protected FragmentLiveEvent1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeView, ImageView dateIcon, View divider1, View divider2, TextView eventDate,
      ConstraintLayout eventDateContainer, TextView eventLocation,
      ConstraintLayout eventLocationContainer, TextView eventOverview,
      TextView eventOverviewTitle, TextView eventSpecialty, TextView eventTitle,
      EventView eventView, TextView facultyTitle, ComposeView footer, LiveEventHeader header,
      ComposeView learnMore, ConstraintLayout loader, ImageView locationIcon,
      NestedScrollView main, RecyclerView rvFaculty, ConstraintLayout specialtyContainer,
      ImageView specialtyIcon) {
    // _localFieldCount reserves the observable slots that the subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
    this.dateIcon = dateIcon;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.eventDate = eventDate;
    this.eventDateContainer = eventDateContainer;
    this.eventLocation = eventLocation;
    this.eventLocationContainer = eventLocationContainer;
    this.eventOverview = eventOverview;
    this.eventOverviewTitle = eventOverviewTitle;
    this.eventSpecialty = eventSpecialty;
    this.eventTitle = eventTitle;
    this.eventView = eventView;
    this.facultyTitle = facultyTitle;
    this.footer = footer;
    this.header = header;
    this.learnMore = learnMore;
    this.loader = loader;
    this.locationIcon = locationIcon;
    this.main = main;
    this.rvFaculty = rvFaculty;
    this.specialtyContainer = specialtyContainer;
    this.specialtyIcon = specialtyIcon;
  }

  /**
   * Subclasses store the event and schedule a rebind; getEvent below only reads the field.
   */
  public abstract void setEvent(@Nullable LiveEvent event);

  @Nullable
  public LiveEvent getEvent() {
    return mEvent;
  }

  /**
   * As with setEvent, the subclass stores the value and schedules a rebind.
   */
  public abstract void setStyleManager(@Nullable StyleManager styleManager);

  @Nullable
  public StyleManager getStyleManager() {
    return mStyleManager;
  }

  @NonNull
  public static FragmentLiveEvent1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the deprecated overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLiveEvent1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated root is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentLiveEvent1Binding>inflateInternal(inflater, R.layout.fragment_live_event1, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLiveEvent1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLiveEvent1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root.
    return ViewDataBinding.<FragmentLiveEvent1Binding>inflateInternal(inflater, R.layout.fragment_live_event1, null, false, component);
  }

  public static FragmentLiveEvent1Binding bind(@NonNull View view) {
    // Forwards to the deprecated overload with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLiveEvent1Binding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated; the cast relies on this layout id mapping to this
    // binding class.
    return (FragmentLiveEvent1Binding)bind(component, view, R.layout.fragment_live_event1);
  }
}
