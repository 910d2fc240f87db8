package wbmd.mobile.docscribe.ui.diagnostic.dxHome

// ContentType: Form | Error
enum class DxHomeFlow {
    /**
     * There are only two content states, so a when over them needs no else.
     */
    FORM,
    ERROR;
}
