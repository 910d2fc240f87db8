package com.raltelor.android.contentviewer;

/** A link in article text: its kind and its address ("ckb://<article id>" for another reference article). */
public class CrossLink {
    public enum Type { A }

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
