/*
 * Concrete binding for the article landing layout: it finds its views once at construction and
 * forwards refresh work to the included text-settings binding. The static tables tell mapBindings
 * which slot of a six-element array each view fills. Slot 0 is the root, slot 1 the included
 * layout, and slots 2 to 5 the views found by id. The layout has no expressions of its own, so the
 * dirty flags only record that the included binding changed or that a full refresh was asked for.
 * executeBindings then clears them and runs the included binding.
 */
package com.raltelor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.raltelor.android.R;

public class ActivityLandingClinrefArticleBindingImpl extends ActivityLandingClinrefArticleBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // There are six slots in total; the include sits under the slot-0 root and its binding lands
    // in slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(0, 
            new String[] {"content_text_settings"},
            new int[] {1},
            new int[] {R.layout.content_text_settings});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.scroll_view, 2);
    sViewsWithIds.put(R.id.toc_container, 3);
    sViewsWithIds.put(R.id.conversation_ai_compose_view, 4);
    sViewsWithIds.put(R.id.ad_container_layout, 5);
  }

  public ActivityLandingClinrefArticleBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the inflated tree and returns the filled slot array, which the private
    // constructor unpacks by index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ActivityLandingClinrefArticleBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 is the single observed local field: the included binding, watched under local field id
    // 0.
    super(bindingComponent, root, 1
        , (android.widget.FrameLayout) bindings[5]
        , (com.raltelor.android.databinding.ContentTextSettingsBinding) bindings[1]
        , (androidx.compose.ui.platform.ComposeView) bindings[4]
        , (android.widget.RelativeLayout) bindings[0]
        , (com.welrafen.wbmdcommons.customviews.OffSetScrollView) bindings[2]
        , (android.widget.FrameLayout) bindings[3]
        );
    setContainedBinding(this.contentSettingLayout);
    this.rootToc.setTag(null);
    setRootTag(root);
    // The field initializer set every dirty bit; this call narrows the flags to the full-refresh
    // bit 0x2 and schedules the first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    contentSettingLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (contentSettingLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    contentSettingLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeContentSettingLayout((com.raltelor.android.databinding.ContentTextSettingsBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeContentSettingLayout(ContentTextSettingsBinding ContentSettingLayout, int fieldId) {
    // 0 is the "all properties" field id
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(contentSettingLayout);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): contentSettingLayout
      flag 1 (0x2L): null
    flag mapping end*/
}
