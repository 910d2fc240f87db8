/*
 * Reads the installed clinical reference in two ways. The private query helper runs an SQL query
 * on a DatabaseHelper it opens and closes per call, and maps each row to a Folder or
 * ClinicalReferenceArticle. parseXMLContent walks an article file with a pull parser into a
 * ClinicalReferenceContent. The parser keeps the current section's text builder and appends each
 * para, table or figure to it as a block after a blank line. Tables and figures also go into maps
 * by id, marked in the text by a span carrying that id.
 */
package com.raltelor.android.reference

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Xml
import com.raltelor.android.contentviewer.CrossLink
import com.raltelor.android.db.DatabaseHelper
import com.raltelor.android.reference.exception.ContentParsingException
import com.raltelor.android.reference.model.ClinicalReferenceArticle
import com.raltelor.android.reference.model.ClinicalReferenceContent
import com.raltelor.android.reference.model.Contributor
import com.raltelor.android.reference.model.Figure
import com.raltelor.android.reference.model.Para
import com.raltelor.android.reference.model.Sect1
import com.raltelor.android.reference.model.Table
import com.raltelor.android.reference.style.CrossLinkClickableSpan
import com.raltelor.android.reference.style.NativeArticleFigureSpan
import com.raltelor.android.reference.style.NativeArticleTableSpan
import org.xmlpull.v1.XmlPullParser
import java.io.File

/**
 * The installed clinical reference: its folders and titles (tables tblClinicalReferenceFolders and
 * tblClinicalReferenceArticles of the content database, beside tblClinicalReferenceClass, the segments)
 * and the articles' XML files (downloaded into Constants.DIRECTORY_MAIN_CR). Written from its callers.
 *
 * An article file reads: `<article title lastUpdate>`, `<contributor type>name</contributor>`, and
 * `<sect1 id title>` sections of `<para>` text (with `<xref href>` cross links), `<table id>` (a
 * `<caption>`, `<row header="true">` / `<row>` of `<cell>`s) and `<figure id src>` (a `<caption>`).
 */
class ClinicalReferenceContentManager(private val context: Context) {

    /** A folder of the reference: its id and name. */
    class Folder(val id: Int, val name: String) {
        /**
         * ArrayAdapter shows each item's toString, so the folder list shows the name.
         */
        override fun toString() = name
    }

    /**
     * The folders of a segment: folderId -1 stands for the conditions (every segment but the clinical
     * procedures), another id for that segment.
     */
    fun fetchFolders(folderId: Int): List<Folder> = query(
        if (folderId == -1) {
            "SELECT FolderID, FolderName FROM tblClinicalReferenceFolders WHERE ParentID IN " +
                "(SELECT FolderID FROM tblClinicalReferenceClass WHERE SegmentName <> ?) ORDER BY FolderName"
        } else {
            "SELECT FolderID, FolderName FROM tblClinicalReferenceFolders WHERE ParentID = ? ORDER BY FolderName"
        },
        if (folderId == -1) "Clinical Procedures" else folderId.toString()
    ) { Folder(it.getInt(0), it.getString(1)) }

    /** The articles of a folder, by title. */
    fun fetchArticles(folderId: Int): List<ClinicalReferenceArticle> = query(
        "SELECT ArticleID, Title, Type FROM tblClinicalReferenceArticles WHERE FolderID = ? ORDER BY Title",
        folderId.toString()
    ) { article(it) }

    /** The article of that id, or null when the installed reference has none. */
    fun fetchArticleWithId(id: String?): ClinicalReferenceArticle? = query(
        "SELECT ArticleID, Title, Type FROM tblClinicalReferenceArticles WHERE ArticleID = ?", id ?: ""
    ) { article(it) }.firstOrNull()

    /**
     * Column positions must match the SELECTs that use it: ArticleID, Title, Type.
     */
    private fun article(cursor: android.database.Cursor) = ClinicalReferenceArticle().apply {
        articleId = cursor.getInt(0)
        title = cursor.getString(1)
        type = cursor.getInt(2)
    }

    /**
     * The single argument binds to the one "?" in the SQL. Rows are read until moveToNext returns
     * false, and a null from row ends the list there. use closes the cursor and finally closes the
     * helper even when the query throws. The exception still reaches the caller.
     */
    private fun <T> query(sql: String, arg: String, row: (android.database.Cursor) -> T): List<T> {
        val helper = DatabaseHelper(context)
        return try {
            helper.getDatabase().rawQuery(sql, arrayOf(arg)).use { cursor ->
                generateSequence { if (cursor.moveToNext()) row(cursor) else null }.toList()
            }
        } finally {
            helper.close()
        }
    }

