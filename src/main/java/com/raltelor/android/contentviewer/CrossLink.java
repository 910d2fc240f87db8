package com.raltelor.android.contentviewer;

import java.io.Serializable;

/**
 * A link from a content row to other content: a calculator (CALC, by its id) or an address (A; "ckb://<article id>"
 * for another reference article). Written from its callers.
 */
public class CrossLink implements Serializable {

    public enum Type {
        CALC,
        A
    }

    public Type type;
    public String ref;

    public CrossLink(Type type, String ref) {
        this.type = type;
        this.ref = ref;
    }

    @Override
    public String toString() {
        return ref == null ? "" : ref;
    }
}
