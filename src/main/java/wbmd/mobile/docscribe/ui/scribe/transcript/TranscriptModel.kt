/*
 * Pairs a transcript id with its ordered list of lines.
 */
package wbmd.mobile.docscribe.ui.scribe.transcript

data class TranscriptModel(var id:Int,
                           var list: List<Line>)
