package com.raltelor.android.reference.style;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import com.raltelor.android.reference.interfaces.EmbeddableNewlineSpan;

/**
 * Span used to mark an inline ad position in text that needs to force a line-break.
 */

public class NativeArticleInlineAdSpan extends CharacterStyle implements EmbeddableNewlineSpan {

    /**
     * Holds no state; the span's range in the text is its only data.
     */
    public NativeArticleInlineAdSpan() {}

    /**
     * Left empty so the marked text is drawn unchanged.
     */
    @Override
    public void updateDrawState(TextPaint tp) {
    }

}
