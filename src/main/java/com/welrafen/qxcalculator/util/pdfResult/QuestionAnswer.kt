package com.welrafen.qxcalculator.util.pdfResult

/** A question and its answer as the PDF of results lists them. Written from its callers. */
data class QuestionAnswer(val question: String, val answer: String?)
