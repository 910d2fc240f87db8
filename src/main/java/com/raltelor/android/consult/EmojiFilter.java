package com.raltelor.android.consult;

import android.text.InputFilter;
import android.text.Spanned;

// Rejects any input containing surrogate or other-symbol characters (as emoji are),
    // so the user is not able to type them.
    public class EmojiFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            for (int index = start; index < end; index++) {
                int type = Character.getType(source.charAt(index));

                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    // Empty result drops the entire inserted range, so one emoji discards a whole
                    // paste.
                    return "";
                }
            }
            // Null keeps the source as typed.
            return null;
        }
    }
