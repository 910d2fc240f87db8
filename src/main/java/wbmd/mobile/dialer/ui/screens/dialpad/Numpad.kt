/*
 * Supplies the on-screen key order and maps each key to its Android ToneGenerator DTMF constant.
 */
package wbmd.mobile.dialer.ui.screens.dialpad

import android.media.ToneGenerator

fun reorderedNumPadKeys(): List<NumPadKeys> {

    // Row-major order for a three-column grid ending with *, 0, #, so ZERO moves from first in the
    // enum to the bottom row.
    return listOf<NumPadKeys>(
        NumPadKeys.ONE,   NumPadKeys.TWO,   NumPadKeys.THREE,
        NumPadKeys.FOUR,  NumPadKeys.FIVE,  NumPadKeys.SIX,
        NumPadKeys.SEVEN, NumPadKeys.EIGHT, NumPadKeys.NINE,
        NumPadKeys.ASTERISK, NumPadKeys.ZERO,  NumPadKeys.HASH
    )
}

/**
 * The when is exhaustive, so adding a NumPadKeys entry without a tone here breaks compilation.
 */
fun getDialTone(key: NumPadKeys): Int = when (key) {
    NumPadKeys.ZERO -> ToneGenerator.TONE_DTMF_0
    NumPadKeys.ONE -> ToneGenerator.TONE_DTMF_1
    NumPadKeys.TWO -> ToneGenerator.TONE_DTMF_2
    NumPadKeys.THREE -> ToneGenerator.TONE_DTMF_3
    NumPadKeys.FOUR -> ToneGenerator.TONE_DTMF_4
    NumPadKeys.FIVE -> ToneGenerator.TONE_DTMF_5
    NumPadKeys.SIX -> ToneGenerator.TONE_DTMF_6
    NumPadKeys.SEVEN -> ToneGenerator.TONE_DTMF_7
    NumPadKeys.EIGHT -> ToneGenerator.TONE_DTMF_8
    NumPadKeys.NINE -> ToneGenerator.TONE_DTMF_9
    NumPadKeys.ASTERISK -> ToneGenerator.TONE_DTMF_S
    NumPadKeys.HASH -> ToneGenerator.TONE_DTMF_P
}
