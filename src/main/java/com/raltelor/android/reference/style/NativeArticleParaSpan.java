/*
 * Marks a paragraph in article text as an embeddable-newline span; its empty updateDrawState
 * leaves the text's appearance unchanged.
 */
package com.raltelor.android.reference.style;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import com.raltelor.android.reference.interfaces.EmbeddableNewlineSpan;

public class NativeArticleParaSpan extends CharacterStyle implements EmbeddableNewlineSpan {

    public NativeArticleParaSpan() {
    }

    @Override
    public void updateDrawState(TextPaint tp) {
    }
}
