package com.welrafen.ads.utils

import java.net.URL

object UrlValidationUtils {

    /**
     * Validates if a URL is well-formed and safe to use.
     * Performs validation of scheme, host and common malformed patterns.
     *
     * @param url The URL string to validate
     * @return true if the URL is valid and safe, false otherwise
     */
    fun isValidUrl(url: String?): Boolean {
        // Null, empty or whitespace-only input is invalid.
        if (url.isNullOrBlank()) return false

        val trimmedUrl = url.trim()
        if (trimmedUrl.isEmpty()) return false

        // Block common malformed URL patterns
        if (containsInvalidUrlPatterns(trimmedUrl)) return false

        // Input without "://" is parsed as http, so "example.com" passes, while "example" fails
        // the host check for lacking a dot.
        return try {
            // Prepend default scheme if missing
            val urlWithScheme = if (!trimmedUrl.contains("://")) {
                "http://$trimmedUrl"
            } else {
                trimmedUrl
            }

            // Parse URL using java.net.URL
            val url = URL(urlWithScheme)

            // Validate scheme (only allow HTTPS and HTTP)
            val scheme = url.protocol
            // Only http and https pass; java.net.URL throws for schemes it has no handler for,
            // which also gives false.
            if (scheme.isNullOrEmpty() || !isValidProtocol(scheme)) return false

            // Validate host exists and is well-formed
            val host = url.host
            if (host.isNullOrEmpty() || !isValidHost(host)) return false

            true
        } catch (e: Exception) {
            // Any malformed URL will cause java.net.URL to throw an exception
            false
        }
    }

    /**
     * Blocks common injection attempts and malformed URL patterns
     */
    private fun containsInvalidUrlPatterns(url: String): Boolean {
        // Block URLs with backslashes after the scheme separator
        if (url.contains(":\\\\") || url.contains("://\\")) return true

        // Block schemes containing spaces or slashes
        val protocolIndex = url.indexOf("://")
        // A URL that starts with "://" has index 0 and skips this scheme check.
        if (protocolIndex > 0) {
            val potentialScheme = url.substring(0, protocolIndex)
            if (potentialScheme.contains(" ") ||
                potentialScheme.contains("\\") ||
                potentialScheme.contains("/")) {
                return true
            }
        }

        // Block plain text that doesn't look like a URL
        if (!url.contains("://") && !url.contains(".") && url.length < 10) {
            // Simple words like "test" should be rejected
            if (url.matches(Regex("^[a-zA-Z]+$"))) return true
        }

        // Short letters-only words with no dot, such as "test", were already rejected above;
        // anything else goes on to URL parsing.
        return false
    }

    /**
     * Only allows HTTPS and HTTP protocols (excludes FTP, file://, etc.)
     */
    private fun isValidProtocol(protocol: String): Boolean {
        val validProtocols = listOf("http", "https")
        // The comparison ignores case, so "HTTPS" passes.
        return protocol.lowercase() in validProtocols
    }

    /**
     * Validates host format
     */
    private fun isValidHost(host: String): Boolean {
        if (host.isEmpty()) return false

        // Block malformed hosts
        if (host.contains(" ") || host.contains("\\")) return false

        // Host must contain a dot or be 'localhost'
        return host.contains(".") || host == "localhost"
    }
}
