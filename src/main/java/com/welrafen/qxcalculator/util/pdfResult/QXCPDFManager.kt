/*
 * Builds a one-page PDF from a calculator run: the title, then each result, then numbered question
 * and answer pairs, then a legal disclaimer, all drawn top to bottom. Every drawing helper takes
 * the current y coordinate and returns the y for the next block, so calls must run in order and
 * each return value must be stored back into yCoordinate. Only one page is started, so all content
 * shares the 850 by 1190 page. A second method rewrites a job code pattern in a content item's
 * text file on disk.
 */
package com.welrafen.qxcalculator.util.pdfResult

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.text.TextPaint

import androidx.compose.ui.geometry.Size
import androidx.core.content.ContextCompat

import com.welrafen.qxcalculator.R
import com.welrafen.qxcalculator.managers.FileHelper
import com.welrafen.qxcalculator.model.contentItems.calculator.Result
import com.welrafen.qxcalculator.model.contentItems.common.ContentItem

import java.io.File
import java.io.IOException

class QXCPDFManager {

    companion object {

        /**
         * The returned document still has its finished page in memory, so the caller must write it
         * out and close it.
         */
        fun generateAriQPDF(
            context: Context,
            calcTitle: String,
            qnas: List<QuestionAnswer>,
            results: List<ChartImageResult>,
            legalDisclaimerTitle: String,
            legalDisclaimer: String?
        ): PdfDocument {
            // create a new document
            val document = PdfDocument()

            // create a page description
            val pageSize = Size(850f, 1190f)
            // Page number 1 is the only page this document gets.
            val pageInfo =
                PdfDocument.PageInfo.Builder(pageSize.width.toInt(), pageSize.height.toInt(), 1)
                    .create()
            // Drawing is only valid between startPage and the finishPage call near the end.
            val page = document.startPage(pageInfo)

            // draw the content on the page
            val canvas = page.canvas
            var yCoordinate: Float

            // This paint is shared by most steps, and the helpers change its typeface, so each
            // draw uses whatever typeface the last helper set unless it resets it.
            val textPaint = TextPaint()
            textPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            textPaint.textSize = 16f
            textPaint.color =
                context.let { ContextCompat.getColor(context, R.color.black)}

            // Defines the border of the pdf file.
            val padding = PdfPagePadding(60f, 20f)

             // Usable area: 850 - 2*60 = 730 wide and 1190 - 2*20 = 1150 high.
             val drawableSize =  Size(
                pageSize.width - 2*padding.horizontal,
                pageSize.height - 2*padding.vertical
             )

            // The title starts at 20 + 50 = 70.
            yCoordinate = padding.vertical + 50f
            yCoordinate = textPaint.drawMultiline(
                calcTitle,
                canvas,
                yCoordinate,
                drawableSize,
                padding,
            )

            yCoordinate = yCoordinate.drawLineBreak()
            // Chart images are placed relative to the end of the title block
            val resultsStartYCoordinate = yCoordinate
            // Drawing a null text paints nothing and only moves y down by padding.vertical / 2 =
            // 10.
            yCoordinate = textPaint.drawText(null, canvas, yCoordinate, padding)

            for (result in results) {
                when (result.type) {
                    Result.ResultType.CHART_IMAGE -> {
                        // The image starts at the lower of the title end and the current y, so it
                        // never overlaps text already drawn.
                        yCoordinate = textPaint.drawWithBitmap(
                            result,
                            canvas,
                            resultsStartYCoordinate,
                            yCoordinate,
                            drawableSize,
                            padding
                        )
                    }
                    // All other results types
                    else -> {
                        // Title and value wrap within a quarter of the width: 730 * 0.25 = 182.5.
                        // A title that measures 400 px gets ceil(400 / 182.5) = 3 steps, so y
                        // moves 3 * 20 = 60.
                        yCoordinate = textPaint.drawCenteredMultiline(
                            result.title,
                            canvas,
                            yCoordinate,
                            drawableSize.copy(
                                width = drawableSize.width.times(.25f)
                            ),
                            padding
                        )

                        // Below Text Paints are for multi-line texts
                        val qxcResultValuePaint = TextPaint()
                        // This is a new paint, so it starts with its own defaults, not the shared
                        // paint's typeface.
                        qxcResultValuePaint.textSize = 20f
                        qxcResultValuePaint.color = textPaint.color

                        yCoordinate = qxcResultValuePaint.drawCenteredMultiline(
                            result.value,
                            canvas,
                            yCoordinate,
                            drawableSize.copy(
                                width = drawableSize.width.times(.25f)
                            ),
                            padding,
                            true
                        )
                    }
                }
            }


            // The heading is drawn in bold, and the next drawMultiline call sets normal again
            // because its bold flag defaults to false.
            yCoordinate = yCoordinate.drawLineBreak()
            yCoordinate = textPaint.drawMultiline(
                "Answers calculated to formulate result:",
                canvas,
                yCoordinate,
                drawableSize,
                padding,
                true
            )
            // Entries are numbered from 1, and each is followed by a 10-point gap.
            qnas.forEachIndexed { index, questionAnswer ->
                yCoordinate = textPaint.drawMultiline(
                    "${index + 1}. ${questionAnswer.question} ---  ${questionAnswer.answer}",
                    canvas,
                    yCoordinate,
                    drawableSize,
                    padding
                )
                yCoordinate = textPaint.drawText(null, canvas, yCoordinate, padding)
            }
            // The extra 30 plus the helper's 10 leaves a 40-point gap before the disclaimer. It
            // also resets the shared paint to a normal typeface.
            yCoordinate = textPaint.drawTextNormal(null, canvas, yCoordinate + 30, padding)

            val legalDisclaimerTitlePaint = TextPaint()
            legalDisclaimerTitlePaint.color = ContextCompat.getColor(context, R.color.black)
            legalDisclaimerTitlePaint.textSize = 14f
            // Assigning flags replaces the whole flag set rather than adding to it.
            legalDisclaimerTitlePaint.flags = Paint.UNDERLINE_TEXT_FLAG
            yCoordinate = legalDisclaimerTitlePaint.drawMultiline(
                legalDisclaimerTitle,
                canvas,
                yCoordinate,
                drawableSize,
                padding,
                true
            )
            yCoordinate = textPaint.drawTextNormal(null, canvas, yCoordinate, padding)
            // A null disclaimer draws as empty text. The returned y is not used because nothing
            // follows.
            textPaint.drawMultiline(
                legalDisclaimer.orEmpty(),
                canvas,
                yCoordinate,
                drawableSize,
                padding
            )

            // finish the page
            document.finishPage(page)
            return document
        }

        /**
         * Reads the whole file into memory as UTF-8; a missing or unreadable file throws here.
         */
        private fun readFileAsTextUsingInputStream(fileName: String): String =
            File(fileName).inputStream().use { it.readBytes() }.toString(Charsets.UTF_8)

        /**
         * Rewrites the content item's more-info file in place. Read errors reach the caller, and
         * only write errors are caught.
         */
        fun changeJobCodeForAirQIfAble(contentItem: ContentItem, jobCode: String) {
            // An item with no source file is left alone.
            if (contentItem.moreInfoSource.isNullOrEmpty()) return

            // The folder path and the file name are joined as they are, with no separator added.
            val fileName =
                FileHelper.getInstance().getResourceFolderPathForContentItem(contentItem) +
                        contentItem.moreInfoSource
            val text = readFileAsTextUsingInputStream(fileName)
            //regex string
            val pattern = "(US-)(.*)(?= Last)"
            //regex object
            val regex = pattern.toRegex()

            // Every match is replaced. A "$" or backslash in jobCode is read as a group reference
            // by Regex.replace.
            val replacedText = regex.replace(text, jobCode)
            val myFile = File(fileName)
            try {
                // Overwrites the whole file with the new text as UTF-8.
                myFile.writeText(replacedText)
            } catch (e: IOException) {
                // Write failures are only printed, and the method returns normally.
                e.printStackTrace()
            }
        }
    }

    val instance: QXCPDFManager by lazy { QXCPDFManager() }
}
