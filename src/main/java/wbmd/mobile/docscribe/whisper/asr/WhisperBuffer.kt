/*
 * Pairs one chunk of audio samples with an end-of-stream flag.
 */
package wbmd.mobile.docscribe.whisper.asr

data class WhisperBuffer(val samples: FloatArray, var isLastSample: Boolean = false) {

}