    /** Parses the article file at [path]. */
    @Throws(ContentParsingException::class)
    fun parseXMLContent(path: String): ClinicalReferenceContent {
        try {
            // use closes the stream on every exit, the return included.
            File(path).inputStream().use { input ->
                val parser = Xml.newPullParser()
                parser.setInput(input, "UTF-8")
                val content = ClinicalReferenceContent()
                var section: Sect1? = null
                var text: SpannableStringBuilder? = null
                // Only start tags are handled here. Text and end tags at this level are skipped,
                // since readPara, readTable, nextText and the figure loop consume what is inside
                // those elements.
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.eventType != XmlPullParser.START_TAG) continue
                    when (parser.name) {
                        "article" -> {
                            content.title = parser.getAttributeValue(null, "title")
                            content.lastUpdate = parser.getAttributeValue(null, "lastUpdate")
                        }
                        "contributor" -> content.contributors.add(Contributor().apply {
                            typeLabel = parser.getAttributeValue(null, "type")
                            // nextText reads up to the contributor's end tag, and the name is
                            // trimmed of surrounding whitespace.
                            author = parser.nextText().trim()
                        })
                        "sect1" -> {
                            // A new builder for each section. The Sect1 holds this same builder as
                            // its content, so every block appended to text afterwards shows up in
                            // that section.
                            text = SpannableStringBuilder()
                            section = Sect1().apply {
                                id = parser.getAttributeValue(null, "id")
                                title = parser.getAttributeValue(null, "title")
                                this.content = text
                            }
                            content.sections.add(section)
                        }
                        "para" -> text?.let { appendBlock(it, readPara(parser)) }
                        "table" -> {
                            val id = parser.getAttributeValue(null, "id")
                            // readTable consumes everything up to the table's end tag, so the
                            // outer loop never sees the caption and cells as paras of their own.
                            val table = readTable(parser)
                            content.tablesMap[id] = table
                            // The span covers the whole table text and carries the id, so a view
                            // can find the table in tablesMap.
                            text?.let { appendBlock(it, tableText(table), NativeArticleTableSpan(id)) }
                        }
                        "figure" -> {
                            val id = parser.getAttributeValue(null, "id")
                            val figure = Figure().apply { src = parser.getAttributeValue(null, "src") }
                            // Reads up to the figure's end tag and keeps only the caption; other
                            // child tags are passed over.
                            while (!(parser.next() == XmlPullParser.END_TAG && parser.name == "figure")) {
                                if (parser.eventType == XmlPullParser.START_TAG && parser.name == "caption") {
                                    figure.caption = readPara(parser)
                                }
                            }
                            content.mediaGalleryMap[id] = figure
                            // The block reads "Figure: " plus the caption, such as "Figure: Chest
                            // X-ray". With no caption it is just "Figure: ". showFigureImages
                            // later inserts the image before it.
                            text?.let { appendBlock(it, "Figure: " + (figure.caption ?: ""), NativeArticleFigureSpan(id)) }
                        }
                    }
                }
                // A file with no sect1 counts as a failed parse, so the screen shows an error
                // instead of an empty list.
                if (content.sections.isEmpty()) throw ContentParsingException("no sections in $path")
                return content
            }
        } catch (e: ContentParsingException) {
            throw e
        } catch (e: Exception) {
            throw ContentParsingException("cannot parse $path", e)
        }
    }

    private fun appendBlock(text: SpannableStringBuilder, block: CharSequence, span: Any? = null) {
        // The first block of a section gets no separator. Appending "B" to "A" gives "A\n\nB".
        if (text.isNotEmpty()) text.append("\n\n")
        val start = text.length
        text.append(block)
        // The span covers only the block, not the separator, and EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge outside it.
        span?.let { text.setSpan(it, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }

    /** The text of the element the parser is on, with a cross-link span on each `<xref>`. */
    private fun readPara(parser: XmlPullParser): Para {
        val para = Para()
        // The name is saved so the loop stops at this element's own end tag, whether it is a para,
        // caption or cell.
        val name = parser.name
        while (!(parser.next() == XmlPullParser.END_TAG && parser.name == name)) {
            when (parser.eventType) {
                XmlPullParser.TEXT -> para.append(parser.text)
                // Other tags inside are not handled, but their text still arrives as TEXT events
                // and is appended.
                XmlPullParser.START_TAG -> if (parser.name == "xref") {
                    val link = CrossLink(CrossLink.Type.A, parser.getAttributeValue(null, "href"))
                    val start = para.length
                    // The start is taken before appending, so the span covers exactly the link
                    // text. nextText consumes the xref's end tag, so the loop never sees it.
                    para.append(parser.nextText())
                    para.setSpan(CrossLinkClickableSpan(link, context), start, para.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        return para
    }

    private fun readTable(parser: XmlPullParser): Table {
        val table = Table()
        while (!(parser.next() == XmlPullParser.END_TAG && parser.name == "table")) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name) {
                "caption" -> table.caption = readPara(parser)
                "row" -> {
                    // The index is the row's position before it is added, so a header as first row
                    // gives 0. With several header rows, the last one wins.
                    if (parser.getAttributeValue(null, "header") == "true") table.headerRowIndex = table.rows.size
                    table.rows.add(ArrayList())
                }
                "cell" -> table.rows.last().add(readPara(parser))
            }
        }
        return table
    }

    /** A table as text: its caption, then a line a row with the cells apart. */
    private fun tableText(table: Table): CharSequence {
        val text = SpannableStringBuilder()
        table.caption?.let { text.append(it) }
        for (row in table.rows) {
            // A newline goes before each row unless the text is still empty, so a table without a
            // caption starts with its first row.
            if (text.isNotEmpty()) text.append('\n')
            // Cells A, B, C give "A | B | C". Appending a cell keeps its spans, so cross links in
            // cells still work.
            row.forEachIndexed { i, cell -> text.append(if (i == 0) "" else " | ").append(cell) }
        }
        return text
    }
}
