package wbmd.mobile.docscribe.ui.scribe.summary.template.addTemplate

// Default item key that yields no key for any item.
object NullItemKey : (Any?) -> Any? {
    /**
     * The result is null for any input, including a null item.
     */
    override fun invoke(item: Any?): Any? = null
}
