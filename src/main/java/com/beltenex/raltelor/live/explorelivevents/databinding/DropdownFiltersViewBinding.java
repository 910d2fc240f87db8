/*
 * Plain view binding for the dropdown_filters_view layout that holds its ConstraintLayout root and
 * the RecyclerView of dropdown filters. Each inflate path ends in bind, which looks up the
 * RecyclerView by id and fails fast if it is absent.
 */
package com.beltenex.raltelor.live.explorelivevents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltenex.raltelor.live.explorelivevents.R;

public final class DropdownFiltersViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvDropdownFilters;

  private DropdownFiltersViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvDropdownFilters) {
    this.rootView = rootView;
    this.rvDropdownFilters = rvDropdownFilters;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownFiltersViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownFiltersViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the inflater returns the layout root rather than
    // parent, and then adds it by hand. A null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dropdown_filters_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownFiltersViewBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error path with
    // id still set.
    missingId: {
      id = R.id.rv_dropdown_filters;
      RecyclerView rvDropdownFilters = ViewBindings.findChildViewById(rootView, id);
      if (rvDropdownFilters == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout, and any other root type throws
      // ClassCastException.
      return new DropdownFiltersViewBinding((ConstraintLayout) rootView, rvDropdownFilters);
    }
    // Turns the numeric id into its resource name so the error names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
