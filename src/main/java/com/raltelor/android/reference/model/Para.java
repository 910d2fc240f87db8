package com.raltelor.android.reference.model;

import android.text.SpannableStringBuilder;

/** A paragraph of article text (a table cell, a caption, a contributor's note), with its spans. */
public class Para extends SpannableStringBuilder {
}
