/*
 * Holds one mutable transcript entry: the speaker, a timestamp and the spoken text.
 */
package wbmd.mobile.docscribe.ui.scribe.transcript

data class Line(var speaker: String, var timestamp: String, var text: String)
