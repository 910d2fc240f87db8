/*
 * Tags a table position in article text with its table id as an embeddable-newline span; drawing
 * is left untouched by the empty updateDrawState.
 */
package com.raltelor.android.reference.style;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import com.raltelor.android.reference.interfaces.EmbeddableNewlineSpan;

public class NativeArticleTableSpan extends CharacterStyle implements EmbeddableNewlineSpan {

    public String tableId;

    public NativeArticleTableSpan(String tableId) {
        this.tableId = tableId;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
    }

}
