package wbmd.mobile.docscribe.model

/**
 * Body of the DELETE endpoints, which answer with no fields the app reads.
 */
class EmptyResponse(val message: String = "")
