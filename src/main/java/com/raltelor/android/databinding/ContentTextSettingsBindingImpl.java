/*
 * Binds the text settings bar, whose only slot holds its root view. The layout has no variables,
 * no child views and no observed fields, so the dirty flag only marks a pending bind pass, which
 * executeBindings clears.
 */
package com.raltelor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** The data-binding compiler's implementation of {@link ContentTextSettingsBinding}, absent from the first commit. */
public class ContentTextSettingsBindingImpl extends ContentTextSettingsBinding {

  private long mDirtyFlags = -1L;

  public ContentTextSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // One slot is enough because the layout exposes only its root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }
  private ContentTextSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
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
   * Returns true for every id, so callers see any variable as accepted even though nothing is
   * kept.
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
    // There are no observed fields, so a field change never requests a rebind.
    return false;
  }
}
