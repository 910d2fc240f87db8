package dev.ixnovia.retrostash.internal

/** Stringifies binding values. Boolean values become "true"/"false". Entries with a `null`
 *  value are dropped, which lets [TemplateResolver] fall back to JSON-body extraction for that
 *  key. */
@RetrostashInternalApi
public fun Map<String, Any?>.toStringBindings(): Map<String, String> =
    mapNotNull { (key, value) -> value?.let { key to it.toString() } }.toMap()
