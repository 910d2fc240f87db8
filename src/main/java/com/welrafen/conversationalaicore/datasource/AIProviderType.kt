/*
 * Lists the two AI backends, each with a version string and a qualifier.
 */
package com.welrafen.conversationalaicore.datasource

enum class AIProviderType(val providerVersion: String, val qualifier: String) {
    DIFY("v2", "dify"),
    LANGGRAPH("v1", "langgraph")
}
