/*
 * Marks a side header in article text as an embeddable-newline span without altering how the text
 * is drawn, since updateDrawState is empty.
 */
package com.raltelor.android.reference.style;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import com.raltelor.android.reference.interfaces.EmbeddableNewlineSpan;

public class NativeArticleSideHeaderSpan extends CharacterStyle implements EmbeddableNewlineSpan {

    public NativeArticleSideHeaderSpan() {
    }

    @Override
    public void updateDrawState(TextPaint tp) {
    }
}
