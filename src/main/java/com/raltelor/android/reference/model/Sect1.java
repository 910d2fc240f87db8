package com.raltelor.android.reference.model;

/**
 * A top-level section of a clinical reference article: its id, title, place among the article's
 * sections ([index], set by the table of contents) and its text, with the spans of its links, tables
 * and figures. Written from its callers.
 */
public class Sect1 {
    public String id;
    public String title;
    public int index;
    public CharSequence content;
}
