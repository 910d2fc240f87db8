/*
 * Marks a figure position in article text by its figure id as an embeddable-newline span; the
 * empty updateDrawState leaves drawing unchanged.
 */
package com.raltelor.android.reference.style;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import com.raltelor.android.reference.interfaces.EmbeddableNewlineSpan;

public class NativeArticleFigureSpan extends CharacterStyle implements EmbeddableNewlineSpan {

    public String figureId;

    public NativeArticleFigureSpan(String figureId) {
        this.figureId = figureId;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
    }

}
