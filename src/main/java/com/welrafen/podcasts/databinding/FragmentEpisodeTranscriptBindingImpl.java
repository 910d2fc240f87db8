/*
 * Keeps the transcript text view in step with a transcript view model and rebinds only when
 * something it reads has changed. The bits in mDirtyFlags record why a rebind is due. setViewModel
 * and onFieldChange raise bits and ask for a rebind. executeBindings takes and clears the bits
 * under the lock, reads the model's transcript LiveData, registers it as local field 0 and passes
 * its current string to setHtmlText.
 */
package com.welrafen.podcasts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrafen.podcasts.BR;

public class FragmentEpisodeTranscriptBindingImpl extends FragmentEpisodeTranscriptBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // update flags.
    private long mDirtyFlags = -1L;

    public FragmentEpisodeTranscriptBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds 2 views, and no included layouts or id-only views are mapped, which is
        // why both statics are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentEpisodeTranscriptBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves slot 0, the slot executeBindings registers the transcript
        // LiveData under.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            );
        this.transcript.setTag(null);
        this.transcriptTitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings runs even if no view model is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, but every bit lies inside the 0x7 mask, so
                // executeBindings does the same work.
                mDirtyFlags = 0x4L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is accepted; any other id changes nothing and returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.welrafen.podcasts.ui.transcript.PodcastTranscriptViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welrafen.podcasts.ui.transcript.PodcastTranscriptViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next executeBindings call getTranscript again, so the old model's
            // LiveData observation is replaced.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field; changes reported for any other slot return
                // false.
                return onChangeViewModelTranscript((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTranscript(androidx.lifecycle.LiveData<java.lang.String> ViewModelTranscript, int fieldId) {
        // Only a whole-value change (BR._all) marks the transcript dirty; returning true lets the
        // base class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the bits under the lock means a change that arrives while the
            // views update sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welrafen.podcasts.ui.transcript.PodcastTranscriptViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTranscript = null;
        java.lang.String viewModelTranscriptGetValue = null;

        // Example: a LiveData emission leaves 0x1, and 0x1 & 0x7 is nonzero, so the transcript is
        // read again. With a null view model both locals stay null.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.transcript
                    viewModelTranscript = viewModel.getTranscript();
                }
                // Called even with null, so switching to a null model, or to one with no
                // transcript, drops the earlier observation.
                updateLiveDataRegistration(0, viewModelTranscript);


                if (viewModelTranscript != null) {
                    // read viewModel.transcript.getValue()
                    viewModelTranscriptGetValue = viewModelTranscript.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for any dirty bit and passes whatever value the LiveData holds, null included.
            com.welrafen.podcasts.util.PodcastBindingAdaptersKt.setHtmlText(this.transcript, viewModelTranscriptGetValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.transcript
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
