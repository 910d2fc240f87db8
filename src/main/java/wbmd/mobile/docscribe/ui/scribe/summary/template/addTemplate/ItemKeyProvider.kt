/*
 * Returns the key computed for the item at an index; out-of-range indexes throw.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template.addTemplate

class ItemKeyProvider(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
