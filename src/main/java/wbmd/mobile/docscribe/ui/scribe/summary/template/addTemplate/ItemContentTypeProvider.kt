/*
 * Returns the content type for the item at an index; an out-of-range index throws.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template.addTemplate

class ItemContentTypeProvider(
    private val contentType: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return contentType(items[index])
    }
}
