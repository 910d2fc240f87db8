package com.welrafen.conversationalai.data

/**
 * The monograph page currently being shown: the table of contents or a section.
 */
enum class MonographPage {
    /**
     * Only two states; any when over this must handle both.
     */
    TOC,
    SECTION,
}
