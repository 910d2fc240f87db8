package com.raltelor.android.reference.model;

/** A figure of an article's media gallery: its image address and caption. */
public class Figure {
    public String src;
    public CharSequence caption;
}
