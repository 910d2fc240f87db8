/*
 * Marks a list block in article text as an embeddable-newline span; drawing is left unchanged
 * because updateDrawState does nothing.
 */
package com.raltelor.android.reference.style;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import com.raltelor.android.reference.interfaces.EmbeddableNewlineSpan;

public class NativeArticleListSpan extends CharacterStyle implements EmbeddableNewlineSpan {

    public NativeArticleListSpan() {
    }

    @Override
    public void updateDrawState(TextPaint tp) {
    }
}
