package com.raltelor.android.ads;

/** A reference screen's banner slot: told when the user expands or closes its ad. Written from its callers. */
public interface DFPReferenceAdListener {
    void isAdExpandedByUser(boolean isExpanded);
}
