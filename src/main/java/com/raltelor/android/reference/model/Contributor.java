package com.raltelor.android.reference.model;

/** A contributor of an article: the role ("Author", "Chief Editor"), the name and a note. */
public class Contributor {
    public String typeLabel;
    public String author;
    public Para contributorPara;
}
