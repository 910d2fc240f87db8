package com.raltelor.android.reference.interfaces

/** Marks a span that stands for a block (a paragraph, a table, a figure) set on its own lines. */
interface EmbeddableNewlineSpan
