package com.raltelor.android.reference.model;

import java.util.ArrayList;

/** A table of an article: its rows of cells, the index of its header row (-1: none) and its caption. */
public class Table {
    public ArrayList<ArrayList<Para>> rows = new ArrayList<>();
    public int headerRowIndex = -1;
    public CharSequence caption;
}
