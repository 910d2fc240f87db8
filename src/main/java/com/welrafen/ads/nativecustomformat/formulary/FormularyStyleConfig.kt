/*
 * Names the three formulary ad styles, each tied to the lowercase config string it matches.
 */
package com.welrafen.ads.nativecustomformat.formulary

enum class FormularyStyleConfig(val value: String) {
    Random("even"),
    Inline("in-line"),
    FullSize("300x500");
}
