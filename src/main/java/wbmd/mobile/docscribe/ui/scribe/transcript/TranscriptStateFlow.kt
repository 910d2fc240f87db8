/*
 * Names the three load phases a transcript screen state can be in.
 */
package wbmd.mobile.docscribe.ui.scribe.transcript

enum class TranscriptStateFlow {LOADING,LOADED,Error}
