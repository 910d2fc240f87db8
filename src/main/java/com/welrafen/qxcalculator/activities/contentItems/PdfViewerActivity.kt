/*
 * Renders every page of a local PDF into a bitmap and stacks the images in a scroll view, all
 * during onCreate.
 */
package com.welrafen.qxcalculator.activities.contentItems

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import java.io.File

/**
 * Shows the pages of a PDF file (KEY_BUNDLE_URL, a path on the device), one image a page. Written from the
 * screens that extend it (the SDK's base is absent).
 */
open class PdfViewerActivity : ContentItemActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pages = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(pages) })
        val file = File(intent.getStringExtra(KEY_BUNDLE_URL).orEmpty().removePrefix("file://"))
        if (!file.isFile) return
        PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
            for (i in 0 until renderer.pageCount) {
                // PdfRenderer allows only one open page at a time, so use closes each page before
                // the next one opens.
                renderer.openPage(i).use { page ->
                    val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                    // The page draws onto the bitmap as it is, so the bitmap is filled white
                    // first. A 612 by 792 page takes 612 × 792 × 4 = 1,938,816 bytes.
                    bitmap.eraseColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    pages.addView(ImageView(this).apply { setImageBitmap(bitmap); adjustViewBounds = true })
                }
            }
        }
    }

    companion object {
        const val KEY_BUNDLE_URL = "PdfViewerActivity.KEY_BUNDLE_URL"
    }
}
