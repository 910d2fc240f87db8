/*
 * Turns a reply that cites sources as [n] markers plus reference lines into Markdown.
 * formatMessage first strips the reference lines, then the markers, and finally appends one
 * bulleted [title](url) link per reference found in the original input. The order matters: if the
 * markers were removed first, each reference line would lose its [n] prefix, stop matching
 * linksRegex and stay in the text.
 */
package com.welrafen.conversationalaicore.utils

class ContentFormatter {
    private val bracketsRegex = Regex("""\[[0-9]+\]""")
    // Matches reference entries of the form: [n]: url "title"
    private val linksRegex = Regex("""\[(\d+)\]:\s(https?://\S+)\s\"([^\"]+)\"""")
    /**
     * Deletes every [n] marker, then closes the gap it leaves before a period or comma, so
     * "capital [1]." becomes "capital ." and then "capital.".
     */
    private fun removeBrackets(sourceMessage: String): String {
        return bracketsRegex.replace(sourceMessage, "")
            .replace(" .", ".")
            .replace(" ,", ",")
            .replace(" \u200B.", ".")
            .trim()
    }

    private fun removeLinksFromSourceMessage(sourceMessage: String): String {
        var replacedValue = sourceMessage
        linksRegex.findAll(sourceMessage).forEach { matchResult ->
            matchResult.groupValues.firstOrNull()?.let {
                replacedValue = replacedValue.replace(it, "")
            }
        }
        return replacedValue.trim()
    }

    private fun addLinks(sourceMessage: String, messageWithoutBrackets: String): String {
        val matches = linksRegex.findAll(sourceMessage).toSet()
        val links = matches.map { matchResult ->
            if (matchResult.groups.size == 4) {
                "[${matchResult.groups[3]?.value}](${matchResult.groups[2]?.value})"
            } else ""
        }

        return StringBuilder().apply {
            append(messageWithoutBrackets)
            // The blank line and the bullet list are added only when at least one reference line
            // matched.
            if (links.isNotEmpty()) {
                append("\n\n")
                links.forEach { link ->
                    append("- $link\n\n")
                }
            }
        }.toString().trim()
    }

    fun formatMessage(sourceMessage: String?): String {
        sourceMessage?.let {
            val messageWithoutLinks = removeLinksFromSourceMessage(it)

            val messageWithoutBrackets = removeBrackets(messageWithoutLinks)

            // Begin adding the list of links
            return addLinks(it, messageWithoutBrackets)
        }
        // A null message yields an empty string.
        return ""
    }
}
