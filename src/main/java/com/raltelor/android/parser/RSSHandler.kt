/*
 * Collects RSS items with a SAX parser. startElement clears the text buffer and opens an Article
 * at each item. characters adds to the buffer. endElement stores the trimmed text on the open
 * article by tag name and appends the article when its item closes. Elements outside any item,
 * such as the channel's own title, are dropped.
 */
package com.raltelor.android.parser

import com.raltelor.android.parser.model.Article
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Reads an RSS feed's items (title, link, description, pubDate) into articles, for the news widget.
 * Written from its caller (RSSFeedWidget).
 */
class RSSHandler : DefaultHandler() {

    private val articles = ArrayList<Article>()
    private var article: Article? = null
    private val text = StringBuilder()

    /** The feed's articles, in the feed's order. */
    fun getArticles(): List<Article> = articles

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        text.setLength(0)
        if (name(localName, qName) == "item") article = Article()
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        text.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        // With no open article the element belongs to the channel, so its text is ignored.
        val item = article ?: return
        val value = text.toString().trim()
        // An unparseable pubDate gives a null mDate, because parse with a ParsePosition returns
        // null instead of throwing.
        when (name(localName, qName)) {
            "title" -> item.mTitle = value
            "link" -> item.mLink = value
            "description" -> item.mDescription = value
            "pubDate" -> item.mDate = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US).parse(value, ParsePosition(0))
            "item" -> {
                articles.add(item)
                article = null
            }
        }
    }

    private fun name(localName: String?, qName: String?): String =
        if (localName.isNullOrEmpty()) qName.orEmpty() else localName
}
