/*
 * Binds the table-of-contents header layout of a reference article. The constructor looks up
 * eleven child views by id and hands them, with the root layout, to the base binding. The layout
 * has no variables and no observed fields, so the dirty flag only records whether a bind pass is
 * pending, and executeBindings just clears it.
 */
package com.raltelor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raltelor.android.R;

/** The data-binding compiler's implementation of {@link ClinrefArticleTocHeaderBinding}, absent from the first commit. */
public class ClinrefArticleTocHeaderBindingImpl extends ClinrefArticleTocHeaderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Each id maps to its slot in the array that mapBindings fills. Slot 0 is the root and the
    // highest slot is 11, which is why the constructor asks mapBindings for an array of 12.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.article_name, 1);
    sViewsWithIds.put(R.id.author, 2);
    sViewsWithIds.put(R.id.author_label, 3);
    sViewsWithIds.put(R.id.author_layout, 4);
    sViewsWithIds.put(R.id.chief_editor, 5);
    sViewsWithIds.put(R.id.chief_label, 6);
    sViewsWithIds.put(R.id.chief_layout, 7);
    sViewsWithIds.put(R.id.date_updated, 8);
    sViewsWithIds.put(R.id.open_contributors, 9);
    sViewsWithIds.put(R.id.update_label, 10);
    sViewsWithIds.put(R.id.update_layout, 11);
  }

  /**
   * Every bit is set until the constructor's invalidateAll replaces the value with a single bit;
   * any nonzero value means a bind pass is pending.
   */
  private long mDirtyFlags = -1L;

  public ClinrefArticleTocHeaderBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private ClinrefArticleTocHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slots line up with the base constructor's parameters in order: bindings[0] is the root
    // RelativeLayout, passed as tocRootLayout, and the 0 is the count of observed fields.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.TextView) bindings[10]
        , (android.widget.LinearLayout) bindings[11]
        );
    // Clears the root's tag before setRootTag ties this binding to the root view, so the view can
    // later be mapped back to this binding.
    this.tocRootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // requestRebind schedules the pass that calls executeBindings, which resets the flag to zero.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Returning true reports every variable id as accepted, even though nothing is stored.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The layout declares no variables.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
